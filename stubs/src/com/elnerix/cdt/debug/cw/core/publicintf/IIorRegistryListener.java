/*
 * Stand-in for the debugger product's IOR registry listener.
 */
package com.elnerix.cdt.debug.cw.core.publicintf;

public interface IIorRegistryListener
{
    void iorAdded(String interfaceName, String ior);
}
