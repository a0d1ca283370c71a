/*
 * Holds an OrtiImplAttr array for out and inout parameters; reading, writing and the type code are
 * all delegated to OrtiImplAttributeListHelper, and value stays null until set or read.
 */
package corba.oseka;

public final class OrtiImplAttributeListHolder implements org.omg.CORBA.portable.Streamable
{
  public corba.oseka.OrtiImplAttr value[] = null;

  public OrtiImplAttributeListHolder ()
  {
  }

  public OrtiImplAttributeListHolder (corba.oseka.OrtiImplAttr[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.OrtiImplAttributeListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.OrtiImplAttributeListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.OrtiImplAttributeListHelper.type ();
  }

}
