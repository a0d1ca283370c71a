package com.elnerix.debugger.ka.osek;

import corba.oseka.IOsekKernelAware;
import corba.oseka.IntegerListHolder;
import corba.oseka.ObjectTreeHolder;
import corba.oseka.OrtiImplObjectHolder;
import corba.oseka.OrtiObjectListHolder;

import org.eclipse.debug.core.model.IProcess;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

/**
 * Adapter class, represents the OSEK-Aware debugger FOR OSEK KA..
 * 
 */
public class OsekAwareAdapter
{
    // OSEKAware servant.
    protected IOsekKernelAware m_oseka;
    // Debugger ID String.
    protected String m_debuggerID;
    // servantID.
    protected String m_servantID;
    
    // constructor.
    public OsekAwareAdapter(String debugger, String servant)
    {
        // Either ID may be null when the extension leaves out that attribute.
        m_debuggerID = debugger;
        // The servant ID is matched exactly against IOR registry interface names when connecting.
        m_servantID = servant;
    }
    
    /**
     * @return Returns the debugger ID.
     */
    public String getDebugger()
    {
        return m_debuggerID;
    }
    
    /**
     * @return Returns the servant ID.
     */
    public String getServantID()
    {
        return m_servantID;
    }
    
    // set the OSEKA-Aware interface refrence.
    public void SetOsekInterface(IOsekKernelAware osekaint)
    {
        // Until this is called m_oseka stays null. It is set even when callback registration later
        // fails.
        m_oseka = osekaint;
    }
    
    // Gets or registers a session, and returns the session ID.
    // returns null if the connection is lost, o/w returns the session ID.
    public synchronized Integer GetOrRegisterSessionID(IProcess process)
    {
        // Null means the link is down, this adapter's servant is not connected or the server
        // refused the request, so callers must check for null.
        Integer retVal = null;
        if (m_oseka != null && OsekPlugin.getDefault().isCorbaConnectionOk()) {
            // The server is asked by launch configuration name only, not by process.
            String launchName = process.getLaunch().getLaunchConfiguration().getName();
            IntHolder sid = new IntHolder();
            if (m_oseka.GetOSEKSessionID(launchName, sid)) {
                retVal = Integer.valueOf(sid.value);
            }
        }
        return retVal;
    }
    
    /**
     * An empty string is returned both when the link is down and when the call fails.
     */
    public String GetOrtiVersionString(int sessionID)
    {
        if (m_oseka != null && OsekPlugin.getDefault().isCorbaConnectionOk()) {
            StringHolder versionStr = new StringHolder();
            if (m_oseka.GetOrtiVersionString(sessionID, versionStr)) {
                return versionStr.value;
            }
        }
        return "";
    }
    
    /**
     * An empty string means either no link or a failed call, the same as GetOrtiVersionString.
     */
    public String GetImplementationName(int sessionID)
    {
        if (m_oseka != null && OsekPlugin.getDefault().isCorbaConnectionOk()) {
            StringHolder implStr = new StringHolder();
            if (m_oseka.GetImplementationName(sessionID, implStr)) {
                return implStr.value;
            }
        }
        return "";
    }
    
    /**
     * Each wrapper from here on returns false both when the link is down and when the server call
     * fails. The holders are filled only by the server.
     */
    public boolean GetObjectTree(int sessionID, ObjectTreeHolder objTree)
    {
        if (m_oseka != null && OsekPlugin.getDefault().isCorbaConnectionOk()) {
            if (m_oseka.GetObjectTree(sessionID, objTree)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean GetImplObject(int sessionID, String typeName, OrtiImplObjectHolder implObjH)
    {
        if (m_oseka != null && OsekPlugin.getDefault().isCorbaConnectionOk()) {
            if (m_oseka.GetOrtiImplObject(sessionID, typeName, implObjH)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean GetOrtiObjects(int sessionID, String typeName, OrtiObjectListHolder objListH)
    {
        if (m_oseka != null && OsekPlugin.getDefault().isCorbaConnectionOk()) {
            if (m_oseka.GetOrtiObjects(sessionID, typeName, objListH)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * results and erroneousResultIDs are out-holders. The IDs in attrIDList are passed to the
     * server unchanged.
     */
    public boolean EvaluateAttributeList(int sessionID, int[] attrIDList, IntegerListHolder results,
        IntegerListHolder erroneousResultIDs)
    {
        if (m_oseka != null && OsekPlugin.getDefault().isCorbaConnectionOk()) {
            if (m_oseka.EvaluateAttributeList(sessionID, attrIDList, results, erroneousResultIDs)) {
                return true;
            }
        }
        return false;
        
    }
    
    /**
     * The slot count, interval and attribute IDs are forwarded unchecked; the server decides
     * whether they are valid.
     */
    public boolean SetTraceParams(int sessionID, int traceSlots, int sampleTimeInterval, int[] attrIDList)
    {
        if (m_oseka != null && OsekPlugin.getDefault().isCorbaConnectionOk()) {
            if (m_oseka.SetTraceParams(sessionID, traceSlots, sampleTimeInterval, attrIDList)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean GetAttributeTraceBuffer(int sessionID, int attrID, IntegerListHolder buffer, IntegerListHolder errors)
    {
        if (m_oseka != null && OsekPlugin.getDefault().isCorbaConnectionOk()) {
            if (m_oseka.GetAttributeTraceBuffer(sessionID, attrID, buffer, errors)) {
                return true;
            }
        }
        return false;
    }
    
}
