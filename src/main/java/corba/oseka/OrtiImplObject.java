package corba.oseka;

/**
 * One implementation object with its attribute list. Its field order matches
 * OrtiImplObjectHelper.read and write.
 */
public final class OrtiImplObject implements org.omg.CORBA.portable.IDLEntity
{
  public String name = null;
  public String description = null;
  public corba.oseka.OrtiImplAttr attributesList[] = null;

  public OrtiImplObject ()
  {
  } // ctor

  public OrtiImplObject (String _name, String _description, corba.oseka.OrtiImplAttr[] _attributesList)
  {
    name = _name;
    description = _description;
    attributesList = _attributesList;
  } // ctor

} // class OrtiImplObject
