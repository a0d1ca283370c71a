/*
 * Client-side proxy for the callback interface, created by OsekPluginCallBackHelper when a
 * reference is read or narrowed. Each call sends a two-way request, writes its arguments in order
 * and reads what OsekPluginCallBackPOA._invoke writes back. Application exceptions become MARSHAL,
 * and RemarshalException repeats the call. Java serialization stores the stub as a stringified
 * reference through a temporary ORB.
 */
package corba.oseka;

public class _OsekPluginCallBackStub extends org.omg.CORBA.portable.ObjectImpl implements corba.oseka.OsekPluginCallBack
{

  public boolean getLCSetting (String launchConfigName, String fullQname, org.omg.CORBA.StringHolder value)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("getLCSetting", true);
                $out.write_string (launchConfigName);
                $out.write_string (fullQname);
                $in = _invoke ($out);
                // These reads mirror the servant's reply: the boolean first, then the string
                // stored into the caller's holder.
                boolean $result = $in.read_boolean ();
                value.value = $in.read_string ();
                return $result;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                return getLCSetting (launchConfigName, fullQname, value        );
            } finally {
                _releaseReply ($in);
            }
  } // getLCSetting

  public void logMessage (String message)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                // Sent two-way even though nothing is returned, so the call does not return until
                // the servant's empty reply arrives.
                org.omg.CORBA.portable.OutputStream $out = _request ("logMessage", true);
                $out.write_string (message);
                $in = _invoke ($out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                // After the retry returns, control passes through finally and leaves the method,
                // since a void operation has nothing more to read.
                logMessage (message        );
            } finally {
                _releaseReply ($in);
            }
  } // logMessage

  public void closeSession (int sessionID)
  {
            org.omg.CORBA.portable.InputStream $in = null;
            try {
                org.omg.CORBA.portable.OutputStream $out = _request ("closeSession", true);
                // The session id travels as a CORBA long, matching in.read_long in the servant.
                $out.write_long (sessionID);
                $in = _invoke ($out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException $ex) {
                $in = $ex.getInputStream ();
                String _id = $ex.getId ();
                throw new org.omg.CORBA.MARSHAL (_id);
            } catch (org.omg.CORBA.portable.RemarshalException $rm) {
                closeSession (sessionID        );
            } finally {
                _releaseReply ($in);
            }
  } // closeSession

  // Type-specific CORBA::Object operations
  private static String[] __ids = {
    "IDL:oseka/OsekPluginCallBack:1.0"};

  public String[] _ids ()
  {
    // Returned as a copy so the shared id array stays unchanged.
    return (String[])__ids.clone ();
  }

  private void readObject (java.io.ObjectInputStream s) throws java.io.IOException
  {
     // Rebuilds the stub from the string that writeObject stored, using a temporary ORB that is
     // destroyed afterwards.
     String str = s.readUTF ();
     String[] args = null;
     java.util.Properties props = null;
     org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init (args, props);
   try {
     org.omg.CORBA.Object obj = orb.string_to_object (str);
     org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl) obj)._get_delegate ();
     _set_delegate (delegate);
   } finally {
     orb.destroy() ;
   }
  }

  private void writeObject (java.io.ObjectOutputStream s) throws java.io.IOException
  {
     String[] args = null;
     java.util.Properties props = null;
     org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init (args, props);
   try {
     // Fails with UTFDataFormatException if the stringified reference exceeds writeUTF's
     // 65535-byte limit.
     String str = orb.object_to_string (this);
     s.writeUTF (str);
   } finally {
     orb.destroy() ;
   }
  }
} // class _OsekPluginCallBackStub
