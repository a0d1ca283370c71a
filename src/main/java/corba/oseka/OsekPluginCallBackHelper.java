/*
 * Marshals OsekPluginCallBack references and turns generic CORBA objects into them. read takes a
 * reference off a stream and passes it through narrow, which returns an object that already has
 * the interface or wraps its delegate in a new _OsekPluginCallBackStub. write puts the reference
 * on the stream as a plain CORBA object. The interface TypeCode is built on first use and cached.
 */
package corba.oseka;

abstract public class OsekPluginCallBackHelper
{
  private static String  _id = "IDL:oseka/OsekPluginCallBack:1.0";

  public static void insert (org.omg.CORBA.Any a, corba.oseka.OsekPluginCallBack that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // The value goes into a scratch stream and is read back into the Any, so the Any holds the
    // marshalled form together with the TypeCode set just above.
    a.read_value (out.create_input_stream (), type ());
  }

  public static corba.oseka.OsekPluginCallBack extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      __typeCode = org.omg.CORBA.ORB.init ().create_interface_tc (corba.oseka.OsekPluginCallBackHelper.id (), "OsekPluginCallBack");
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static corba.oseka.OsekPluginCallBack read (org.omg.CORBA.portable.InputStream istream)
  {
      return narrow (istream.read_Object (_OsekPluginCallBackStub.class));
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, corba.oseka.OsekPluginCallBack value)
  {
    ostream.write_Object ((org.omg.CORBA.Object) value);
  }

  public static corba.oseka.OsekPluginCallBack narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof corba.oseka.OsekPluginCallBack)
      return (corba.oseka.OsekPluginCallBack)obj;
    else if (!obj._is_a (id ()))
      throw new org.omg.CORBA.BAD_PARAM ();
    else
    {
      // The cast requires an ObjectImpl. The new stub shares the original's delegate, so both
      // address the same remote object.
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      corba.oseka._OsekPluginCallBackStub stub = new corba.oseka._OsekPluginCallBackStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

  /**
   * Like narrow, but it skips the _is_a query and wraps any non-null reference that is not already
   * an OsekPluginCallBack.
   */
  public static corba.oseka.OsekPluginCallBack unchecked_narrow (org.omg.CORBA.Object obj)
  {
    if (obj == null)
      return null;
    else if (obj instanceof corba.oseka.OsekPluginCallBack)
      return (corba.oseka.OsekPluginCallBack)obj;
    else
    {
      org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate ();
      corba.oseka._OsekPluginCallBackStub stub = new corba.oseka._OsekPluginCallBackStub ();
      stub._set_delegate(delegate);
      return stub;
    }
  }

}
