/*
 * Keeps a bounded history of sampled integer values for one traced ORTI object attribute. Values
 * are stored newest first: addTraceValues pushes each batch onto the head of the list and trims
 * the oldest entries at the tail, keeping the total within TraceModel.MAX_TRACE_SLOTS.
 * getLastValues then reads the most recent slots from the head. Each stored value carries the
 * epoch of its batch and an error flag.
 */
package com.elnerix.debugger.ka.osek.orti.model;

import corba.oseka.OrtiObjectAttribute;

import java.util.LinkedList;
import java.util.List;

public class OrtiAttributeTraceElement {
	protected LinkedList<TracedValue> fTraceValues= new LinkedList<TracedValue>();
	
	/**
	 * Equality compares value and epochID only; the erroneous flag is ignored.
	 */
	public static class TracedValue
	{
		public int value;
		public int epochID;
		public boolean erroneous;

		public TracedValue(int val, int epID ) {
			value = val;
			epochID = epID;
			erroneous = false;
		}
		
		@Override
		public boolean equals(Object o) {
			
			if(o instanceof TracedValue) {
				if(((TracedValue) o).value != value 
						|| ((TracedValue) o).epochID != epochID) {
					return false;
				}
				else
					return true;
			}
			else return false;
		}
		
		public String toString() {
			return "[value="+value+", epochID="+epochID+"]";
		}
	}

	protected String fID;
	private boolean fTraced;
	private int lastSampleCount;
	private OrtiObjectAttribute fAttr;
	private String fImplObject;
	
	public OrtiAttributeTraceElement( String id, OrtiObjectAttribute attr, String implObject ) {
		fID = id;  
		fAttr = attr;
		fImplObject = implObject;
	}

	public int getCount() {
		return fTraceValues.size();
	}

	public void addTraceValues(int epochId, int[] values, int[] errorIdxVals) {
		
		int size = fTraceValues.size();
		// Example: 45 stored values and 10 new ones give over = 5, so indexes 40..44 are dropped
		// and 50 remain. When over exceeds size, every stored value is cleared and only the newest
		// 50 of the batch are kept.
		int over = size + values.length - TraceModel.MAX_TRACE_SLOTS;
		
		//if we need to make room, drop the oldest "over" items from the end of the list
		if (over > 0) {
			fTraceValues.subList(Math.max(0, size - over), size).clear();
		}
		
		TracedValue trval = null;
		// Batch entries are pushed to the head in order, so the batch's last value ends up first:
		// a batch {a, b, c} makes the list start c, b, a. errorIdxVals holds indexes into values
		// whose entries are marked erroneous.
		for(int i = Math.max(0, values.length - TraceModel.MAX_TRACE_SLOTS); i < values.length; i++ ) {
			trval = new TracedValue(values[i], epochId);
			for(int j = 0; j < errorIdxVals.length; j++) {
				if( errorIdxVals[j] == i) {
					trval.erroneous = true;
					break;
				}
			}
			fTraceValues.addFirst(trval);
		}
		
		// Records the full batch length, even when only part of the batch was kept.
		lastSampleCount = values.length;
	}

	public TracedValue[] getLastValues( int nSlots) {
		
		int size = fTraceValues.size();
		TracedValue[] retVal = null;
		
		// With nSlots of 3 and 10 stored values, the three newest are returned; when no more than
		// nSlots are stored, all of them are returned.
		if(size <= nSlots) 
			retVal = fTraceValues.toArray(new TracedValue[0]);
		else
		{
			List<TracedValue> list = fTraceValues.subList(0,nSlots);
			retVal = list.toArray(new TracedValue[0]);
		}
		
		return retVal;
	}
	
	public TracedValue[] getValues() {
		return fTraceValues.toArray(new TracedValue[0]);
	}

	public void setTraced( boolean fTraced ) {
		this.fTraced = fTraced;
	}

	public boolean isTraced() {
		return fTraced;
	}
	
	public String getID() {
		return fID;
	}

	public int getLastSampleCount() {
		return lastSampleCount;
	}

	/**
	 * @return the fAttr
	 */
	public OrtiObjectAttribute getAttribute() {
		return fAttr;
	}

	/**
	 * @return the fImplObject
	 */
	public String getImplObject() {
		return fImplObject;
	}

	@Override
	public String toString() {
		StringBuilder str = new StringBuilder();
		str.append("[Id="+fID+", "+"fTraced="+fTraced);
		str.append(", Attribute={"+fAttr.implAttributeName+", "+fAttr.attrID+"}");
		str.append(", {");
		for( TracedValue tv: fTraceValues ) {
			str.append(tv.toString());
		}
		str.append("}]");
		return str.toString();
	}
	
	@Override
	public boolean equals(Object o) {
		
		// Two elements are equal when their id and attribute match; an Integer argument is
		// compared with the attribute's attrID instead.
		if(o instanceof OrtiAttributeTraceElement) {
			if(!fID.equals(((OrtiAttributeTraceElement)o).fID)
					|| !fAttr.equals(((OrtiAttributeTraceElement)o).fAttr)) {
				return false;
			}
			else
				return true;
		}
		else if(o instanceof Integer) {
			if( (Integer)o != fAttr.attrID) {
				return false;
			}
			else
				return true;
		}
		else return false;
	}
}
