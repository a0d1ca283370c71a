package com.elnerix.debugger.ka.osek;

import com.elnerix.system.browser.ui.IActionProvider;

import org.eclipse.ui.IActionBars;

/**
 * Action provided for system browser processes
 *
 * 
 */
public class OSEKActionProvider implements IActionProvider
{
    /**
     * Contributes no actions; the action bars are left as passed in.
     */
    public void setActionBars(IActionBars actionBars)
    {
    }
    
}
