/*
 * Carries an EOP_ATTRTYPE through out and inout parameters; _read, _write and _type each forward
 * to EOP_ATTRTYPEHelper, and value stays null until set or read.
 */
package corba.oseka;

public final class EOP_ATTRTYPEHolder implements org.omg.CORBA.portable.Streamable
{
  public corba.oseka.EOP_ATTRTYPE value = null;

  public EOP_ATTRTYPEHolder ()
  {
  }

  public EOP_ATTRTYPEHolder (corba.oseka.EOP_ATTRTYPE initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.EOP_ATTRTYPEHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.EOP_ATTRTYPEHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.EOP_ATTRTYPEHelper.type ();
  }

}
