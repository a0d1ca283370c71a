/*
 * Moves an OrtiObjectAttribute as an eleven-member struct; read, write and type() all list the
 * members in one order, and that order is the whole wire format, since the stream carries no
 * names. The encoded form is a string, a long, the type enum as a long via EOP_ATTRTYPEHelper, a
 * string, a long, two shorts, then four booleans. insert and extract place the same encoding in an
 * Any.
 */
package corba.oseka;

abstract public class OrtiObjectAttributeHelper
{
  private static String  _id = "IDL:oseka/OrtiObjectAttribute:1.0";

  public static void insert (org.omg.CORBA.Any a, corba.oseka.OrtiObjectAttribute that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static corba.oseka.OrtiObjectAttribute extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while type() builds the struct; a nested call from the same thread then gets a
   * recursive TypeCode by id.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // The build holds both this helper's lock and the TypeCode class lock, the same one the
      // other struct helpers here take.
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // Eleven slots, one per field; each slot's index is its position on the wire.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [11];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "implAttributeName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[1] = new org.omg.CORBA.StructMember (
            "attrID",
            _tcOf_members0,
            null);
          // The enum TypeCode from EOP_ATTRTYPEHelper, so building this struct also builds that
          // one.
          _tcOf_members0 = corba.oseka.EOP_ATTRTYPEHelper.type ();
          _members0[2] = new org.omg.CORBA.StructMember (
            "type",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
            "formula",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[4] = new org.omg.CORBA.StructMember (
            "value",
            _tcOf_members0,
            null);
          // size and representBase are CORBA shorts, 16 bits, matching the Java short fields.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short);
          _members0[5] = new org.omg.CORBA.StructMember (
            "size",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_short);
          _members0[6] = new org.omg.CORBA.StructMember (
            "representBase",
            _tcOf_members0,
            null);
          // The last four members are booleans, in the order isStatic, updateValue, erroneous,
          // valueChanged.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[7] = new org.omg.CORBA.StructMember (
            "isStatic",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[8] = new org.omg.CORBA.StructMember (
            "updateValue",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[9] = new org.omg.CORBA.StructMember (
            "erroneous",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[10] = new org.omg.CORBA.StructMember (
            "valueChanged",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (corba.oseka.OrtiObjectAttributeHelper.id (), "OrtiObjectAttribute", _members0);
          // Cleared after __typeCode is set; from then on type() returns the stored value at once.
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

  public static corba.oseka.OrtiObjectAttribute read (org.omg.CORBA.portable.InputStream istream)
  {
    // Fields not yet read keep the constructor defaults until their turn.
    corba.oseka.OrtiObjectAttribute value = new corba.oseka.OrtiObjectAttribute ();
    value.implAttributeName = istream.read_string ();
    value.attrID = istream.read_long ();
    // Decodes the enum from its long, which sits in the same position as in write.
    value.type = corba.oseka.EOP_ATTRTYPEHelper.read (istream);
    value.formula = istream.read_string ();
    value.value = istream.read_long ();
    value.size = istream.read_short ();
    value.representBase = istream.read_short ();
    value.isStatic = istream.read_boolean ();
    value.updateValue = istream.read_boolean ();
    value.erroneous = istream.read_boolean ();
    value.valueChanged = istream.read_boolean ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, corba.oseka.OrtiObjectAttribute value)
  {
    // Each write here pairs with the read in the same position; a new field has to go at the same
    // index in read, write and type().
    ostream.write_string (value.implAttributeName);
    ostream.write_long (value.attrID);
    corba.oseka.EOP_ATTRTYPEHelper.write (ostream, value.type);
    ostream.write_string (value.formula);
    ostream.write_long (value.value);
    ostream.write_short (value.size);
    ostream.write_short (value.representBase);
    ostream.write_boolean (value.isStatic);
    ostream.write_boolean (value.updateValue);
    ostream.write_boolean (value.erroneous);
    ostream.write_boolean (value.valueChanged);
  }

}
