/*
 * Shows an ORTI implementation's objects as a filterable two-level tree of types and their
 * instance names, with a panel beside it that holds a stack of per-type tables and shows only one
 * of them. The constructor schedules a UI job that gives the implementation to the tree as input,
 * expands it two levels, selects the first row and opens the OS table. Tree clicks and table
 * selection events go through selectObject, which queues a UI job that runs doSelectObject. That
 * method builds a TypeObjectTable for a type on first use, keeps it in m_typeToViewMap by type
 * name, rebuilds it while its column set is not loaded, and moves it to the top of the stack.
 * doUpdateCurrentView refreshes the table on top, or opens the OS table if none has been shown
 * yet.
 */
package com.elnerix.debugger.ka.osek.view;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.orti.model.OrtiWellKnownTypes;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal;
import com.elnerix.debugger.ka.osek.utils.OrtiImageResources;

import corba.oseka.ObjectTreeHolder;
import corba.oseka.OrtiImplObject;
import corba.oseka.OrtiObject;
import corba.oseka.TypeObject;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.progress.UIJob;

public class OsekObjectsView extends AbstractOsekView {

	/**
	 * One table per type name; an entry is replaced when its cached table turns out to have no
	 * loaded column set.
	 */
	private Map<String, TypeObjectTable> m_typeToViewMap = new TreeMap<String, TypeObjectTable>();
	private FilteredTree m_objectTree;
	private Composite m_objectStackPanel;
	private StackLayout m_objectStackLayout;

	public OsekObjectsView(Composite parent, int style, OrtiImplementation ortii) {
		super(parent, style, ortii);
		// Filling the tree is deferred to a UI job rather than done inside the constructor.
		populateTree();
	}
	
	@Override
	protected Composite CreateLeftSidePanel() {
		//Build the tree
		PatternFilter patFilter = new PatternFilter();
		// A leading wildcard lets the filter text match anywhere in a label, so "ASK" finds
		// "TASK".
		patFilter.setIncludeLeadingWildcard(true);
		m_objectTree = new FilteredTree(this, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL , patFilter, true);
		FormData data = new FormData();
		data.top = new FormAttachment(0,0);
		data.bottom = new FormAttachment(100,0);
		data.left = new FormAttachment(0,0);
		// Tying the right edge to the sash makes the tree's width follow the sash when it is
		// dragged.
		data.right = new FormAttachment(this.m_sash,0);
		m_objectTree.setLayoutData(data);

		TreeViewer view = m_objectTree.getViewer();
		Color searchTreeColor = this.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND);
		m_objectTree.setBackground(searchTreeColor);
		m_objectTree.getViewer().getTree().setBackground(searchTreeColor);
		
		//styling specific for the objects filter text
		Text text = m_objectTree.getFilterControl();
		((GridData)text.getLayoutData()).verticalIndent = 2;
		((GridData)text.getLayoutData()).horizontalIndent = 10;

		view.getTree().addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			public void widgetSelected(SelectionEvent e) {
				if(e.item instanceof TreeItem) {
					TreeItem item = (TreeItem)e.item;
					// Root rows are type names and child rows are instance names, so a child click
					// uses its parent's text as the type and the child's text as the object to
					// select.
					if(null == item.getParentItem()) {
						selectObject(item.getText(), null);
					} else {
						selectObject(item.getParentItem().getText(), item.getText());
					}
				}
			}
		});
		view.setContentProvider(new ObjectTreeContentProvider());
		view.setLabelProvider(new ObjectTreeLabelProvider());
		view.setComparator(new ObjectTreeComparator());
		view.addFilter(new ViewerFilter() {
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if(element instanceof TypeObject) {
					TypeObject typeobj = (TypeObject)element;
					String type = typeobj.type;
					if(type.equals(OrtiWellKnownTypes.OS.name())) {
						return true;
					}
				}
				return true;
			}
		});
		return m_objectTree;
	}

	@Override
	protected Composite CreateRightSidePanel() {
		// The StackLayout shows only its topControl, and every type table is created as a child of
		// this panel.
		m_objectStackPanel = new Composite(this, SWT.FLAT);
		m_objectStackLayout = new StackLayout();
		m_objectStackPanel.setLayout(m_objectStackLayout);
		return m_objectStackPanel;
	}
	
	private void populateTree() {
		UIJob job = new UIJob("Populate object tree view") {public IStatus runInUIThread(IProgressMonitor monitor) {doPopulateTree();return Status.OK_STATUS;};};
		job.schedule();
	}
	
	/**
	 * Compares the exact text of root rows and of their children, and selects each match it finds,
	 * scheduling one selection job per match; with several matches the tree and the stack end on
	 * whichever match was handled last.
	 */
	private void selectTreeItem(String itemName) {
    	Tree tree = m_objectTree.getViewer().getTree();
    	TreeItem[] items = tree.getItems();
    	for (TreeItem parentItem : items) {
    		if(parentItem.getText().equals(itemName)) {
    			tree.select(parentItem);
    			selectObject(itemName, null);
    		}
    		for (TreeItem item : parentItem.getItems()) {
    			if(item.getText().equals(itemName)) {
    				tree.select(item);
    				selectObject(parentItem.getText(), itemName);
    			}
    		}
    	}
	}
	private void selectObject(final String typeName, final String objectName) {
		UIJob job = new UIJob("Select object " + typeName + " : " + objectName) {public IStatus runInUIThread(IProgressMonitor monitor) {doSelectObject(typeName, objectName);return Status.OK_STATUS;};};
		// A system job is kept out of the progress views, which suits these frequent, short
		// selection jobs.
		job.setSystem(true);
		job.schedule();
	}
	@Override
	protected void doUpdateCurrentView() {
		// topControl is set only by doSelectObject, so null means no type table has been opened
		// yet.
		if (m_objectStackLayout.topControl != null) {
			((TypeObjectTable)m_objectStackLayout.topControl).update();
		} else {
			doSelectObject(OrtiWellKnownTypes.OS.name(), null);
		}
	}

	protected void doPopulateTree() {
		ObjectTreeHolder osekObjects = m_ortii.GetObjectTree();
		// With no object tree, or an empty holder, the tree keeps no input and nothing is opened.
		if (osekObjects != null && osekObjects.value != null) {
			// Level 2 shows each type row already expanded to its instance names.
			m_objectTree.getViewer().setAutoExpandLevel(2);
			m_objectTree.getViewer().setInput(m_ortii);
			Tree tree = m_objectTree.getViewer().getTree();
			if (tree.getItemCount() > 0) {
				TreeItem osObjItem = tree.getItem(0);
				if(!osObjItem.isDisposed()) {
					tree.select(osObjItem);
				}
				// The OS table is opened by name whatever type the first row holds.
				doSelectObject(OrtiWellKnownTypes.OS.name(), null);
			}
		}
	}
	
	protected void doSelectObject(String typeName, String objectName) {
		TypeObjectTable typeView = m_typeToViewMap.get(typeName);
		// A cached table whose column set failed to load is thrown away, so each new selection of
		// that type tries building it again.
		if (typeView != null && !typeView.isColumnSetLoaded()) {
			//remove the objectview whose column set is not loaded
			typeView.setVisible(false);
			typeView.dispose();
			typeView = null;
		}
		if (typeView == null) {
			OrtiImplementation.ImplObjectInfo info = m_ortii.GetImplInfo(typeName);
			if (info != null) {
				// The object list is refreshed before a table is built from this info.
				info.UpdateObjectList();
				typeView = new TypeObjectTable(m_objectStackPanel, SWT.NONE, info);
				// Selection events raised by the table come back through OrtiItemSelectListener,
				// so an item in one table can open another type.
				typeView.addListener(SWT.Selection, new OrtiItemSelectListener());
				// put overwrites the entry of a table that was disposed above.
				m_typeToViewMap.put(typeName, typeView);
			}
		}
		if (typeView != null) {
			if (objectName != null) {
				typeView.SelectObject(objectName);
			}
			// The previous top is hidden only while it is still alive; a table disposed above is
			// skipped.
			if (m_objectStackLayout.topControl != null && !m_objectStackLayout.topControl.isDisposed()) {
				m_objectStackLayout.topControl.setVisible(false);
			}
			m_objectStackLayout.topControl = typeView;
			typeView.setVisible(true);
			// layout(false) repositions the children without flushing their cached sizes.
			m_objectStackPanel.layout(false);
		}
	}

	/**
	 * Handles only the detail ORTI_EVENT_TYPE. An OrtiObject opens its type and selects it, an
	 * OrtiImplObject opens the type with that name, and a String is looked up among the tree rows.
	 */
	class OrtiItemSelectListener implements Listener {
		/**
		 * Events with any other detail value are ignored.
		 */
		public void handleEvent(Event event) {
    		switch (event.detail) {
	    		case OrtiGlobal.ORTI_EVENT_TYPE:
	    			Object data = event.data;
	    			if(data instanceof OrtiObject) {
	    				OrtiObject obj = (OrtiObject)data;
	    				selectObject(obj.ortiType, obj.name);
	    			} else if(data instanceof OrtiImplObject) {
	    				OrtiImplObject iobj = (OrtiImplObject)data;
	    				selectObject(iobj.name, null);
	    			} else if(data instanceof String) {
	    				selectTreeItem((String)data);
	    			}
	    			break;
    		}
		}
	}
	
	class ObjectTreeLabelProvider implements ILabelProvider {
		public void addListener(ILabelProviderListener listener) { }
		public void dispose() { }
		public boolean isLabelProperty(Object element, String property) { return false; }
		public void removeListener(ILabelProviderListener listener) { }
		public Image getImage(Object element) {
			Image img = null;
			if(element instanceof TypeObject) {
				TypeObject tobj = (TypeObject)element;
				if(tobj.isVendorSpecific) {
					img = OrtiImageResources.GetImage(OrtiImageResources.ImageType.VSOrtiImplObject);
				} else {
					img = OrtiImageResources.GetImage(OrtiImageResources.ImageType.OrtiImplObject);
				}
			} else if(element instanceof String) {
				img = OrtiImageResources.GetImage(OrtiImageResources.ImageType.OrtiObject);
			}
			return img;
		}

		public String getText(Object element) {
			// Elements that are neither a TypeObject nor a String keep the text from
			// OrtiGlobal.NADigit(4).
			String elemTxt = OrtiGlobal.NADigit(4);
			if(element instanceof TypeObject) {
				TypeObject typeobj = (TypeObject)element;
				elemTxt = typeobj.type;
			} else if(element instanceof String) {
				elemTxt = (String)element;
			}
			return elemTxt;
		}
	}
	
	class ObjectTreeComparator extends ViewerComparator {
		/**
		 * Types are ordered by type name and instance names alphabetically; a pair of mixed kinds
		 * compares as equal.
		 */
		protected Comparator<Object> getComparator() {
			return new Comparator<Object>() {
				public int compare(Object o1, Object o2) {
					if(o1 instanceof TypeObject && o2 instanceof TypeObject) {
						return ((TypeObject)o1).type.compareTo(((TypeObject)o2).type);
					} else if(o1 instanceof String && o2 instanceof String) {
						return ((String)o1).compareTo((String)o2);
					}
					return 0;
				}
			};
		}
	    /**
	     * ViewerComparator orders rows by category before the comparator, lower first, so roots
	     * ALARM, OS, TASK are shown as OS (-2), TASK (-1), ALARM (0).
	     */
	    public int category(Object element) {
	    	if(element instanceof TypeObject) {
	    		String type = ((TypeObject)element).type;
	    		if(type.equals(OrtiWellKnownTypes.TASK.name())) {
	    			return -1;
	    		} else if(type.equals(OrtiWellKnownTypes.OS.name())) {
	    			return -2;
	    		}
	    	}
	    	return 0;
	    }
	}
	
	class ObjectTreeContentProvider implements ITreeContentProvider {
		public Object[] getChildren(Object parentElement) {
			// A type's children are its instances array; instance-name rows are leaves with no
			// children.
			if (parentElement instanceof TypeObject) {
				TypeObject typeobj = (TypeObject) parentElement;
				if (typeobj.instances != null) {
					return typeobj.instances;
				}
			}
			return new Object[0];
		}
		public Object getParent(Object element) {
			// No parent links are kept, so children are reached only by walking down from the type
			// rows.
			return null;
		}
		public boolean hasChildren(Object element) {
			if (element instanceof TypeObject) {
				TypeObject typeobj = (TypeObject) element;
				if (typeobj.instances != null && typeobj.instances.length > 0) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
		public Object[] getElements(Object inputElement) {
			// The roots are the implementation's object tree; any other input, or a missing tree,
			// gives an empty view.
			if(inputElement instanceof OrtiImplementation) {
				OrtiImplementation impl = (OrtiImplementation)inputElement;
				ObjectTreeHolder objtree = impl.GetObjectTree();
				if(objtree != null && objtree.value != null) {
					return objtree.value;
				}
			}
			return new Object[0];
		}
		public void dispose() {/*not used*/}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {/*not used*/}
	}
}
