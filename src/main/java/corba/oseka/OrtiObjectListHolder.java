package corba.oseka;

/**
 * Out/inout carrier for an array of OrtiObject. value starts null, and _read replaces it with the
 * array read from the stream.
 */
public final class OrtiObjectListHolder implements org.omg.CORBA.portable.Streamable
{
  public corba.oseka.OrtiObject value[] = null;

  public OrtiObjectListHolder ()
  {
  }

  public OrtiObjectListHolder (corba.oseka.OrtiObject[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.OrtiObjectListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.OrtiObjectListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.OrtiObjectListHelper.type ();
  }

}
