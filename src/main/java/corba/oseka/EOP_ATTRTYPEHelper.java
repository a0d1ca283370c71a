/*
 * Moves an EOP_ATTRTYPE enum constant as the long returned by value() and turns it back with
 * from_int; insert and extract wrap that form in an Any.
 */
package corba.oseka;

abstract public class EOP_ATTRTYPEHelper
{
  private static String  _id = "IDL:oseka/EOP_ATTRTYPE:1.0";

  public static void insert (org.omg.CORBA.Any a, corba.oseka.EOP_ATTRTYPE that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static corba.oseka.EOP_ATTRTYPE extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // A CORBA enum travels as the index of its label, so this label order has to agree with the
      // numbers value() and from_int use.
      __typeCode = org.omg.CORBA.ORB.init ().create_enum_tc (corba.oseka.EOP_ATTRTYPEHelper.id (), "EOP_ATTRTYPE", new String[] { "OP_CTYPE", "OP_ENUM", "OP_STRING"} );
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static corba.oseka.EOP_ATTRTYPE read (org.omg.CORBA.portable.InputStream istream)
  {
    return corba.oseka.EOP_ATTRTYPE.from_int (istream.read_long ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, corba.oseka.EOP_ATTRTYPE value)
  {
    ostream.write_long (value.value ());
  }

}
