/*
 * Stand-in for the debugger product's exception logger: writes to the Eclipse error log.
 */
package com.elnerix.cdt.debug.cw;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class CWExceptionLogger
{
    public static void log(Throwable e)
    {
        Platform.getLog(CWExceptionLogger.class).log(
            new Status(IStatus.ERROR, "com.elnerix.debugger.stubs", String.valueOf(e.getMessage()), e)); //$NON-NLS-1$
    }
}
