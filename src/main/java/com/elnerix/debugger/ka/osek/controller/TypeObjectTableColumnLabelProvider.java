/*
 * Renders one cell of an ORTI object table. Column 0 shows the object's name and ticks its row
 * when the table's implementation info lists that name among its update objects. Every other
 * column shows the value of the single attribute this provider was built for: that attribute is
 * looked up by name on each update and formatted through the cached implementation info, with
 * colours and a warning image marking erroneous, changed and dynamic values.
 */
package com.elnerix.debugger.ka.osek.controller;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal;
import com.elnerix.debugger.ka.osek.utils.OrtiImageResources;
import com.elnerix.debugger.ka.osek.view.TypeObjectTable;

import corba.oseka.OrtiObject;
import corba.oseka.OrtiObjectAttribute;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

public class TypeObjectTableColumnLabelProvider extends StyledCellLabelProvider {

	/**
	 * Display.getCurrent() is null off the SWT UI thread, so the provider must be constructed on
	 * that thread.
	 */
	private Color fChangeValueColorBkg = Display.getCurrent().getSystemColor(SWT.COLOR_YELLOW);
	private Color fErrValueColorFg = Display.getCurrent().getSystemColor(SWT.COLOR_RED);
	private Color fDefaultValueColorFg = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
	private Color fDefaultValueColorBkg;
	private Color fDynAttrColorBkg = new Color(Display.getCurrent(), 200, 220, 250);
	private String implAttr;
	private OrtiImplementation.ImplObjectInfo implInfo;

    /**
     * attr is matched against each object's attribute names; the table's implementation info and
     * default background are read only here, so later changes to them on the table are not seen.
     */
    public TypeObjectTableColumnLabelProvider(TypeObjectTable table, String attr ) {
        implAttr = attr;

        //Cache the expanded table detailImpl object
        implInfo = table.getImplObject();
        
        //Cache the prefered table background color
        fDefaultValueColorBkg = table.getDefaultTableColor();
    }

    @Override
	public void update(ViewerCell cell) {
		if( !(cell.getElement()instanceof OrtiObject)  ) return;
		
		OrtiObject obj = (OrtiObject) cell.getElement();
		
		// Attribute value column
		if(cell.getColumnIndex() != 0) { 

			OrtiObjectAttribute attr = null;
			// The first attribute with a matching name wins; with no match the cell gets a
			// placeholder from OrtiGlobal and the default background, while its image and
			// foreground stay as they were.
			for(OrtiObjectAttribute objAttr : obj.atributes) {
				if(implAttr.equals(objAttr.implAttributeName)) {
					attr = objAttr;
					break;
				}
			}
			
			String setValue = "";
			if(attr != null)
				setValue = implInfo.GetAttrValueString(attr);
			else 
				setValue = OrtiGlobal.NADigit(4);
			
	        cell.setText(setValue);
	        
			if(attr != null) {
		        
				// Update value image: if attribute erroneous then put image
				if(attr.erroneous) {
					Image img = OrtiImageResources.GetImage(OrtiImageResources.ImageType.Warning);
					cell.setImage(img);
					cell.setForeground(fErrValueColorFg);
				}
				else {
					cell.setImage(null);
					cell.setForeground(fDefaultValueColorFg);
				}
		        
		        //Update values background color : if changed 
		        if(attr.valueChanged) {
		        	cell.setBackground(fChangeValueColorBkg);
		        }
		        else {
		        	// A changed value's yellow takes precedence; otherwise dynamic attributes get
		        	// a light blue background and static ones the table's default.
		        	if(!attr.isStatic)
		        		cell.setBackground(fDynAttrColorBkg);
		        	else
				        cell.setBackground(fDefaultValueColorBkg);
		        }
			}
			else {
				cell.setBackground(fDefaultValueColorBkg);
			}
		}
        else { 
        	//Name Column
            cell.setText(obj.name);
            ((TableItem)cell.getItem()).setChecked(implInfo.getUpdateObjects().contains(obj.name));
        }
	}
	
	@Override
	public String getToolTipText(Object element) {
		return null;
	}

	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}
}
