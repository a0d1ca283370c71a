/*
 * Marshals OrtiImplAttr structs to and from CDR streams and Any values, and builds the struct's
 * type code once. read and write handle the six fields in the same fixed order as the type code
 * members, namely name, type, ctype, description, enumList and toTrace, so changing one of these
 * orders without the others breaks interoperability.
 */
package corba.oseka;

abstract public class OrtiImplAttrHelper
{
  private static String  _id = "IDL:oseka/OrtiImplAttr:1.0";

  public static void insert (org.omg.CORBA.Any a, corba.oseka.OrtiImplAttr that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static corba.oseka.OrtiImplAttr extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Set while the type code is being built, so a nested call that comes back into type() on the
   * same thread gets a recursive placeholder instead of looping.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // Locking TypeCode.class as well serializes construction with other code that locks that
      // same class, and the inner null check skips the work if the code was built in the meantime.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [6];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // A bound of 0 denotes an unbounded string.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "name",
            _tcOf_members0,
            null);
          _tcOf_members0 = corba.oseka.EOP_ATTRTYPEHelper.type ();
          _members0[1] = new org.omg.CORBA.StructMember (
            "type",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
            "ctype",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "description",
            _tcOf_members0,
            null);
          _tcOf_members0 = corba.oseka.OrtiImplEnumAttrHelper.type ();
          // enumList is an unbounded sequence of OrtiImplEnumAttr wrapped in the
          // OrtiImplAttrEnumList alias, so its type code carries that alias name and ID.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (corba.oseka.OrtiImplAttrEnumListHelper.id (), "OrtiImplAttrEnumList", _tcOf_members0);
          _members0[4] = new org.omg.CORBA.StructMember (
            "enumList",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[5] = new org.omg.CORBA.StructMember (
            "toTrace",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (corba.oseka.OrtiImplAttrHelper.id (), "OrtiImplAttr", _members0);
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

  public static corba.oseka.OrtiImplAttr read (org.omg.CORBA.portable.InputStream istream)
  {
    // Fields are read in the member order of the type code; the EOP_ATTRTYPE value and the enum
    // list are decoded by their own helpers.
    corba.oseka.OrtiImplAttr value = new corba.oseka.OrtiImplAttr ();
    value.name = istream.read_string ();
    value.type = corba.oseka.EOP_ATTRTYPEHelper.read (istream);
    value.ctype = istream.read_string ();
    value.description = istream.read_string ();
    value.enumList = corba.oseka.OrtiImplAttrEnumListHelper.read (istream);
    value.toTrace = istream.read_boolean ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, corba.oseka.OrtiImplAttr value)
  {
    // Must mirror read, because the receiving side decodes the fields by position and no field
    // names travel on the wire.
    ostream.write_string (value.name);
    corba.oseka.EOP_ATTRTYPEHelper.write (ostream, value.type);
    ostream.write_string (value.ctype);
    ostream.write_string (value.description);
    corba.oseka.OrtiImplAttrEnumListHelper.write (ostream, value.enumList);
    ostream.write_boolean (value.toTrace);
  }

}
