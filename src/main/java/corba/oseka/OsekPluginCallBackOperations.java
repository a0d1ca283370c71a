/*
 * Operations of the callback interface: read a setting into a holder, log a message, close a
 * session.
 */
package corba.oseka;

public interface OsekPluginCallBackOperations 
{
  boolean getLCSetting (String launchConfigName, String fullQname, org.omg.CORBA.StringHolder value);
  void logMessage (String message);
  void closeSession (int sessionID);
} // interface OsekPluginCallBackOperations
