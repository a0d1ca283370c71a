/*
 * Stand-in for the debugger product's listener of the CORBA link status.
 */
package com.elnerix.cdt.debug.cw;

public interface ICorbaListener
{
    void connected();

    void disconnecting();

    void disconnected();

    boolean isOkToDisconnect();
}
