/*
 * Stand-in for the debugger product's CORBA context: the IDE's link to the debugger engine.
 */
package com.elnerix.cdt.debug.cw;

public interface ICorbaContext
{
    void checkConnectionStatus();

    boolean isConnectionOk();

    void addListener(ICorbaListener listener);

    void removeListener(ICorbaListener listener);
}
