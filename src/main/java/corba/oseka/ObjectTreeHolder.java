/*
 * Holds a TypeObject array, the ObjectTree sequence, for out and inout parameters such as the
 * objTree of GetObjectTree; its streaming and type code come from ObjectTreeHelper.
 */
package corba.oseka;

public final class ObjectTreeHolder implements org.omg.CORBA.portable.Streamable
{
  public corba.oseka.TypeObject value[] = null;

  public ObjectTreeHolder ()
  {
  }

  public ObjectTreeHolder (corba.oseka.TypeObject[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.ObjectTreeHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.ObjectTreeHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.ObjectTreeHelper.type ();
  }

}
