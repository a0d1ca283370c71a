/*
 * Holds an OrtiImplEnumAttr array, the OrtiImplAttrEnumList sequence, for out and inout
 * parameters; streaming and the type code are delegated to OrtiImplAttrEnumListHelper, and value
 * starts out null.
 */
package corba.oseka;

public final class OrtiImplAttrEnumListHolder implements org.omg.CORBA.portable.Streamable
{
  public corba.oseka.OrtiImplEnumAttr value[] = null;

  public OrtiImplAttrEnumListHolder ()
  {
  }

  public OrtiImplAttrEnumListHolder (corba.oseka.OrtiImplEnumAttr[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.OrtiImplAttrEnumListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.OrtiImplAttrEnumListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.OrtiImplAttrEnumListHelper.type ();
  }

}
