/*
 * Moves an OrtiObject, the type whose instances fill the rows of the object table, as a struct of
 * name, ortiType and atributes. The attribute list goes through OrtiAttributeListHelper, so one
 * object on the stream is two strings, a long count, then that many OrtiObjectAttribute structs.
 */
package corba.oseka;

abstract public class OrtiObjectHelper
{
  private static String  _id = "IDL:oseka/OrtiObject:1.0";

  public static void insert (org.omg.CORBA.Any a, corba.oseka.OrtiObject that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static corba.oseka.OrtiObject extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Set only during the struct TypeCode build, so a nested call returns a recursive TypeCode by
   * id.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "ortiType",
            _tcOf_members0,
            null);
          // The atributes member type repeats OrtiAttributeListHelper.type(): the attribute
          // struct, an unbounded sequence of it, and an alias with that helper's id.
          _tcOf_members0 = corba.oseka.OrtiObjectAttributeHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (corba.oseka.OrtiAttributeListHelper.id (), "OrtiAttributeList", _tcOf_members0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "atributes",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (corba.oseka.OrtiObjectHelper.id (), "OrtiObject", _members0);
          __active = false;
        }
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static corba.oseka.OrtiObject read (org.omg.CORBA.portable.InputStream istream)
  {
    // A stream holding two strings and a count of 0 yields an object with name and ortiType set
    // and an empty atributes array.
    corba.oseka.OrtiObject value = new corba.oseka.OrtiObject ();
    value.name = istream.read_string ();
    value.ortiType = istream.read_string ();
    value.atributes = corba.oseka.OrtiAttributeListHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, corba.oseka.OrtiObject value)
  {
    ostream.write_string (value.name);
    ostream.write_string (value.ortiType);
    // The list is written last, matching its place in read and in type().
    corba.oseka.OrtiAttributeListHelper.write (ostream, value.atributes);
  }

}
