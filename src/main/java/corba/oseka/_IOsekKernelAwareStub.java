/*
 * Client-side proxy for the IOsekKernelAware server. Each operation opens a two-way request under
 * its operation name and writes the in and inout arguments in declaration order. It then sends the
 * request with _invoke, reads the boolean result and any out values into the caller's holders, and
 * releases the reply stream in finally. GetOSEKSessionID maps a launch-configuration name to an
 * int session id, and the other data operations take an int session id as their first argument.
 * RegisterCallBack passes an OsekPluginCallBack reference across. Java serialization stores the
 * stub as a stringified object reference.
 */
package corba.oseka;

public class _IOsekKernelAwareStub extends org.omg.CORBA.portable.ObjectImpl implements corba.oseka.IOsekKernelAware
{

  public boolean RegisterCallBack (corba.oseka.OsekPluginCallBack cb)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // The true flag asks for a reply, which is needed because the boolean result is
                // read from it.
                org.omg.CORBA.portable.OutputStream $out = _request ("RegisterCallBack", true);
                // The callback is sent as an object reference, so the receiving side gets a
                // reference on which it can call getLCSetting, logMessage and closeSession.
                corba.oseka.OsekPluginCallBackHelper.write ($out, cb);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return RegisterCallBack (cb        );
            } finally {
                // Runs on every path, including after a retry or a thrown MARSHAL, so the reply
                // stream is handed back to the ORB.
                _releaseReply ($in);
            }
  } // RegisterCallBack

  public boolean GetOSEKSessionID (String launchConfigName, org.omg.CORBA.IntHolder sessionID)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("GetOSEKSessionID", true);
                // Only the name goes out. The session id comes back after the boolean, and the
                // holder keeps its old value if reading fails before that point.
                $out.write_string (launchConfigName);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                sessionID.value = $in.read_long ();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return GetOSEKSessionID (launchConfigName, sessionID        );
            } finally {
                _releaseReply ($in);
            }
  } // GetOSEKSessionID

  public boolean GetOrtiVersionString (int sessionID, org.omg.CORBA.StringHolder version)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("GetOrtiVersionString", true);
                // The reply order is boolean then string, so version.value is overwritten even
                // when the result is false.
                $out.write_long (sessionID);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                version.value = $in.read_string ();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return GetOrtiVersionString (sessionID, version        );
            } finally {
                _releaseReply ($in);
            }
  } // GetOrtiVersionString

  public boolean GetImplementationName (int sessionID, org.omg.CORBA.StringHolder implName)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("GetImplementationName", true);
                $out.write_long (sessionID);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                // As with GetOrtiVersionString, the holder gets the reply string whatever the
                // boolean result is.
                implName.value = $in.read_string ();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return GetImplementationName (sessionID, implName        );
            } finally {
                _releaseReply ($in);
            }
  } // GetImplementationName

  public boolean GetObjectTree (int sessionID, corba.oseka.ObjectTreeHolder objTree)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("GetObjectTree", true);
                $out.write_long (sessionID);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                // The whole tree is decoded by ObjectTreeHelper and replaces whatever objTree held
                // before.
                objTree.value = corba.oseka.ObjectTreeHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return GetObjectTree (sessionID, objTree        );
            } finally {
                _releaseReply ($in);
            }
  } // GetObjectTree

  public boolean GetOrtiImplObject (int sessionID, String name, corba.oseka.OrtiImplObjectHolder implObj)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("GetOrtiImplObject", true);
                $out.write_long (sessionID);
                $out.write_string (name);
                // The holder is inout: its current value goes out with the request, so it must be
                // something OrtiImplObjectHelper.write can encode. The value read from the reply
                // then replaces it.
                corba.oseka.OrtiImplObjectHelper.write ($out, implObj.value);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                implObj.value = corba.oseka.OrtiImplObjectHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return GetOrtiImplObject (sessionID, name, implObj        );
            } finally {
                _releaseReply ($in);
            }
  } // GetOrtiImplObject

  public boolean GetOrtiObjects (int sessionID, String name, corba.oseka.OrtiObjectListHolder objectList)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("GetOrtiObjects", true);
                $out.write_long (sessionID);
                $out.write_string (name);
                // This holder is also inout. OrtiObjectListHelper.write reads
                // objectList.value.length, so a holder still at its default null throws
                // NullPointerException here, while an empty array sends a count of 0.
                corba.oseka.OrtiObjectListHelper.write ($out, objectList.value);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                objectList.value = corba.oseka.OrtiObjectListHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return GetOrtiObjects (sessionID, name, objectList        );
            } finally {
                _releaseReply ($in);
            }
  } // GetOrtiObjects

  public boolean EvaluateAttributeList (int sessionID, int[] AttrIDList, corba.oseka.IntegerListHolder results, corba.oseka.IntegerListHolder erroneousResultIDs)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("EvaluateAttributeList", true);
                $out.write_long (sessionID);
                // The attribute ids go out as one IntegerList. results and erroneousResultIDs come
                // back as two separate lists, read in that order after the boolean.
                corba.oseka.IntegerListHelper.write ($out, AttrIDList);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                results.value = corba.oseka.IntegerListHelper.read ($in);
                erroneousResultIDs.value = corba.oseka.IntegerListHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return EvaluateAttributeList (sessionID, AttrIDList, results, erroneousResultIDs        );
            } finally {
                _releaseReply ($in);
            }
  } // EvaluateAttributeList

  public boolean GetAttributeTraceBuffer (int sessionID, int attrID, corba.oseka.IntegerListHolder buffer, corba.oseka.IntegerListHolder errIdxVal)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("GetAttributeTraceBuffer", true);
                $out.write_long (sessionID);
                $out.write_long (attrID);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                // buffer and errIdxVal are two IntegerLists decoded one after the other, so
                // swapping these reads would give each holder the other's data.
                buffer.value = corba.oseka.IntegerListHelper.read ($in);
                errIdxVal.value = corba.oseka.IntegerListHelper.read ($in);
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return GetAttributeTraceBuffer (sessionID, attrID, buffer, errIdxVal        );
            } finally {
                _releaseReply ($in);
            }
  } // GetAttributeTraceBuffer

  public boolean SetTraceParams (int sessionID, int traceSlots, int sampleTimeInterval, int[] traceAttrs)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("SetTraceParams", true);
                // Three longs come before the attribute list, in parameter order, and only the
                // boolean comes back.
                $out.write_long (sessionID);
                $out.write_long (traceSlots);
                $out.write_long (sampleTimeInterval);
                corba.oseka.IntegerListHelper.write ($out, traceAttrs);
                $in = _invoke ($out);
                boolean $result = $in.read_boolean ();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return SetTraceParams (sessionID, traceSlots, sampleTimeInterval, traceAttrs        );
            } finally {
                _releaseReply ($in);
            }
  } // SetTraceParams

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:oseka/IOsekKernelAware:1.0"};

  public String[] _ids ()
  {
    // A copy keeps callers from changing the shared id array.
    return (String[])__ids.clone ();
  }

  private void readObject (java.io.ObjectInputStream s) throws java.io.IOException
  {
     // The serialized form is the stringified reference written by writeObject. A temporary ORB
     // parses it, and this stub adopts the resulting delegate.
     String str = s.readUTF ();
     String[] args = null;
     java.util.Properties props = null;
     org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init (args, props);
   try {
     org.omg.CORBA.Object obj = orb.string_to_object (str);
     org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ();
     _set_delegate (delegate);
   } finally {
     // The temporary ORB is destroyed whether or not parsing succeeded.
     orb.destroy() ;
   }
  }

  private void writeObject (java.io.ObjectOutputStream s) throws java.io.IOException
  {
     String[] args = null;
     java.util.Properties props = null;
     org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init (args, props);
   try {
     // writeUTF throws UTFDataFormatException if the encoded reference string is longer than 65535
     // bytes.
     String str = orb.object_to_string (this);
     s.writeUTF (str);
   } finally {
     orb.destroy() ;
   }
  }
} // class _IOsekKernelAwareStub
