/*
 * Marshals TypeObject values (a type name, its instance names and a vendor flag) and describes
 * them with a struct TypeCode. read and write walk the fields in declaration order. type builds
 * the TypeCode lazily under a lock and caches it for later calls.
 */
package corba.oseka;

abstract public class TypeObjectHelper
{
  private static String  _id = "IDL:oseka/TypeObject:1.0";

  public static void insert (org.omg.CORBA.Any a, corba.oseka.TypeObject that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static corba.oseka.TypeObject extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // __active is true only while the TypeCode is being built. A nested call during that
          // time gets a recursive TypeCode for the id instead of recursing without end.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [3];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "type",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          // Member 1 is an unbounded sequence of unbounded strings, which matches the
          // count-then-strings layout used by read and write.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "instances",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[2] = new org.omg.CORBA.StructMember (
            "isVendorSpecific",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (corba.oseka.TypeObjectHelper.id (), "TypeObject", _members0);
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

  public static corba.oseka.TypeObject read (org.omg.CORBA.portable.InputStream istream)
  {
    corba.oseka.TypeObject value = new corba.oseka.TypeObject ();
    value.type = istream.read_string ();
    // Wire layout for ("TASK", {"t1","t2"}, false) is the string TASK, the long 2, t1, t2, then
    // false. A negative count throws when the array is allocated.
    int _len0 = istream.read_long ();
    value.instances = new String[_len0];
    for (int _o1 = 0;_o1 < value.instances.length; ++_o1)
      value.instances[_o1] = istream.read_string ();
    value.isVendorSpecific = istream.read_boolean ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, corba.oseka.TypeObject value)
  {
    ostream.write_string (value.type);
    // instances must be non-null because its length is written. An empty array writes 0 and no
    // strings.
    ostream.write_long (value.instances.length);
    for (int _i0 = 0;_i0 < value.instances.length; ++_i0)
      ostream.write_string (value.instances[_i0]);
    ostream.write_boolean (value.isVendorSpecific);
  }

}
