/*
 * Stand-in for the debugger product's thread of an OSEK application on the device: it suspends,
 * resumes, steps and terminates with the usual debug events, and has no stack frames.
 */
package com.elnerix.cdt.debug.cw.launch;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.DebugElement;
import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.debug.core.model.IStackFrame;
import org.eclipse.debug.core.model.IThread;

public class OsekThread extends DebugElement implements IThread
{
    private boolean m_suspended;

    public OsekThread(OsekDebugTarget target)
    {
        super(target);
    }

    public String getModelIdentifier()
    {
        return OsekDebugTarget.MODEL_ID;
    }

    void suspended(int detail)
    {
        m_suspended = true;
        fireSuspendEvent(detail);
    }

    public String getName()
    {
        return "OSEK application"; //$NON-NLS-1$
    }

    public IStackFrame[] getStackFrames()
    {
        return new IStackFrame[0];
    }

    public boolean hasStackFrames()
    {
        return false;
    }

    public int getPriority()
    {
        return 0;
    }

    public IStackFrame getTopStackFrame()
    {
        return null;
    }

    public IBreakpoint[] getBreakpoints()
    {
        return new IBreakpoint[0];
    }

    public boolean canResume()
    {
        return m_suspended && !isTerminated();
    }

    public boolean canSuspend()
    {
        return !m_suspended && !isTerminated();
    }

    public boolean isSuspended()
    {
        return m_suspended && !isTerminated();
    }

    public void resume() throws DebugException
    {
        m_suspended = false;
        fireResumeEvent(DebugEvent.CLIENT_REQUEST);
    }

    public void suspend() throws DebugException
    {
        suspended(DebugEvent.CLIENT_REQUEST);
    }

    public boolean canStepInto()
    {
        return canResume();
    }

    public boolean canStepOver()
    {
        return canResume();
    }

    public boolean canStepReturn()
    {
        return canResume();
    }

    public boolean isStepping()
    {
        return false;
    }

    public void stepInto() throws DebugException
    {
        step(DebugEvent.STEP_INTO);
    }

    public void stepOver() throws DebugException
    {
        step(DebugEvent.STEP_OVER);
    }

    public void stepReturn() throws DebugException
    {
        step(DebugEvent.STEP_RETURN);
    }

    private void step(int detail)
    {
        m_suspended = false;
        fireResumeEvent(detail);
        suspended(DebugEvent.STEP_END);
    }

    public boolean canTerminate()
    {
        return getDebugTarget().canTerminate();
    }

    public boolean isTerminated()
    {
        return getDebugTarget().isTerminated();
    }

    public void terminate() throws DebugException
    {
        getDebugTarget().terminate();
    }
}
