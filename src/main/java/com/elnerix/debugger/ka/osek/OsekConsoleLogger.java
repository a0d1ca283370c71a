/*
 * Finds or creates the console named OSEK on the first logMessage call and keeps its stream for
 * later calls. Each message is printed with the current time in front, using the format from
 * OrtiGlobal. CreateConsole reuses a console of that name if one is registered; otherwise it
 * builds one with the OSEK logo icon, registers it and shows it. logMessage is synchronized, so
 * the console is set up once and concurrent lines do not interleave.
 */
package com.elnerix.debugger.ka.osek;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal;
import com.elnerix.debugger.ka.osek.utils.OrtiImageResources;

import java.text.DateFormat;
import java.util.Date;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsole;
import org.eclipse.ui.console.IConsoleManager;
import org.eclipse.ui.console.MessageConsole;
import org.eclipse.ui.console.MessageConsoleStream;

/**
 * Logs time-stamped messages to the OSEK console.
 *
 * 
 */
public class OsekConsoleLogger
{

    public static final String OSEK_CONSOLE_NAME = "OSEK"; //$NON-NLS-1$
    /**
     * Null until the first logMessage call, which uses it to decide whether CreateConsole must
     * run.
     */
    private MessageConsole m_console;

    private MessageConsoleStream m_consoleStream;

    /**
     * Creates the OSEK console, or takes the one with that name that already exists.
     */
    private void CreateConsole()
    {
        
        final ConsolePlugin plugin = ConsolePlugin.getDefault();
        final IConsoleManager conMan = plugin.getConsoleManager();
        
        IConsole[] consoles = conMan.getConsoles();
        // The name match is exact and case-sensitive, and the first match is cast to
        // MessageConsole.
        for (int i = 0; i < consoles.length; i++) {
            if (consoles[i].getName().equals(OSEK_CONSOLE_NAME)) {
                // An OSEK console already exists (the plug-in restarted): log to it.
                m_console = (MessageConsole) consoles[i];
                m_consoleStream = m_console.newMessageStream();
                return;
                
            }
        }
        Image osekConsoleIcon = null;
        try {
            osekConsoleIcon = OrtiImageResources.GetImage(OrtiImageResources.ImageType.OsekLogo);
        } catch (Exception exc) {
            // If the icon cannot be loaded, the failure is logged and the console is still
            // created, with a null image.
            CWExceptionLogger.log(exc);
        }
        
        // no console found, so create a new one
        m_console = new MessageConsole(OSEK_CONSOLE_NAME, ImageDescriptor.createFromImage(osekConsoleIcon));
        conMan.addConsoles(new IConsole[] { m_console });
        // Only a newly created console is brought into view; a reused one is not.
        conMan.showConsoleView(m_console);
        m_consoleStream = m_console.newMessageStream();
    }

    public synchronized void logMessage(final String message)
    {
        if (m_console == null) {
            CreateConsole();
        }
        
        try {
            // Time-only medium style in the default locale, so no date appears in the line.
            DateFormat df = DateFormat.getTimeInstance(DateFormat.MEDIUM);
            m_consoleStream.println(String.format(OrtiGlobal.DEFAULT_LOG_MSG_FORMAT, df.format(new Date()), message));
            m_consoleStream.flush();
        } catch (Exception e) {
            
            // A failure while formatting or printing is logged, and that message is dropped
            // without reaching the caller.
            CWExceptionLogger.log(e);
        }
    }
}
