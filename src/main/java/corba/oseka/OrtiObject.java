package corba.oseka;

/**
 * One ORTI object instance with its attributes. Its field order matches OrtiObjectHelper.read and
 * write.
 */
public final class OrtiObject implements org.omg.CORBA.portable.IDLEntity
{
  public String name = null;
  public String ortiType = null;
  public corba.oseka.OrtiObjectAttribute atributes[] = null;

  public OrtiObject ()
  {
  } // ctor

  public OrtiObject (String _name, String _ortiType, corba.oseka.OrtiObjectAttribute[] _atributes)
  {
    name = _name;
    ortiType = _ortiType;
    atributes = _atributes;
  } // ctor

} // class OrtiObject
