/*
 * Wraps a boolean array so it can be passed as an out or inout argument; reading, writing and the
 * type code are all delegated to BooleanListHelper, and value stays null until set or read.
 */
package corba.oseka;

public final class BooleanListHolder implements org.omg.CORBA.portable.Streamable
{
  public boolean value[] = null;

  public BooleanListHolder ()
  {
  }

  public BooleanListHolder (boolean[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.BooleanListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.BooleanListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.BooleanListHelper.type ();
  }

}
