/*
 * Moves an OrtiObjectAttribute[] as the aliased sequence OrtiAttributeList: a long count, then
 * each attribute through OrtiObjectAttributeHelper. OrtiObjectHelper reads and writes an object's
 * atributes field with these methods.
 */
package corba.oseka;

abstract public class OrtiAttributeListHelper
{
  private static String  _id = "IDL:oseka/OrtiAttributeList:1.0";

  public static void insert (org.omg.CORBA.Any a, corba.oseka.OrtiObjectAttribute[] that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static corba.oseka.OrtiObjectAttribute[] extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The element TypeCode is the OrtiObjectAttribute struct from its helper, wrapped in an
      // unbounded sequence (bound 0) and then an alias with this id.
      __typeCode = corba.oseka.OrtiObjectAttributeHelper.type ();
      __typeCode = org.omg.CORBA.ORB.init ().create_sequence_tc (0, __typeCode);
      __typeCode = org.omg.CORBA.ORB.init ().create_alias_tc (corba.oseka.OrtiAttributeListHelper.id (), "OrtiAttributeList", __typeCode);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static corba.oseka.OrtiObjectAttribute[] read (org.omg.CORBA.portable.InputStream istream)
  {
    corba.oseka.OrtiObjectAttribute value[] = null;
    int _len0 = istream.read_long ();
    value = new corba.oseka.OrtiObjectAttribute[_len0];
    // Each element is a full struct read, its fields coming in the order
    // OrtiObjectAttributeHelper.read defines.
    for (int _o1 = 0;_o1 < value.length; ++_o1)
      value[_o1] = corba.oseka.OrtiObjectAttributeHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, corba.oseka.OrtiObjectAttribute[] value)
  {
    ostream.write_long (value.length);
    for (int _i0 = 0;_i0 < value.length; ++_i0)
      corba.oseka.OrtiObjectAttributeHelper.write (ostream, value[_i0]);
  }

}
