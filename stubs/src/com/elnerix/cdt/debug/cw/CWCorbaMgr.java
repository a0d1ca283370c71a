/*
 * Stand-in for the debugger product's CORBA manager, which can't be had: one GlassFish ORB and its
 * RootPOA for the whole IDE.
 */
package com.elnerix.cdt.debug.cw;

import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class CWCorbaMgr
{
    private static ORB s_orb;
    private static POA s_rootPOA;
    private static Context s_context;

    /**
     * Starts the IDE's ORB on first use. ORB.init finds GlassFish's ORB class through the thread
     * context class loader, which inside OSGi must be this bundle's.
     */
    public static synchronized ICorbaContext init(String[] args)
    {
        if (s_context == null) {
            Thread thread = Thread.currentThread();
            ClassLoader previous = thread.getContextClassLoader();
            thread.setContextClassLoader(CWCorbaMgr.class.getClassLoader());
            try {
                // loopback only; a call to a server that has gone fails at once
                Properties props = new Properties();
                props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$
                props.setProperty("com.sun.corba.ee.transport.ORBTCPConnectTimeouts", "100:1000:50:500"); //$NON-NLS-1$ //$NON-NLS-2$
                s_orb = ORB.init(args == null ? new String[0] : args, props);
                s_rootPOA = POAHelper.narrow(s_orb.resolve_initial_references("RootPOA")); //$NON-NLS-1$
                s_rootPOA.the_POAManager().activate();
                s_context = new Context();
            } catch (Exception e) {
                CWExceptionLogger.log(e);
            } finally {
                thread.setContextClassLoader(previous);
            }
        }
        return s_context;
    }

    public static org.omg.CORBA.Object activateObject(ICorbaContext context, Servant servant)
    {
        try {
            return s_rootPOA.id_to_reference(s_rootPOA.activate_object(servant));
        } catch (Exception e) {
            CWExceptionLogger.log(e);
            return null;
        }
    }

    public static void deactivateObject(Servant servant)
    {
        try {
            s_rootPOA.deactivate_object(s_rootPOA.servant_to_id(servant));
        } catch (Exception e) {
            CWExceptionLogger.log(e);
        }
    }

    /**
     * The remote object becomes one of the context's links.
     */
    public static org.omg.CORBA.Object iorToObject(ICorbaContext context, String ior)
    {
        org.omg.CORBA.Object obj = s_orb.string_to_object(ior);
        ((Context) context).m_links.add(obj);
        return obj;
    }

    /**
     * The link is ok while one of the remote objects reached through it answers. Listeners hear
     * of each change.
     */
    private static class Context implements ICorbaContext
    {
        private List<org.omg.CORBA.Object> m_links = new LinkedList<org.omg.CORBA.Object>();
        private List<ICorbaListener> m_listeners = new LinkedList<ICorbaListener>();
        private boolean m_ok = false;

        public synchronized void checkConnectionStatus()
        {
            m_links.removeIf(obj -> {
                try {
                    return obj._non_existent();
                } catch (Exception e) {
                    return true;
                }
            });
            boolean ok = !m_links.isEmpty();
            boolean changed = ok != m_ok;
            m_ok = ok;
            if (changed) {
                for (ICorbaListener listener : new LinkedList<ICorbaListener>(m_listeners)) {
                    if (ok) {
                        listener.connected();
                    } else {
                        listener.disconnecting();
                        listener.disconnected();
                    }
                }
            }
        }

        public synchronized boolean isConnectionOk()
        {
            return m_ok;
        }

        public synchronized void addListener(ICorbaListener listener)
        {
            if (!m_listeners.contains(listener)) {
                m_listeners.add(listener);
            }
        }

        public synchronized void removeListener(ICorbaListener listener)
        {
            m_listeners.remove(listener);
        }
    }
}
