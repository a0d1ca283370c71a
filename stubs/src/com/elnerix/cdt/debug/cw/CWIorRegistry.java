/*
 * Stand-in for the debugger product's IOR registry: interface name -> IOR of the servant that
 * serves it, telling its listeners when one is added.
 */
package com.elnerix.cdt.debug.cw;

import com.elnerix.cdt.debug.cw.core.publicintf.IIorRegistryListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CWIorRegistry
{
    private static Map<String, String> s_iors = new HashMap<String, String>();
    private static List<IIorRegistryListener> s_listeners = new LinkedList<IIorRegistryListener>();

    /**
     * @return the IOR registered for the interface, or null; the listener hears of later ones
     */
    public static synchronized String checkRegistry(String interfaceName, IIorRegistryListener listener)
    {
        if (!s_listeners.contains(listener)) {
            s_listeners.add(listener);
        }
        return s_iors.get(interfaceName);
    }

    public static void register(String interfaceName, String ior)
    {
        List<IIorRegistryListener> listeners;
        synchronized (CWIorRegistry.class) {
            s_iors.put(interfaceName, ior);
            listeners = new LinkedList<IIorRegistryListener>(s_listeners);
        }
        for (IIorRegistryListener listener : listeners) {
            listener.iorAdded(interfaceName, ior);
        }
    }

    /**
     * Removes the interface's IOR unless another servant has registered since.
     */
    public static synchronized void unregister(String interfaceName, String ior)
    {
        s_iors.remove(interfaceName, ior);
    }
}
