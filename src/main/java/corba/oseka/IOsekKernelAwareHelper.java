/*
 * Converts IOsekKernelAware references to and from Any values and CDR streams, and narrows generic
 * object references to this interface. read and extract both go through narrow, and the interface
 * type code is built on first use and then cached.
 */
package corba.oseka;

abstract public class IOsekKernelAwareHelper
{
  private static String  _id = "IDL:oseka/IOsekKernelAware:1.0";

  public static void insert (org.omg.CORBA.Any a, corba.oseka.IOsekKernelAware that)
  {
    // The reference is marshalled into a scratch stream and then read back into the Any together
    // with the type code, so the Any holds a typed value.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static corba.oseka.IOsekKernelAware extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Synchronized so that concurrent first calls build and cache a single type code.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (corba.oseka.IOsekKernelAwareHelper.id (), "IOsekKernelAware");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static corba.oseka.IOsekKernelAware read (org.omg.CORBA.portable.InputStream istream)
  {
      // read_Object is given the stub class so the ORB can build that stub directly; narrow then
      // handles whatever object comes back.
      return narrow (istream.read_Object (_IOsekKernelAwareStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, corba.oseka.IOsekKernelAware value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static corba.oseka.IOsekKernelAware narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof corba.oseka.IOsekKernelAware)
      return (corba.oseka.IOsekKernelAware)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      corba.oseka._IOsekKernelAwareStub stub = new corba.oseka._IOsekKernelAwareStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  public static corba.oseka.IOsekKernelAware unchecked_narrow (org.omg.CORBA.Object obj)
  {
    // Same as narrow but without the _is_a check, so the delegate is wrapped with no type check at
    // all.
    if (obj == null)
      return null;
    else if (obj instanceof corba.oseka.IOsekKernelAware)
      return (corba.oseka.IOsekKernelAware)obj;
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      corba.oseka._IOsekKernelAwareStub stub = new corba.oseka._IOsekKernelAwareStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
