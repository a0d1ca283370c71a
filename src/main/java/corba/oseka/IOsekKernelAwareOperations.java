/*
 * Declares the ten operations a kernel-aware server offers: a caller registers a callback, obtains
 * an int session ID for a launch configuration name, and each of the remaining eight operations
 * takes such an ID as its first argument.
 */
package corba.oseka;

// 備考：すべてのOperationの戻り値は実行結果を表す。
public interface IOsekKernelAwareOperations 
{
  boolean RegisterCallBack (corba.oseka.OsekPluginCallBack cb);
  boolean GetOSEKSessionID (String launchConfigName, org.omg.CORBA.IntHolder sessionID);
  boolean GetOrtiVersionString (int sessionID, org.omg.CORBA.StringHolder version);
  boolean GetImplementationName (int sessionID, org.omg.CORBA.StringHolder implName);
  boolean GetObjectTree (int sessionID, corba.oseka.ObjectTreeHolder objTree);
  boolean GetOrtiImplObject (int sessionID, String name, corba.oseka.OrtiImplObjectHolder implObj);
  boolean GetOrtiObjects (int sessionID, String name, corba.oseka.OrtiObjectListHolder objectList);
  /**
   * Holder arguments carry values back to the caller; here results and erroneousResultIDs are
   * filled by the server and returned in that order.
   */
  boolean EvaluateAttributeList (int sessionID, int[] AttrIDList, corba.oseka.IntegerListHolder results, corba.oseka.IntegerListHolder erroneousResultIDs);
  boolean GetAttributeTraceBuffer (int sessionID, int attrID, corba.oseka.IntegerListHolder buffer, corba.oseka.IntegerListHolder errIdxVal);
  boolean SetTraceParams (int sessionID, int traceSlots, int sampleTimeInterval, int[] traceAttrs);
} // interface IOsekKernelAwareOperations
