/*
 * Wraps an int array, the IntegerList sequence, for out and inout parameters; reading, writing and
 * the type code all go through IntegerListHelper.
 */
package corba.oseka;

public final class IntegerListHolder implements org.omg.CORBA.portable.Streamable
{
  public int value[] = null;

  public IntegerListHolder ()
  {
  }

  public IntegerListHolder (int[] initialValue)
  {
    value = initialValue;
  }

  public void _read (org.omg.CORBA.portable.InputStream i)
  {
    value = corba.oseka.IntegerListHelper.read (i);
  }

  public void _write (org.omg.CORBA.portable.OutputStream o)
  {
    corba.oseka.IntegerListHelper.write (o, value);
  }

  public org.omg.CORBA.TypeCode _type ()
  {
    return corba.oseka.IntegerListHelper.type ();
  }

}
