/*
 * Carries an OrtiImplAttr struct through out and inout parameters; _read, _write and _type each
 * forward to OrtiImplAttrHelper, and value starts out null.
 */
package corba.oseka;

public final class OrtiImplAttrHolder implements org.omg.CORBA.portable.Streamable
{
  public corba.oseka.OrtiImplAttr value = null;

  public OrtiImplAttrHolder ()
  {
  }

  public OrtiImplAttrHolder (corba.oseka.OrtiImplAttr initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.OrtiImplAttrHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.OrtiImplAttrHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.OrtiImplAttrHelper.type ();
  }

}
