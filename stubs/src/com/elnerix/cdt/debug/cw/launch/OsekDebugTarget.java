/*
 * Stand-in for the debugger product's debug target of an OSEK application on the device: one
 * thread, no breakpoints, no memory.
 */
package com.elnerix.cdt.debug.cw.launch;

import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IThread;

public class OsekDebugTarget extends DebugElement implements IDebugTarget
{
    public static final String MODEL_ID = "com.elnerix.debugger.stubs.debugModel"; //$NON-NLS-1$

    private ILaunch m_launch;
    private OsekProcess m_process;
    private OsekThread m_thread;
    private boolean m_terminated;

    public OsekDebugTarget(ILaunch launch, OsekProcess process)
    {
        super(null);
        m_launch = launch;
        m_process = process;
        m_thread = new OsekThread(this);
    }

    void started()
    {
        fireCreationEvent();
        m_thread.fireCreationEvent();
        m_thread.suspended(DebugEvent.CLIENT_REQUEST);
    }

    public String getModelIdentifier()
    {
        return MODEL_ID;
    }

    public IDebugTarget getDebugTarget()
    {
        return this;
    }

    public ILaunch getLaunch()
    {
        return m_launch;
    }

    public IProcess getProcess()
    {
        return m_process;
    }

    public IThread[] getThreads()
    {
        return new IThread[] { m_thread };
    }

    public boolean hasThreads()
    {
        return true;
    }

    public String getName()
    {
        return m_process.getLabel();
    }

    public boolean supportsBreakpoint(IBreakpoint breakpoint)
    {
        return false;
    }

    public boolean canTerminate()
    {
        return !m_terminated;
    }

    public boolean isTerminated()
    {
        return m_terminated;
    }

    public void terminate() throws DebugException
    {
        if (!m_terminated) {
            m_terminated = true;
            m_thread.fireTerminateEvent();
            m_process.terminated();
            fireTerminateEvent();
        }
    }

    public boolean canResume()
    {
        return m_thread.canResume();
    }

    public boolean canSuspend()
    {
        return m_thread.canSuspend();
    }

    public boolean isSuspended()
    {
        return m_thread.isSuspended();
    }

    public void resume() throws DebugException
    {
        m_thread.resume();
    }

    public void suspend() throws DebugException
    {
        m_thread.suspend();
    }

    public void breakpointAdded(IBreakpoint breakpoint)
    {
    }

    public void breakpointRemoved(IBreakpoint breakpoint, IMarkerDelta delta)
    {
    }

    public void breakpointChanged(IBreakpoint breakpoint, IMarkerDelta delta)
    {
    }

    public boolean canDisconnect()
    {
        return false;
    }

    public void disconnect() throws DebugException
    {
    }

    public boolean isDisconnected()
    {
        return false;
    }

    public boolean supportsStorageRetrieval()
    {
        return false;
    }

    public IMemoryBlock getMemoryBlock(long startAddress, long length) throws DebugException
    {
        return null;
    }
}
