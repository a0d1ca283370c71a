/*
 * Supplies the rows of an ORTI object table: getElements accepts an implementation info input,
 * remembers it and returns its objects, and any other input yields null.
 */
package com.elnerix.debugger.ka.osek.controller;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class TypeObjectTableContentProvider implements IStructuredContentProvider {
	private OrtiImplementation.ImplObjectInfo m_implObjectInfo;
	
    public TypeObjectTableContentProvider(OrtiImplementation.ImplObjectInfo implObjectInfo) {
        m_implObjectInfo = implObjectInfo;
    }

    @Override
    public Object[] getElements( Object inputElement ) {
    	// Each new input replaces the cached info, so getImplObjectInfo returns the latest input,
    	// or the constructor's value before any input arrives.
    	if(inputElement instanceof OrtiImplementation.ImplObjectInfo) {
    		m_implObjectInfo = (OrtiImplementation.ImplObjectInfo) inputElement;
    		return m_implObjectInfo.GetObjects();
    	}
    	else {
    		return null;
    	}
    }

	/**
	 * @return the m_implObjectInfo
	 */
	public OrtiImplementation.ImplObjectInfo getImplObjectInfo() {
		return m_implObjectInfo;
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged( Viewer viewer, Object oldInput, Object newInput ) {
	}
}
