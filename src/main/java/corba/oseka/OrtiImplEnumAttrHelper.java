/*
 * Moves an OrtiImplEnumAttr struct field by field: description, formula, value as a long,
 * representBase as a short, then linkedObjName. type() describes the same five members in the same
 * order, and read and write must keep that order, since the stream carries no field names.
 */
package corba.oseka;

abstract public class OrtiImplEnumAttrHelper
{
  private static String  _id = "IDL:oseka/OrtiImplEnumAttr:1.0";

  public static void insert (org.omg.CORBA.Any a, corba.oseka.OrtiImplEnumAttr that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static corba.oseka.OrtiImplEnumAttr extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while type() is building the struct TypeCode.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The build also holds the TypeCode class lock, which the other struct helpers here take
      // too, so their builds never overlap.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // A nested call from the same thread during the build gets a recursive TypeCode that
          // refers to this struct by id instead of starting the build again.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [5];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // Bound 0 makes each string member unbounded.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "description",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "formula",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[2] = new org.omg.CORBA.StructMember (
            "value",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short);
          _members0[3] = new org.omg.CORBA.StructMember (
            "representBase",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[4] = new org.omg.CORBA.StructMember (
            "linkedObjName",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (corba.oseka.OrtiImplEnumAttrHelper.id (), "OrtiImplEnumAttr", _members0);
          // Cleared once __typeCode is set; later calls return the stored TypeCode without
          // entering this block.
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

  public static corba.oseka.OrtiImplEnumAttr read (org.omg.CORBA.portable.InputStream istream)
  {
    // Starts from an empty struct and fills each field in wire order.
    corba.oseka.OrtiImplEnumAttr value = new corba.oseka.OrtiImplEnumAttr ();
    value.description = istream.read_string ();
    value.formula = istream.read_string ();
    value.value = istream.read_long ();
    value.representBase = istream.read_short ();
    value.linkedObjName = istream.read_string ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, corba.oseka.OrtiImplEnumAttr value)
  {
    ostream.write_string (value.description);
    ostream.write_string (value.formula);
    ostream.write_long (value.value);
    ostream.write_short (value.representBase);
    ostream.write_string (value.linkedObjName);
  }

}
