/*
 * Stand-in for the debugger product's file selection block: a label, a path field and a Browse
 * button, and the check that the path names an existing file.
 */
package com.elnerix.cdt.debug.cw.core.ui;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class InputFileSelectionBlock
{
    private String m_label;
    private String m_dialogTitle;
    private boolean m_required;
    private ModifyListener m_modifyListener;
    private SelectionListener m_selectionListener;
    private Text m_path;
    private String[] m_filterNames;
    private String[] m_filterExtensions;

    /**
     * @param dialogTitle the Browse dialog's title, the label when null
     * @param required whether an empty path is an error
     */
    public InputFileSelectionBlock(String label, String dialogTitle, boolean required,
        ModifyListener modifyListener, SelectionListener selectionListener)
    {
        m_label = label;
        m_dialogTitle = dialogTitle != null ? dialogTitle : label;
        m_required = required;
        m_modifyListener = modifyListener;
        m_selectionListener = selectionListener;
    }

    public Composite createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));
        new Label(composite, SWT.NONE).setText(m_label + ":"); //$NON-NLS-1$
        m_path = new Text(composite, SWT.BORDER);
        m_path.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        if (m_modifyListener != null) {
            m_path.addModifyListener(m_modifyListener);
        }
        Button browse = new Button(composite, SWT.PUSH);
        browse.setText("Browse..."); //$NON-NLS-1$
        browse.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                FileDialog dialog = new FileDialog(m_path.getShell(), SWT.OPEN);
                dialog.setText(m_dialogTitle);
                dialog.setFilterNames(m_filterNames);
                dialog.setFilterExtensions(m_filterExtensions);
                String path = dialog.open();
                if (path != null) {
                    m_path.setText(path);
                }
            }
        });
        if (m_selectionListener != null) {
            browse.addSelectionListener(m_selectionListener);
        }
        return composite;
    }

    public void initialize(String path, boolean readOnly, String[] filterNames, String[] filterExtensions)
    {
        m_filterNames = filterNames;
        m_filterExtensions = filterExtensions;
        m_path.setEditable(!readOnly);
        setFilePath(path);
    }

    public void setFilePath(String path)
    {
        m_path.setText(path);
    }

    public String getFilePath()
    {
        return m_path.getText().trim();
    }

    public boolean isValid()
    {
        return getError() == null;
    }

    /**
     * @return why the path is not valid, or null
     */
    public String getError()
    {
        String path = getFilePath();
        if (path.length() == 0) {
            return m_required ? "no file given" : null; //$NON-NLS-1$
        }
        return new File(path).isFile() ? null : "file " + path + " does not exist"; //$NON-NLS-1$ //$NON-NLS-2$
    }
}
