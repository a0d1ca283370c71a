/*
 * Carries an IOsekKernelAware reference through out and inout parameters; streaming and the type
 * code are delegated to IOsekKernelAwareHelper, and value starts out null.
 */
package corba.oseka;

public final class IOsekKernelAwareHolder implements org.omg.CORBA.portable.Streamable
{
  public corba.oseka.IOsekKernelAware value = null;

  public IOsekKernelAwareHolder ()
  {
  }

  public IOsekKernelAwareHolder (corba.oseka.IOsekKernelAware initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.IOsekKernelAwareHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.IOsekKernelAwareHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.IOsekKernelAwareHelper.type ();
  }

}
