/*
 * Stand-in for the debugger product's listener of a settings panel's edits.
 */
package com.elnerix.cdt.debug.cw.core.ui.publicintf;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;

public interface ISettingsListener
{
    ModifyListener getModifyListener();

    SelectionListener getSelectionListener();
}
