/*
 * Keeps one OrtiImplementation per debugged IProcess in a single shared manager, creating each one
 * the first time it is looked up. A lookup from a debug element follows its launch to the debug
 * target and then to that target's process. A lookup by process returns the cached entry, or
 * builds a new one from the CORBA adapter that the plugin gives for the launch configuration's
 * debugger ID. An entry stays cached until RemoveOrtiImpl is called for its process.
 */
package com.elnerix.debugger.ka.osek.orti.model;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.debugger.ka.osek.OsekPlugin;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IProcess;

/**
 * Manages the various orti implementations. Creates a new implementation
 * for a process that has none yet.
 * Uses the corba server adapters from the registered implementations.  
 */
public class OrtiImplementationManager
{
	public static final String DEBUGGER_ID = "org.eclipse.cdt.launch.DEBUGGER_ID"; //$NON-NLS-1$
	private static OrtiImplementationManager s_ImplMgr = new OrtiImplementationManager();
	private Map<IProcess, OrtiImplementation> m_ProcOrtiImplMap = new HashMap<IProcess, OrtiImplementation>();
	
	private OrtiImplementationManager()
	{		
	}
	
	static public OrtiImplementationManager getDefault()
	{
		return s_ImplMgr;
	}
	public OrtiImplementation GetOrtiImpl(IDebugElement dbgElem)
	{
		IDebugTarget dbgtgt = dbgElem.getLaunch().getDebugTarget();
		if (dbgtgt != null) {
			return GetOrtiImpl(dbgtgt.getProcess());
		}
		return null;
	}
	public void RemoveOrtiImpl(IProcess process)
	{
		m_ProcOrtiImplMap.remove(process);
	}
	public OrtiImplementation GetOrtiImpl(IProcess process)
	{
		OrtiImplementation ortii = m_ProcOrtiImplMap.get(process);
		
		if (ortii == null) {
			//create new orti implementation 
			ILaunchConfiguration launchConf = process.getLaunch().getLaunchConfiguration();
			
			String debuggerID = ""; //$NON-NLS-1$
			
			// If reading the debugger ID throws CoreException, the error is logged, nothing is
			// cached and null is returned, so the next call for the same process tries again.
			try {
				debuggerID = launchConf.getAttribute(DEBUGGER_ID, ""); //$NON-NLS-1$
				ortii = new OrtiImplementation(OsekPlugin.getDefault().getOsekCorbaAdapter(debuggerID),process); 
				m_ProcOrtiImplMap.put(process, ortii);
			} catch (CoreException e) {
				CWExceptionLogger.log(e);
				ortii = null;
			}
		}
		
		return ortii;
	}
}
