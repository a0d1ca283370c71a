package corba.oseka;

/**
 * One ORTI type with the names of its instances. Its field order matches TypeObjectHelper.read and
 * write.
 */
public final class TypeObject implements org.omg.CORBA.portable.IDLEntity
{
  public String type = null;
  public String instances[] = null;
  public boolean isVendorSpecific = false;

  public TypeObject ()
  {
  } // ctor

  public TypeObject (String _type, String[] _instances, boolean _isVendorSpecific)
  {
    type = _type;
    instances = _instances;
    isVendorSpecific = _isVendorSpecific;
  } // ctor

} // class TypeObject
