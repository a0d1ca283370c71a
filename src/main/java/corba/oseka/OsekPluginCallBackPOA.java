/*
 * Server-side base for OsekPluginCallBack. The ORB hands each incoming request to _invoke, which
 * maps the operation name to an index, unmarshals the arguments in call order, calls the
 * subclass's implementation and writes the reply. _this turns the servant into a typed reference
 * through OsekPluginCallBackHelper.narrow.
 */
package corba.oseka;

public abstract class OsekPluginCallBackPOA extends org.omg.PortableServer.Servant
 implements corba.oseka.OsekPluginCallBackOperations, org.omg.CORBA.portable.InvokeHandler
{

  /**
   * Holds the index for each operation name, used by the switch in _invoke. The names must match
   * the strings the stubs pass to _request.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("getLCSetting", new java.lang.Integer (0));
    _methods.put ("logMessage", new java.lang.Integer (1));
    _methods.put ("closeSession", new java.lang.Integer (2));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    // An unknown operation name is rejected before any argument is read from the stream.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {

       case 0:  // oseka/OsekPluginCallBack/getLCSetting
       {
         String launchConfigName = in.read_string ();
         String fullQname = in.read_string ();
         org.omg.CORBA.StringHolder value = new org.omg.CORBA.StringHolder ();
         boolean $result = false;
         $result = this.getLCSetting (launchConfigName, fullQname, value);
         out = $rh.createReply();
         out.write_boolean ($result);
         // The reply carries the boolean first, then whatever string the implementation left in
         // the holder. _OsekPluginCallBackStub.getLCSetting reads them in this same order.
         out.write_string (value.value);
         break;
       }

       case 1:  // oseka/OsekPluginCallBack/logMessage
       {
         String message = in.read_string ();
         this.logMessage (message);
         // Void operations still send back an empty reply, because the stub sends them as two-way
         // requests and waits for one.
         out = $rh.createReply();
         break;
       }

       case 2:  // oseka/OsekPluginCallBack/closeSession
       {
         int sessionID = in.read_long ();
         this.closeSession (sessionID);
         out = $rh.createReply();
         break;
       }

       default:
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    return out;
  } // _invoke

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:oseka/OsekPluginCallBack:1.0"};

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // A copy is returned so callers cannot change the shared id list.
    return (String[])__ids.clone ();
  }

  public OsekPluginCallBack _this() 
  {
    return OsekPluginCallBackHelper.narrow(
    super._this_object());
  }

  public OsekPluginCallBack _this(org.omg.CORBA.ORB orb) 
  {
    return OsekPluginCallBackHelper.narrow(
    super._this_object(orb));
  }


} // class OsekPluginCallBackPOA
