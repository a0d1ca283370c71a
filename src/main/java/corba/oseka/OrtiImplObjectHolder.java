package corba.oseka;

/**
 * Carries an OrtiImplObject as an out or inout value. value stays null until it is set or read.
 */
public final class OrtiImplObjectHolder implements org.omg.CORBA.portable.Streamable
{
  public corba.oseka.OrtiImplObject value = null;

  public OrtiImplObjectHolder ()
  {
  }

  public OrtiImplObjectHolder (corba.oseka.OrtiImplObject initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.OrtiImplObjectHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.OrtiImplObjectHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.OrtiImplObjectHelper.type ();
  }

}
