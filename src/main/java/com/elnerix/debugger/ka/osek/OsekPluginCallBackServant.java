/*
 * Servant that the kernel aware server calls back through CORBA. getLCSetting looks up a launch
 * configuration by name and returns one of its attributes through the holder. logMessage forwards
 * text to the plug-in's OSEK console. closeSession does nothing.
 */
package com.elnerix.debugger.ka.osek;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;

import corba.oseka.OsekPluginCallBackPOA;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.omg.CORBA.StringHolder;

/**
 * J Callback servant, this servant two functions are called from kernel aware server.
 * 
 *
 */
public class OsekPluginCallBackServant extends OsekPluginCallBackPOA
{
    /** The console. */
    OsekConsoleLogger m_logger = null;
    
    @Override
    public boolean getLCSetting(String launchConfigName, String fullQname, StringHolder value)
    {
        ILaunchManager lcmanager = DebugPlugin.getDefault().getLaunchManager();
        // Cleared first, so the caller gets an empty string when no configuration matches or there
        // is no launch manager.
        value.value = "";//$NON-NLS-1$
        boolean found = false;
        if (lcmanager != null) {
            try {
                ILaunchConfiguration[] list = lcmanager.getLaunchConfigurations();
                for (ILaunchConfiguration lc : list) {
                    // Names are compared ignoring case, and the loop does not stop at a match, so
                    // with duplicate names the last one wins. A missing attribute yields "error"
                    // while found is still true.
                    if (lc.getName().equalsIgnoreCase(launchConfigName)) {
                        value.value = lc.getAttribute(fullQname, "error");//$NON-NLS-1$
                        found = true;
                    }
                }
            } catch (CoreException e) {
                // On failure, found and value keep whatever an earlier match set.
                CWExceptionLogger.log(e);
            }
        }
        return found;
    }
    
    @Override
    public synchronized void logMessage(final String message)
    {
        if (m_logger == null) {
            // Fetched once from the running plug-in and then cached.
            m_logger = OsekPlugin.getDefault().getOsekLogConsole();
        }
        
        m_logger.logMessage(message);
        
    }
    
    @Override
    public void closeSession(final int sessionID)
    {
    }
    
}
