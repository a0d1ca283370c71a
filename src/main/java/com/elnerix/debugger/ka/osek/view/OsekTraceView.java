/*
 * Shows an OSEK trace view: a checkable tree of traceable attributes on the left, and on the right
 * a table with one row per traced attribute and one column per trace slot, plus spinners for slot
 * count and sampling time. Checking tree items marks trace elements in the shared TraceModel. Both
 * tree checks and spinner changes schedule a background job that sends the trace parameters. A
 * resume debug event flags the model for an update, and updateColumns applies that update on the
 * next view update, then relabels the slot columns. A table context menu picks the integer base
 * and enum display for the selected row.
 */
package com.elnerix.debugger.ka.osek.view;

import com.elnerix.debugger.ka.osek.orti.model.OrtiAttributeTraceElement;
import com.elnerix.debugger.ka.osek.orti.model.OrtiAttributeTraceElement.TracedValue;
import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation.ImplObjectInfo;
import com.elnerix.debugger.ka.osek.orti.model.TraceElementViewNode;
import com.elnerix.debugger.ka.osek.orti.model.TraceModel;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal.EnumValueShow;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal.IntBases;
import com.elnerix.debugger.ka.osek.utils.OrtiImageResources;
import com.elnerix.debugger.ka.osek.utils.OrtiImageResources.ImageType;

import corba.oseka.EOP_ATTRTYPE;
import corba.oseka.OrtiImplObject;
import corba.oseka.OrtiObject;
import corba.oseka.OrtiObjectAttribute;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class OsekTraceView extends AbstractOsekView {

	/**
	 * The widget fields are assigned by the panel factory methods, which must already have run
	 * when the constructor body starts, since it uses them at once; giving these fields
	 * initializers would reset them after super returns.
	 */
	private TreeViewer fAttrTree;
	private TableViewer fTraceView;
	private Spinner fSpinSampleTime;
	private Spinner fSpinSlots;
	private TraceModel fTrace;
	private Menu fTraceViewMenu;
	/**
	 * System job that pushes the model's trace parameters; every UI change reuses this one
	 * instance instead of creating a new job.
	 */
	private Job fSendParamsJob;
	
	/**
	 * Columns are built before the table gets its input, so the first refresh already has one
	 * column per slot; the job is created last, and SendTraceParams tolerates it being null until
	 * then.
	 */
	public OsekTraceView(Composite parent, int style, OrtiImplementation ortii) {
		super(parent, style, ortii);
		fTrace = ortii.getTrace();
		updateColumns();
		fTraceView.setInput(fTrace);
		fAttrTree.setInput(fTrace);
		updatePanel();	
		//a non modal job to send trace parameters according to the user UI changes
		fSendParamsJob = new Job("Send Trace Params") {			
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				if(fTrace != null)
					fTrace.SendTraceParameters();				
				return Status.OK_STATUS;
			}
		};
		// A system job is kept out of the progress UI, so frequent spinner clicks show no progress
		// entries.
		fSendParamsJob.setSystem(true);
	}	

	/**
	 * Builds the left panel: a caption, a separator and a checkbox tree whose roots come from the
	 * trace model through TraceTreeContentProvider.
	 */
	protected Composite CreateLeftSidePanel() {
		Composite lpanel = new Composite(this, SWT.NONE);
		GridLayout grlay;		
		grlay = new GridLayout();
		grlay.marginHeight = 1;
		grlay.marginWidth = 1;
		lpanel.setLayout(grlay);
		lpanel.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		Label label = new Label(lpanel, SWT.NONE);
		label.setText("Traceable attributes:");
		GridData grdata = new GridData(SWT.FILL, GridData.CENTER, true, false);
		grdata.verticalIndent = 1;
		label.setLayoutData(grdata);
		label.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		label = new Label(lpanel, SWT.HORIZONTAL | SWT.SEPARATOR);
		label.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		label.setLayoutData(new GridData(SWT.FILL, GridData.CENTER, true, false));
		
		fAttrTree = new TreeViewer(lpanel, SWT.CHECK);
		fAttrTree.setAutoExpandLevel(3);
		fAttrTree.setContentProvider(new TraceTreeContentProvider());		
		fAttrTree.setLabelProvider(new TraceTreeLabelProvider());
		Tree tree = fAttrTree.getTree();
		tree.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		tree.addSelectionListener(new SelectionAdapter() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only check box toggles change tracing; plain row selection in the tree is
				// ignored.
				if(e.detail == SWT.CHECK) {
					TreeItem item = (TreeItem)e.item;
					handleTreeItemSelection(item);
				}
			}
		});
		return lpanel;
	}
	
	/**
	 * Builds the right panel: a control row with the two read-only spinners, then the trace table
	 * with a single "Attribute" column; the slot columns are added later by updateColumns.
	 */
	protected Composite CreateRightSidePanel() {
		Composite rpanel = new Composite(this, SWT.NONE);
		GridLayout grlay;
		
		grlay = new GridLayout();
		grlay.marginHeight = 1;
		grlay.marginWidth = 1;
		grlay.verticalSpacing = 0;
		rpanel.setLayout(grlay);
		
		Composite ctrlpan = new Composite(rpanel, SWT.SHADOW_ETCHED_IN);
		GridData grdata = new GridData(SWT.FILL, GridData.CENTER, false, false);
		ctrlpan.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		grdata.verticalIndent = 0;
		grdata.verticalAlignment = SWT.NONE;
		ctrlpan.setLayoutData(grdata);
		
		grlay = new GridLayout(7, false);
		grlay.marginHeight = 1;
		ctrlpan.setLayout(grlay);
		Label label = new Label(ctrlpan, SWT.LEFT);
		label.setText("Trace buffer slots:");
		label.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		grdata = new GridData(SWT.FILL, GridData.CENTER, false, false);
		grdata.verticalAlignment = SWT.NONE;
		grdata.verticalIndent = 0;
		label.setLayoutData(grdata);
		fSpinSlots = new Spinner(ctrlpan, SWT.READ_ONLY);
		grdata = new GridData(SWT.FILL, GridData.CENTER, false, false);		
		fSpinSlots.setLayoutData(grdata);
		fSpinSlots.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));		
		fSpinSlots.setToolTipText("Set the trace buffer slots for each attribute.");
		fSpinSlots.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {				
				// The model stores the new slot count before the job runs, so the job sends the
				// value just chosen; the table columns follow on the next updateColumns.
				fTrace.setSlots(fSpinSlots.getSelection());
				SendTraceParams();				
			}
		});
		
		label = new Label(ctrlpan, SWT.RIGHT);
		label.setText("Sampling time:");
		label.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		grdata = new GridData();
		grdata.horizontalIndent = 25;
		label.setLayoutData(grdata);
		fSpinSampleTime = new Spinner(ctrlpan, SWT.READ_ONLY);
		fSpinSampleTime.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		fSpinSampleTime.setToolTipText("Set the sampling time interval that \n the KA plugin will compute the attribute values.");
		fSpinSampleTime.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				//set the new value in Millis
				int time = fSpinSampleTime.getSelection();
				fTrace.setSamplingTime(time);
				//send the new values to IM
				SendTraceParams();
			}
		});
		label = new Label(ctrlpan, SWT.LEFT);
		label.setText(" miliseconds");
		label.setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		
		fTraceView = new TableViewer(rpanel, SWT.SINGLE | SWT.H_SCROLL |
				SWT.V_SCROLL | SWT.FULL_SELECTION);
		fTraceView.setContentProvider(new TraceElementTableContentProvider());
		Table table = fTraceView.getTable();
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));		
		table.setLinesVisible(true);
		table.setHeaderVisible(true);		
		// Column 0 holds the attribute ID; every later column index i maps to slot i - 1 in the
		// label provider.
		TableViewerColumn tvc = new TableViewerColumn(fTraceView, SWT.RIGHT);
		tvc.getColumn().setText("Attribute");
		tvc.getColumn().pack();		
		fTraceView.setLabelProvider(new TraceElementTableLabelProvider());		
		
		addTableMenu(table);
		return rpanel;
	}
	
	/**
	 * Runs each time the context menu opens and syncs the radio items with the first selected row;
	 * with no selection it returns and leaves the items unchanged.
	 */
	private void handleShowMenu() {
		TableItem[] items = fTraceView.getTable().getSelection();
		TableItem item = null;
		OrtiObjectAttribute attr = null;
		OrtiAttributeTraceElement te = null;
		if(items != null && items.length > 0) {
			item = items[0];
			te = (OrtiAttributeTraceElement)item.getData();
			attr = te.getAttribute();
		}
		if(te == null)
			return;
				
		//check enumeration menu items
		boolean show=true, select=true;
		OrtiImplementation ortii = fTrace.GetImpl();
		ImplObjectInfo info = ortii.GetImplInfo(te.getImplObject());
		// A null result means no display choice is stored yet for this attribute name; no enum
		// item is then selected, and the base items stay enabled, because LabelOnly.equals(null)
		// is false.
		EnumValueShow eshow = info.GetEnumDisplay().get(attr.implAttributeName);
		for(MenuItem mitem : fTraceViewMenu.getItems()) {
			Object obj = mitem.getData();
			if(obj instanceof EnumValueShow) {
				// Enum display items are enabled only for OP_ENUM attributes, and one is selected
				// only if it matches the stored choice.
				show = attr != null && attr.type.equals(EOP_ATTRTYPE.OP_ENUM);
				select = false;
				if(show && te != null) {
					select = eshow != null && eshow.equals(mitem.getData());
				}				
				mitem.setSelection(select);
				mitem.setEnabled(show);
			}			
		}
		
		//check integer base menu item
		show = !EnumValueShow.LabelOnly.equals(eshow) ||
				attr.type.equals(EOP_ATTRTYPE.OP_CTYPE);
		for(MenuItem mitem : fTraceViewMenu.getItems()) {
			Object obj = mitem.getData();
			if(obj instanceof OrtiGlobal.IntBases) {
				OrtiGlobal.IntBases base = (OrtiGlobal.IntBases)obj;
				// representBase holds the radix itself, as stored by handleIntFormatMenuItemSelect.
				select = base.getBase() == attr.representBase;
				mitem.setSelection(select);
				mitem.setEnabled(show);
			}
		}
	}
	
	/**
	 * Stores the chosen radix on the selected row's attribute and repaints only that row; without
	 * a selection nothing changes.
	 */
	private void handleIntFormatMenuItemSelect(int base) {
		TableItem[] items = fTraceView.getTable().getSelection();
		TableItem item = null;
		OrtiObjectAttribute attr = null;
		OrtiAttributeTraceElement te = null;
		if(items != null && items.length > 0) {
			item = items[0];
			te = (OrtiAttributeTraceElement)item.getData();
			attr = te.getAttribute();
			attr.representBase = (short) base;
			fTraceView.refresh(te);
		}
	}
	
	private void handleEnumShowMenuItemSelect(EnumValueShow eShow) {
		TableItem[] items = fTraceView.getTable().getSelection();
		TableItem item = null;
		OrtiObjectAttribute attr = null;
		OrtiAttributeTraceElement te = null;
		if(items != null && items.length > 0) {
			item = items[0];
			te = (OrtiAttributeTraceElement)item.getData();
			attr = te.getAttribute();
			OrtiImplementation ortii = fTrace.GetImpl();
			ImplObjectInfo info = ortii.GetImplInfo(te.getImplObject());
			// The display choice is kept per implementation object and keyed by attribute name, so
			// it is shared by every row with that object and name; all rows are refreshed here.
			info.GetEnumDisplay().put(attr.implAttributeName, eShow);
			fTraceView.refresh();
		}
	}
	
	/**
	 * The Show listener is needed because the radio states depend on the row selected when the
	 * menu opens.
	 */
	private void addTableMenu(Table table) {
		fTraceViewMenu = new Menu(table);
		table.setMenu(fTraceViewMenu);
		fTraceViewMenu.addListener(SWT.Show, new Listener() {			
			@Override
			public void handleEvent(Event event) {	
				handleShowMenu();
			}
		});
		
		//add integer base format menu items
		for (final IntBases intBase : IntBases.values()) {
			MenuItem item = new MenuItem(fTraceViewMenu, SWT.RADIO);
			item.setText(intBase.name());
			item.setData(intBase);
			item.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					MenuItem item = (MenuItem)e.widget;
					// The numeric radix from the enum, not the enum constant, is passed on and
					// stored in representBase.
					handleIntFormatMenuItemSelect(((IntBases)item.getData()).getBase());
				}
			});
		}
		//top menu item separator
		new MenuItem(fTraceViewMenu, SWT.SEPARATOR);
		//add enumeration menu items
		for (final EnumValueShow eShow : EnumValueShow.values()) {
			final MenuItem mitem = new MenuItem(fTraceViewMenu, SWT.RADIO);
			mitem.setText(eShow.label);
			mitem.setData(eShow);
			mitem.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {					
					EnumValueShow showe = (EnumValueShow)mitem.getData();
					handleEnumShowMenuItemSelect(showe);
				}
			});
		}	
	}
	
	/**
	 * Spinner.setValues takes selection, minimum, maximum, digits, increment and page increment;
	 * sampling time spans 50 to 500 ms in steps of 50, and slots step by 10 within the model's
	 * limits.
	 */
	private void updatePanel() {
		fSpinSlots.setValues(fTrace.getSlots(), TraceModel.MIN_VIEW_TRACE_SLOTS, TraceModel.MAX_VIEW_TRACE_SLOTS, 0, 10, 10);
		fSpinSampleTime.setValues(fTrace.getSamplingTime(), 50, 500, 0, 50, 100);
	}

	/**
	 * Adds slot columns as needed, titles each with its sampled time offset and hides surplus
	 * columns; nothing is done while the model is dirty.
	 */
	private void updateColumns() {
		if(fTrace.isDirty())
			return;
		if(fTrace.isUpdateNeeded())
			fTrace.UpdateElementTraceDataAll();
		int slots = fTrace.getSlots();
		int columnCount = fTraceView.getTable().getColumnCount();
		if(columnCount < slots) {
			// Grows the table to slots + 1 columns: with 1 column and 10 slots, 10 are added; with
			// 5 columns and 10 slots, 10 - 4 = 6 are added, giving 11 either way.
			for (int i = 0; i < slots - (columnCount -1); i++) {
				new TableViewerColumn(fTraceView, SWT.RIGHT);
			}
			// The label provider is set again after columns are added so that it also serves the
			// new columns.
			fTraceView.setLabelProvider(new TraceElementTableLabelProvider());
		}
		columnCount = fTraceView.getTable().getColumnCount();
		Table table = fTraceView.getTable();
		TableColumn tblcol = table.getColumn(0);
		TracedValue[] sampledtimes = fTrace.getSampledSlots();
		int filledSlots = sampledtimes.length;
		for (int i = 1; i < columnCount; i++) {
			tblcol = table.getColumn(i); 
			if(i <= slots) {				
				if(i <= filledSlots) {
					// Header i shows the time offset of sampled slot i - 1; slots not yet sampled
					// show a placeholder.
					tblcol.setText("+" + sampledtimes[i - 1].value + " ms");
				}
				else {
					tblcol.setText("+(?ms)");
				}
								
				// A width of 0 marks a new or previously hidden column, which is given a width and
				// packed to fit its header.
				if(tblcol.getWidth() == 0) {
					tblcol.setWidth(30);
					tblcol.pack();
				}
			}
			else {
				// Columns are never removed; when the slot count shrinks, the extra ones are
				// hidden by zero width.
				tblcol.setWidth(0);
			}			
		}
		
	}
	
	/**
	 * Updates the tri-state check marks from the given item up to the root: an item is grayed if
	 * any child is grayed or differs from the passed state, and a grayed item forces every
	 * ancestor to checked and grayed. Example: children A checked and B unchecked, called with
	 * checked = true, so B differs and the parent becomes checked and grayed.
	 */
	private void checkPath(TreeItem item, boolean checked, boolean grayed) {
		if (item == null) return;
		//perform a method that change the grayed and check state of the parents of the
		//current item after one of it's childs check state was change
	     if (grayed) {
	         checked = true;
	     } else {
	         int index = 0;
	         for (index = 0; index < item.getItems().length; index++) {
	             TreeItem child = item.getItems()[index];
	             if (child.getGrayed() || checked != child.getChecked()) {
	                 checked = grayed = true;
	                 break;
	             }
	         }
	     }
	     item.setChecked(checked);
	     item.setGrayed(grayed);
	     //walk to the parent item
	     checkPath(item.getParentItem(), checked, grayed);
	}
	
	/**
	 * Clears gray on the item and gives it and every descendant the same check state, depth first.
	 */
	private void checkItems(TreeItem item, boolean checked) {
		//an traversal method to update the check state on all childs of the given item after
		//any of their parents check state was change
		item.setGrayed(false);
		item.setChecked(checked);
		TreeItem[] items = item.getItems();
		for (int i = 0; i < items.length; i++) {
			checkItems(items[i], checked);
		}		
	}
	
	@Override
	protected void doUpdateCurrentView() {
		// Columns must match the current slot count before the rows are repainted.
		updateColumns();
		fTraceView.refresh();
	}
	
	private void SendTraceParams() {
		if(fSendParamsJob != null)
			fSendParamsJob.schedule();
	}
	
	/**
	 * Order matters: the model is updated first, the tree node is refreshed, and the table input
	 * is reset so its rows are rebuilt from the newly traced elements. Only then are the check
	 * marks fixed and the job scheduled, so it sends the new selection.
	 */
	private void handleTreeItemSelection(TreeItem titem) {
		boolean checked = titem.getChecked();
		TraceElementViewNode node = (TraceElementViewNode)titem.getData();
		setTraceElements(node, checked);
		fAttrTree.refresh(node);
		fTraceView.setInput(fTrace);
		checkItems(titem, checked);
		checkPath(titem.getParentItem(), checked, false);
		//send the new trace params to the IM
		SendTraceParams();
	}
	
	/**
	 * Group nodes pass the state to all their children recursively; only leaves, whose data is a
	 * trace element, change the model's traced set and the element's own flag.
	 */
	private void setTraceElements(TraceElementViewNode node, boolean trace) {
		node.setChecked(trace);
		Object obj = node.getData();
		if(!(obj instanceof OrtiAttributeTraceElement)) {
			for (Object n : node.getChilds())
				setTraceElements((TraceElementViewNode)n, trace);
		}
		else {
			fTrace.SetTracedAttr((OrtiAttributeTraceElement)obj, trace);
			((OrtiAttributeTraceElement)obj).setTraced(trace);
		}
	}
	
	@Override
	protected void handleDebugEvent(DebugEvent event) {
		// Suspend refreshes the view; resume only flags the model, so the data reload happens
		// later in updateColumns.
		if (event.getKind() == DebugEvent.SUSPEND) {
			updateView();
		} else
		if (event.getKind() == DebugEvent.RESUME) {
			fTrace.setNeedUpdate(true);
		}
	}
	
	/**
	 * Tree structure comes from TraceElementViewNode children, with the model's traceable
	 * attribute hierarchy as roots; getParent returns null, so the viewer cannot walk up from an
	 * element.
	 */
	class TraceTreeContentProvider implements ITreeContentProvider {
		
		@Override
		public Object[] getChildren(Object parentElement) {
			if(parentElement instanceof TraceElementViewNode) {
				TraceElementViewNode tevn = (TraceElementViewNode)parentElement;
				return tevn.getChilds();
			}
			return new Object[0];
		}

		@Override
		public Object getParent(Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			if(element instanceof TraceElementViewNode) {
				TraceElementViewNode tevn = (TraceElementViewNode)element;
				if (tevn.getChilds().length > 0)
					return true;
				return false;
			}
			return false;
		}

		@Override
		public Object[] getElements(Object inputElement) {
			if(inputElement instanceof TraceModel) {
				return ((TraceModel)inputElement).GetTraceableAttrHierarchy();
			}
			return new Object[0];
		}

		@Override
		public void dispose() {}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput){}
	}
	
	class TraceTreeLabelProvider extends StyledCellLabelProvider {		
		@Override
		public boolean isLabelProperty(Object element, String property) {			
			return false;
		}
		
		/**
		 * Picks the icon and text from the node's data: an implementation object, an ORTI object,
		 * or else a trace element shown by its attribute name. Each repaint also copies the node's
		 * checked flag onto the tree item, its subtree and its ancestors, so the marks follow the
		 * model after a refresh.
		 */
		@Override
		public void update(ViewerCell cell) {
			if(cell.getColumnIndex() == 0) {
				Object element = cell.getElement();
				if(element instanceof TraceElementViewNode) {
					TraceElementViewNode tevn = (TraceElementViewNode)element;	
					Object obj = tevn.getData();
					Image img = null;
					String text = null;
					if(obj instanceof OrtiImplObject) {
						img = OrtiImageResources.GetImage(ImageType.OrtiImplObject);
						text = ((OrtiImplObject)obj).name;
					}	
					else {
						if(obj instanceof OrtiObject) {
							img = OrtiImageResources.GetImage(ImageType.OrtiObject);
							text = ((OrtiObject)obj).name;
						}
						else {
							img = OrtiImageResources.GetImage(ImageType.OrtiAttribute);
							text = ((OrtiAttributeTraceElement)obj).getAttribute().implAttributeName;
						}						
					}
					cell.setImage(img);
					cell.setText(text);
					//update check state of the tree items
					Widget widget = cell.getItem();
					if(widget instanceof TreeItem) {
						boolean checked = tevn.isChecked();
						TreeItem ti = (TreeItem)widget;
						checkItems(ti, checked);
						checkPath(ti.getParentItem(), checked, false);
					}					
				}
			}
			
		}
	}

	class TraceElementTableContentProvider implements IStructuredContentProvider {
		
		@Override
		public Object[] getElements(Object inputElement) {
			
			if(inputElement instanceof TraceModel) {
				// Rows are the model's currently traced elements, so they change whenever the
				// table input is reset after a tree check.
				return ((TraceModel)inputElement).GetCurrentTracedElements(true);
			}
			return new Object[0];
		}

		@Override
		public void dispose() {}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
	}
	
	class TraceElementTableLabelProvider extends StyledCellLabelProvider {
		
		@Override
		public boolean isLabelProperty(Object element, String property) {			
			return false;
		}
		
		/**
		 * Column 0 shows the element ID and icon. Column i shows the element's value for slot i -
		 * 1, but only when that value's epoch ID matches the model's sampled slot; otherwise the
		 * not-available text sized for the attribute remains. A value counts as valid only if it
		 * is not flagged erroneous and its text contains no "?".
		 */
		@Override
		public void update(ViewerCell cell) {
			
			OrtiAttributeTraceElement traceElem = (OrtiAttributeTraceElement)cell.getElement();
			int columnIndex = cell.getColumnIndex();
			if(columnIndex == 0) {
				cell.setText(traceElem.getID());
				Image img = OrtiImageResources.GetImage(ImageType.TracedAttr);
				cell.setImage(img);
			}
			else {
				OrtiObjectAttribute attr = traceElem.getAttribute();
				int slots = fTrace.getSlots();
				TracedValue[] values = traceElem.getLastValues(slots);
				String value = OrtiGlobal.NADigit(attr.size);				
				int val = 0;
				boolean valid = false;
				//get snapshot of sampled slots
				TracedValue[] sampledSlots = fTrace.getSampledSlots();				
				//discard the invalid slots (erroneous flag ON)
				int index = columnIndex - 1;
				if(index < values.length &&
					index < sampledSlots.length &&
					sampledSlots[index].epochID == values[index].epochID) {
						val = values[index].value;
						ImplObjectInfo info = fTrace.GetImpl().GetImplInfo(traceElem.getImplObject());
						value = info.GetAttrValueString(attr, val);
						valid = !values[index].erroneous && value.indexOf("?") < 0;
				}
				
				cell.setText(value);
				// For the OS service trace attribute, the low bit picks the icon: value 5 has bit
				// 0 set and shows EnterSection, value 4 shows ExitSection; invalid cells show no
				// icon.
				if(values != null && attr.implAttributeName.equals(OrtiGlobal.OS_SERVICETRACE)) {
					if(valid)
						if((val & 0x01) == 1)
							cell.setImage(OrtiImageResources.GetImage(ImageType.EnterSection));
						else
							cell.setImage(OrtiImageResources.GetImage(ImageType.ExitSection));
					else
						cell.setImage(null);
				}
			}
		}
	}

	/**
	 * Adds no cleanup of its own; it only delegates to the superclass.
	 */
	@Override
	public void dispose() {
		super.dispose();
	}	
}
