/*
 * Stand-in for the debugger product's contributed settings tab (OS awareness).
 */
package com.elnerix.cdt.debug.cw.core.ui.publicintf;

import com.elnerix.cdt.debug.cw.core.publicintf.ISettingsData;

import org.eclipse.swt.widgets.Composite;

public interface ISettingsTab
{
    Composite createContent(ISettingsListener listener, Composite parent, int style);

    String getDisplayName();

    ISettingsData[] getSettingsData();
}
