/*
 * Stand-in for the debugger product's launch of an OSEK application, which can't be had: it starts
 * the kernel-awareness server stand-in and a process, debug target and thread that stand in for
 * the application on the device.
 */
package com.elnerix.cdt.debug.cw.launch;

import com.elnerix.cdt.debug.cw.ka.OsekKAServer;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.ILaunchConfigurationDelegate;

public class OsekLaunchDelegate implements ILaunchConfigurationDelegate
{
    /** The debugger of the launch attribute org.eclipse.cdt.launch.DEBUGGER_ID. */
    public static final String DEBUGGER = "com.elnerix.debugger.stubs.debugger"; //$NON-NLS-1$
    /** The interface name under which the KA server's IOR is registered. */
    public static final String SERVANT_ID = "IOsekKernelAware"; //$NON-NLS-1$

    public void launch(ILaunchConfiguration configuration, String mode, ILaunch launch, IProgressMonitor monitor)
    {
        OsekProcess process = new OsekProcess(launch, configuration.getName(), OsekKAServer.start(SERVANT_ID));
        launch.addProcess(process);
        OsekDebugTarget target = new OsekDebugTarget(launch, process);
        launch.addDebugTarget(target);
        target.started();
    }
}
