/*
 * Holds an OrtiObjectAttribute array for out and inout parameters; _read, _write and _type each
 * forward to OrtiAttributeListHelper, and value stays null until set or read.
 */
package corba.oseka;

public final class OrtiAttributeListHolder implements org.omg.CORBA.portable.Streamable
{
  public corba.oseka.OrtiObjectAttribute value[] = null;

  public OrtiAttributeListHolder ()
  {
  }

  public OrtiAttributeListHolder (corba.oseka.OrtiObjectAttribute[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.OrtiAttributeListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.OrtiAttributeListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.OrtiAttributeListHelper.type ();
  }

}
