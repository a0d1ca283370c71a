/*
 * Stand-in for the debugger product's System Browser action provider.
 */
package com.elnerix.system.browser.ui;

import org.eclipse.ui.IActionBars;

public interface IActionProvider
{
    void setActionBars(IActionBars actionBars);
}
