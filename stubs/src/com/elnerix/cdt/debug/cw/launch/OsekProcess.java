/*
 * Stand-in for the process of an OSEK application that the debugger runs on the device; it ends
 * with its debug target, and takes the kernel-awareness server down with it.
 */
package com.elnerix.cdt.debug.cw.launch;

import com.elnerix.cdt.debug.cw.ka.OsekKAServer;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunch;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.core.model.IStreamsProxy;

public class OsekProcess extends PlatformObject implements IProcess
{
    private ILaunch m_launch;
    private String m_label;
    private OsekKAServer m_server;
    private boolean m_terminated;
    private Map<String, String> m_attributes = new HashMap<String, String>();

    public OsekProcess(ILaunch launch, String label, OsekKAServer server)
    {
        m_launch = launch;
        m_label = label;
        m_server = server;
    }

    public String getLabel()
    {
        return m_label;
    }

    public ILaunch getLaunch()
    {
        return m_launch;
    }

    public IStreamsProxy getStreamsProxy()
    {
        return null;
    }

    public void setAttribute(String key, String value)
    {
        m_attributes.put(key, value);
    }

    public String getAttribute(String key)
    {
        return m_attributes.get(key);
    }

    /**
     * Before termination this stub gives 0, where the IProcess contract throws a DebugException
     * until the process has terminated.
     */
    public int getExitValue() throws DebugException
    {
        return 0;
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
        m_launch.getDebugTarget().terminate();
    }

    void terminated()
    {
        m_terminated = true;
        m_server.stop();
        DebugPlugin.getDefault().fireDebugEventSet(new DebugEvent[] { new DebugEvent(this, DebugEvent.TERMINATE) });
    }
}
