/*
 * Shows the objects of one ORTI implementation type in a checkable table above a details view,
 * split 3:1 in a vertical sash. The content provider, sorter and per-column label providers are
 * all built from the same ImplObjectInfo, and the user's changes go back to it: a row check box
 * sets whether that object is updated, and a double click on a value cell toggles that attribute's
 * update. The name column always exists. Attribute columns are added only if the info already held
 * objects at construction, and that result, kept in m_columnSetLoaded, also gates SelectObject.
 */
package com.elnerix.debugger.ka.osek.view;

import static com.elnerix.debugger.ka.osek.utils.OrtiGlobal.COLUMN_NAME;

import com.elnerix.debugger.ka.osek.controller.TypeObjectTableColumnLabelProvider;
import com.elnerix.debugger.ka.osek.controller.TypeObjectTableContentProvider;
import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.utils.TypeObjectTableSorter;

import corba.oseka.OrtiObject;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table of the objects of one ORTI type: a name column with the update check box and one column
 * per implementation attribute, above the details of the selected object or cell.
 */
public class TypeObjectTable extends Composite {

	/**
	 * Passed to the providers and sorter as well; every edit made through the table is sent here,
	 * and update() re-evaluates its values.
	 */
	private OrtiImplementation.ImplObjectInfo m_info;
	private TableViewer m_viewer;
	private OrtiItemDetailsView m_details;
	private TypeObjectTableSorter m_sorter;
	/**
	 * Read right after the table is created, before anything recolors it; each column's label
	 * provider receives this table, which exposes the color through getDefaultTableColor.
	 */
	private Color m_defaultTableColor;
	/**
	 * Set once in the constructor and never again here, so attribute columns are never added
	 * later.
	 */
	private boolean m_columnSetLoaded;

	public TypeObjectTable(Composite parent, int style, OrtiImplementation.ImplObjectInfo info) {
		super(parent, style);
		m_info = info;
		setLayout(new FillLayout());
		SashForm sash = new SashForm(this, SWT.VERTICAL);

		// CHECK gives each row the update check box; SINGLE and FULL_SELECTION make a click pick
		// one whole row.
		m_viewer = new TableViewer(sash, SWT.CHECK | SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		final Table table = m_viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		m_defaultTableColor = table.getBackground();
		m_viewer.setContentProvider(new TypeObjectTableContentProvider(info));
		m_sorter = new TypeObjectTableSorter(info);
		m_viewer.setSorter(m_sorter);

		m_details = new OrtiItemDetailsView(sash, SWT.NONE, info);
		sash.setWeights(new int[] { 3, 1 });
		// hyperlinks opened in the details are passed on to this table's listeners
		m_details.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Only detail and data are copied into a fresh event, which notifyListeners then
				// delivers to this composite's own Selection listeners.
				Event e = new Event();
				e.detail = event.detail;
				e.data = event.data;
				notifyListeners(SWT.Selection, e);
			}
		});

		// Added first so it is column 0, the index getAttributeAt skips.
		addColumn(COLUMN_NAME);
		m_columnSetLoaded = info.GetObjects() != null;
		if (m_columnSetLoaded) {
			// Each header text is the attribute name, which getAttributeAt later returns as the
			// clicked cell's attribute.
			for (String attrName : info.getUpdateImplAttributes()) {
				addColumn(attrName);
			}
		}

		table.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				TableItem item = (TableItem) e.item;
				OrtiObject obj = (OrtiObject) item.getData();
				// SWT.CHECK in detail marks a click on the check box itself; any other selection
				// only shows the object's details.
				if (e.detail == SWT.CHECK) {
					m_info.SetUpdateObject(obj.name, item.getChecked());
				} else {
					m_details.showOrtiObject(obj);
				}
			}
		});
		// a click on a value cell shows that attribute; a double click toggles its update
		table.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				String attrName = getAttributeAt(event.x, event.y);
				if (attrName != null) {
					m_details.showOrtiObjectAttribute(getObjectAt(event.x, event.y), attrName);
				}
			}
		});
		table.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event event) {
				String attrName = getAttributeAt(event.x, event.y);
				if (attrName != null) {
					OrtiObject obj = getObjectAt(event.x, event.y);
					m_info.ToggleObjectAttrUpdate(obj, attrName);
					// Refreshes only that object's row so its cells show the new update state.
					m_viewer.refresh(obj);
				}
			}
		});

		// Set last, after all columns and providers exist, so the first fill renders every column.
		m_viewer.setInput(info);
	}

	private void addColumn(final String name) {
		TableViewerColumn column = new TableViewerColumn(m_viewer, SWT.LEFT);
		column.setLabelProvider(new TypeObjectTableColumnLabelProvider(this, name));
		TableColumn tc = column.getColumn();
		tc.setText(name);
		tc.setWidth(120);
		tc.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The sorter keeps the clicked column's name, and refresh re-sorts all rows by it.
				m_sorter.setColumn(name);
				m_viewer.refresh();
			}
		});
	}

	private OrtiObject getObjectAt(int x, int y) {
		TableItem item = m_viewer.getTable().getItem(new Point(x, y));
		return item == null ? null : (OrtiObject) item.getData();
	}

	/**
	 * @return the attribute name of the value cell at x, y; null on the name column or no row
	 */
	private String getAttributeAt(int x, int y) {
		TableItem item = m_viewer.getTable().getItem(new Point(x, y));
		if (item != null) {
			// Starts at 1 to skip the name column; with columns name, A and B, a point inside the
			// row's cell at index 2 returns "B".
			for (int i = 1; i < m_viewer.getTable().getColumnCount(); i++) {
				if (item.getBounds(i).contains(x, y)) {
					return m_viewer.getTable().getColumn(i).getText();
				}
			}
		}
		return null;
	}

	public OrtiImplementation.ImplObjectInfo getImplObject() {
		return m_info;
	}

	public Color getDefaultTableColor() {
		return m_defaultTableColor;
	}

	public boolean isColumnSetLoaded() {
		return m_columnSetLoaded;
	}

	/**
	 * Selects the row of the named object and shows its description.
	 */
	public void SelectObject(String name) {
		// GetObjects was null at construction, so there is nothing to search.
		if (!m_columnSetLoaded) {
			return;
		}
		// Every object whose name equals the given one is selected in turn, so with duplicate
		// names the last match stays selected and shown.
		for (OrtiObject obj : m_info.GetObjects()) {
			if (obj.name.equals(name)) {
				// true makes the viewer scroll the selected row into view.
				m_viewer.setSelection(new StructuredSelection(obj), true);
				m_details.showOrtiObject(obj);
			}
		}
	}

	/**
	 * Evaluates the updated attributes again and redraws the rows.
	 */
	public void update() {
		// Values are re-evaluated first so the refreshed labels read the new ones.
		m_info.UpdateAttributeValues();
		m_viewer.refresh();
	}
}
