/*
 * Tree node that holds a data object, a fixed array of children and a UI checked flag; two nodes
 * are equal when their data objects are equal.
 */
package com.elnerix.debugger.ka.osek.orti.model;

public class TraceElementViewNode {
	private Object data;
	private Object childs[];
	private boolean checked;

	public TraceElementViewNode(Object data, Object[] childs)
	{
		this.data = data;
		this.childs = childs;
	}

	public Object getData()
	{
		return data;
	}

	public Object[] getChilds()
	{
		return childs;
	}

	@Override
	public boolean equals(Object o)
	{
		if( o instanceof TraceElementViewNode ) {
			return data.equals(((TraceElementViewNode)o).data);
		} else {
			return false;
		}
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public boolean isChecked()
	{
		return checked;
	}
}
