/*
 * Server-side skeleton for IOsekKernelAware: the ORB calls _invoke with an operation name and a
 * request stream, and the name is mapped to an index, the arguments are unmarshalled and handed to
 * the abstract operations a subclass implements, and a reply stream is returned. Every reply
 * starts with the boolean result, followed by the out and inout values in parameter order. _this
 * gives a typed reference to the servant via IOsekKernelAwareHelper.narrow.
 */
package corba.oseka;

public abstract class IOsekKernelAwarePOA extends org.omg.PortableServer.Servant
 implements corba.oseka.IOsekKernelAwareOperations, org.omg.CORBA.portable.InvokeHandler
{

  /**
   * Maps each operation name to its switch index; lookup is exact and case sensitive, so the names
   * must match the IDL spelling that clients send.
   */
  private static java.util.Hashtable _methods = new java.util.Hashtable ();
  static
  {
    _methods.put ("RegisterCallBack", new java.lang.Integer (0));
    _methods.put ("GetOSEKSessionID", new java.lang.Integer (1));
    _methods.put ("GetOrtiVersionString", new java.lang.Integer (2));
    _methods.put ("GetImplementationName", new java.lang.Integer (3));
    _methods.put ("GetObjectTree", new java.lang.Integer (4));
    _methods.put ("GetOrtiImplObject", new java.lang.Integer (5));
    _methods.put ("GetOrtiObjects", new java.lang.Integer (6));
    _methods.put ("EvaluateAttributeList", new java.lang.Integer (7));
    _methods.put ("GetAttributeTraceBuffer", new java.lang.Integer (8));
    _methods.put ("SetTraceParams", new java.lang.Integer (9));
  }

  public org.omg.CORBA.portable.OutputStream _invoke (String $method,
                                org.omg.CORBA.portable.InputStream in,
                                org.omg.CORBA.portable.ResponseHandler $rh)
  {
    org.omg.CORBA.portable.OutputStream out = null;
    java.lang.Integer __method = (java.lang.Integer)_methods.get ($method);
    // An unknown name fails before anything is read from the request.
    if (__method == null)
      throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);

    switch (__method.intValue ())
    {

       case 0:  // oseka/IOsekKernelAware/RegisterCallBack
       {
         corba.oseka.OsekPluginCallBack cb = corba.oseka.OsekPluginCallBackHelper.read (in);
         boolean $result = false;
         $result = this.RegisterCallBack (cb);
         // The reply is created only after the servant method returns, so an exception thrown
         // there propagates out of _invoke before any reply stream is started.
         out = $rh.createReply();
         out.write_boolean ($result);
         break;
       }

       case 1:  // oseka/IOsekKernelAware/GetOSEKSessionID
       {
         // Input arguments are read in the same order as they appear in the IDL signature.
         String launchConfigName = in.read_string ();
         // The holder starts at 0, so if the implementation never sets it the client receives 0 as
         // the session ID.
         org.omg.CORBA.IntHolder sessionID = new org.omg.CORBA.IntHolder ();
         boolean $result = false;
         $result = this.GetOSEKSessionID (launchConfigName, sessionID);
         out = $rh.createReply();
         out.write_boolean ($result);
         // write_long carries a 32-bit IDL long, matching the Java int.
         out.write_long (sessionID.value);
         break;
       }

       case 2:  // oseka/IOsekKernelAware/GetOrtiVersionString
       {
         int sessionID = in.read_long ();
         org.omg.CORBA.StringHolder version = new org.omg.CORBA.StringHolder ();
         boolean $result = false;
         $result = this.GetOrtiVersionString (sessionID, version);
         out = $rh.createReply();
         out.write_boolean ($result);
         out.write_string (version.value);
         break;
       }

       case 3:  // oseka/IOsekKernelAware/GetImplementationName
       {
         int sessionID = in.read_long ();
         org.omg.CORBA.StringHolder implName = new org.omg.CORBA.StringHolder ();
         boolean $result = false;
         $result = this.GetImplementationName (sessionID, implName);
         out = $rh.createReply();
         out.write_boolean ($result);
         out.write_string (implName.value);
         break;
       }

       case 4:  // oseka/IOsekKernelAware/GetObjectTree
       {
         int sessionID = in.read_long ();
         corba.oseka.ObjectTreeHolder objTree = new corba.oseka.ObjectTreeHolder ();
         boolean $result = false;
         $result = this.GetObjectTree (sessionID, objTree);
         out = $rh.createReply();
         out.write_boolean ($result);
         corba.oseka.ObjectTreeHelper.write (out, objTree.value);
         break;
       }

       case 5:  // oseka/IOsekKernelAware/GetOrtiImplObject
       {
         int sessionID = in.read_long ();
         String name = in.read_string ();
         corba.oseka.OrtiImplObjectHolder implObj = new corba.oseka.OrtiImplObjectHolder ();
         		// Unlike the pure out parameters, implObj is treated as inout: its starting value
         		// is read from the request right after name, so the client has to marshal one and
         		// the servant sees it before it is replaced.
         		implObj.value = corba.oseka.OrtiImplObjectHelper.read (in);
         boolean $result = false;
         $result = this.GetOrtiImplObject (sessionID, name, implObj);
         out = $rh.createReply();
         out.write_boolean ($result);
         corba.oseka.OrtiImplObjectHelper.write (out, implObj.value);
         break;
       }

       case 6:  // oseka/IOsekKernelAware/GetOrtiObjects
       {
         int sessionID = in.read_long ();
         String name = in.read_string ();
         corba.oseka.OrtiObjectListHolder objectList = new corba.oseka.OrtiObjectListHolder ();
         		// Same inout handling as GetOrtiImplObject: the incoming object list follows name
         		// in the request.
         		objectList.value = corba.oseka.OrtiObjectListHelper.read (in);
         boolean $result = false;
         $result = this.GetOrtiObjects (sessionID, name, objectList);
         out = $rh.createReply();
         out.write_boolean ($result);
         corba.oseka.OrtiObjectListHelper.write (out, objectList.value);
         break;
       }

       case 7:  // oseka/IOsekKernelAware/EvaluateAttributeList
       {
         int sessionID = in.read_long ();
         // The attribute ID list arrives as an IDL sequence and is decoded into an int array by
         // IntegerListHelper.
         int AttrIDList[] = corba.oseka.IntegerListHelper.read (in);
         corba.oseka.IntegerListHolder results = new corba.oseka.IntegerListHolder ();
         corba.oseka.IntegerListHolder erroneousResultIDs = new corba.oseka.IntegerListHolder ();
         boolean $result = false;
         $result = this.EvaluateAttributeList (sessionID, AttrIDList, results, erroneousResultIDs);
         out = $rh.createReply();
         out.write_boolean ($result);
         // The two output lists go back in declaration order, results first, and the client side
         // must read them in that same order.
         corba.oseka.IntegerListHelper.write (out, results.value);
         corba.oseka.IntegerListHelper.write (out, erroneousResultIDs.value);
         break;
       }

       case 8:  // oseka/IOsekKernelAware/GetAttributeTraceBuffer
       {
         int sessionID = in.read_long ();
         int attrID = in.read_long ();
         corba.oseka.IntegerListHolder buffer = new corba.oseka.IntegerListHolder ();
         corba.oseka.IntegerListHolder errIdxVal = new corba.oseka.IntegerListHolder ();
         boolean $result = false;
         $result = this.GetAttributeTraceBuffer (sessionID, attrID, buffer, errIdxVal);
         out = $rh.createReply();
         out.write_boolean ($result);
         corba.oseka.IntegerListHelper.write (out, buffer.value);
         corba.oseka.IntegerListHelper.write (out, errIdxVal.value);
         break;
       }

       case 9:  // oseka/IOsekKernelAware/SetTraceParams
       {
         int sessionID = in.read_long ();
         int traceSlots = in.read_long ();
         int sampleTimeInterval = in.read_long ();
         int traceAttrs[] = corba.oseka.IntegerListHelper.read (in);
         boolean $result = false;
         $result = this.SetTraceParams (sessionID, traceSlots, sampleTimeInterval, traceAttrs);
         out = $rh.createReply();
         // SetTraceParams has no out parameters, so only the boolean result is written.
         out.write_boolean ($result);
         break;
       }

       default:
         // Reached only if _methods holds an index that has no matching case.
         throw new org.omg.CORBA.BAD_OPERATION (0, org.omg.CORBA.CompletionStatus.COMPLETED_MAYBE);
    }

    return out;
  } // _invoke

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:oseka/IOsekKernelAware:1.0"};

  public String[] _all_interfaces (org.omg.PortableServer.POA poa, byte[] objectId)
  {
    // A copy is returned, so callers cannot alter the shared ID array.
    return (String[])__ids.clone ();
  }

  public IOsekKernelAware _this() 
  {
    // super._this_object obtains the servant's reference from the ORB it is associated with, and
    // narrow turns it into a typed IOsekKernelAware.
    return IOsekKernelAwareHelper.narrow(
    super._this_object());
  }

  public IOsekKernelAware _this(org.omg.CORBA.ORB orb) 
  {
    // Same, but using the given ORB, which lets a servant not yet tied to an ORB obtain a
    // reference.
    return IOsekKernelAwareHelper.narrow(
    super._this_object(orb));
  }


} // class IOsekKernelAwarePOA
