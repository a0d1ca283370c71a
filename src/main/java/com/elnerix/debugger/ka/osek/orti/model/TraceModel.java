/*
 * Holds the trace setup for one OrtiImplementation and the samples gathered from the target.
 * GetTraceableAttrHierarchy builds, once, the traceable attribute elements and a three-level view
 * tree (implementation type, object, attribute) from the object tree. SetTracedAttr chooses which
 * elements are traced and marks the parameters dirty. SendTraceParameters sends the slot count,
 * sampling time and attribute IDs through the CORBA adapter. UpdateElementTraceDataAll then reads
 * each traced attribute's buffer under a new epoch number.
 */
package com.elnerix.debugger.ka.osek.orti.model;

import com.elnerix.debugger.ka.osek.OsekAwareAdapter;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal;

import corba.oseka.IntegerListHolder;
import corba.oseka.ObjectTreeHolder;
import corba.oseka.OrtiImplAttr;
import corba.oseka.OrtiObject;
import corba.oseka.OrtiObjectAttribute;
import corba.oseka.TypeObject;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * This class contains data and methods for trace functionality.
 * Provide methods for submitting trace parameters to ORTI, and gather
 * trace data. Also serves as interface between different parts of the tracer.
 *
 */
public class TraceModel
{
	public static final int DEFAULT_TRACE_SAMPLING_INTERVAL = 50;
	public static final int MAX_VIEW_TRACE_SLOTS = 50;
	public static final int MIN_VIEW_TRACE_SLOTS = 10;
	public static final int MAX_TRACE_SLOTS = 50;
	
	private OrtiImplementation fOrtiIntf = null;
	
	private int fSlots = 10; 
	private int fSamplingTime = DEFAULT_TRACE_SAMPLING_INTERVAL;
	private List<OrtiAttributeTraceElement> fTraceElements = new LinkedList<OrtiAttributeTraceElement>(); 
	private List<OrtiAttributeTraceElement> fCrtTraceElements = new LinkedList<OrtiAttributeTraceElement>();
	/**
	 * Set by each GetTracedAttrIdArray call; it starts empty, so needAttrRefresh reports a change
	 * as soon as any element is traced.
	 */
	private int[] fLastSendIDs = new int[0]; // used for caching Refresh
	/**
	 * Element with no attribute; at each epoch it gets one value per sample, and getSampledSlots
	 * reads its last fSlots values.
	 */
	private OrtiAttributeTraceElement fSampledSlots = new OrtiAttributeTraceElement("epochs", null, "epochs"); 
	private List<TraceElementViewNode> fViewNodes = new LinkedList<TraceElementViewNode>(); // used for caching tree object views

	
	private int fCurrentEpoch = 0;
	private boolean fNeedUpdate = false; // used for auto-update
	private boolean fDirty = false; // parameters changed; send again to targtet if changed
	
	public TraceModel(OrtiImplementation ortii)
	{
		this.fOrtiIntf = ortii;
	}
	public void dispose()
	{
	}
	public OrtiImplementation GetImpl()
	{
		return fOrtiIntf;
	}
	
	public void setSlots(int slots)
	{
		// Once dirty, the model stays dirty; setting the same count again does not mark it dirty.
		setDirty(fDirty || fSlots != slots);
		fSlots = slots;
	}

	public int getSlots()
	{
		return fSlots;
	}
	
	public void setSamplingTime(int samplingTime)
	{
		setDirty(fDirty || fSamplingTime != samplingTime);
		fSamplingTime = samplingTime;
	}
	
	public int getSamplingTime()
	{
		return fSamplingTime;
	}

	public int getCurrentEpoch()
	{
		return fCurrentEpoch;
	}
	
	private void fillTraceDataStruct()
	{
		ObjectTreeHolder objTree = fOrtiIntf.GetObjectTree();
		// With no object tree, both caches stay empty, so the next GetTraceableAttrHierarchy call
		// tries again.
		if(objTree != null && objTree.value != null)
		{
			for (TypeObject impltype : objTree.value) {
				OrtiImplementation.ImplObjectInfo info = fOrtiIntf.GetImplInfo(impltype.type);
				List<String> limplAttr = new LinkedList<String>();

				// Names of the attributes that this implementation type marks for tracing; each
				// object's attributes are matched against them.
				for(OrtiImplAttr impattr: info.implObject.value.attributesList)
				{
					if(impattr.toTrace)
					{
						limplAttr.add(impattr.name);
					}
				}

				OrtiObject[] objects = info.GetObjects();
				List<TraceElementViewNode> objList = new LinkedList<TraceElementViewNode>();
				List<TraceElementViewNode> attrList = new LinkedList<TraceElementViewNode>();

				for(OrtiObject obj : objects)
				{
					// The list is reused for each object; toArray copies its entries into the node
					// before the next clear.
					attrList.clear();
					for(OrtiObjectAttribute attr : obj.atributes)
					{
						if(limplAttr.contains(attr.implAttributeName))
						{
							String id = String.format(OrtiGlobal.TRACE_ELEMENT_ID_FORMAT, impltype.type,
									obj.name, attr.implAttributeName);
							OrtiAttributeTraceElement traceE = new OrtiAttributeTraceElement(id, attr, impltype.type);
							fTraceElements.add(traceE);
							attrList.add(new TraceElementViewNode(traceE, new Object[0]));
						}
					}
					// Objects with no traceable attribute, and types with no such object, are left
					// out of the view tree.
					if(attrList.size() > 0)
					{
						objList.add(new TraceElementViewNode(obj, attrList.toArray()));
					}
				}

				if(objList.size() > 0)
				{
					fViewNodes.add(new TraceElementViewNode(info.implObject.value, objList.toArray()));
				}
			}

		}
	}

	public Object[] GetTraceableAttrHierarchy()
	{
		if(fViewNodes.isEmpty() || fTraceElements.isEmpty())
		{
			fillTraceDataStruct();
		}
		return fViewNodes.toArray();
	}

	public void SetTracedAttr(OrtiAttributeTraceElement element, boolean traced)
	{
		if(traced)
		{
			// A duplicate add is ignored and removing an untraced element has no effect, but both
			// paths still mark the parameters dirty.
			if(!fCrtTraceElements.contains(element)){
				fCrtTraceElements.add(element);
			}
		}
		else
		{
			fCrtTraceElements.remove(element);
		}
		setDirty(true);
	}
	
	public Object[] GetCurrentTracedElements(boolean refresh)
	{
		if(refresh)
		{
			// Target data is read only when refresh is asked for and the auto-update flag is set;
			// otherwise the list is returned as it is.
			if(isUpdateNeeded())
			{
				UpdateElementTraceDataAll();
			}
		}
		return fCrtTraceElements.toArray(new Object[0]);
	}

	public int[] GetTracedAttrIdArray()
	{
		// The IDs are recorded as last sent even if SetTraceParams later fails.
		fLastSendIDs = new int[fCrtTraceElements.size()];
		int i = 0;
		for(OrtiAttributeTraceElement e: fCrtTraceElements)
		{
			fLastSendIDs[i++] = e.getAttribute().attrID;
		}
		return fLastSendIDs;
	}
	
	public OrtiAttributeTraceElement.TracedValue[] getSampledSlots()
	{
		return fSampledSlots.getLastValues(fSlots);
	}

	public void SendTraceParameters()
	{
		OsekAwareAdapter oseka = fOrtiIntf.getOsekCorbaAdapter();
		int[] attrList = GetTracedAttrIdArray();
		// If the call fails, fDirty keeps its value, so callers that check isDirty will send
		// again.
		if(oseka.SetTraceParams(fOrtiIntf.getSessionID(), fSlots, fSamplingTime, attrList))
		{
			fDirty = false; // no need to send again until a parameter changes
		}
	}
	
	public void UpdateElementTraceDataAll()
	{
		int maxSampleCount;

		// With no traced element, the epoch does not advance, but the update flag is still
		// cleared.
		if(fCrtTraceElements.size() > 0)
		{
			fCurrentEpoch++;
			maxSampleCount = 0;

			for(OrtiAttributeTraceElement element : fCrtTraceElements)
			{
				UpdateElementTraceData(element);
				maxSampleCount = Math.max(maxSampleCount, element.getLastSampleCount());
			}

			// Example: with sampling time 50 and buffers of 3 and 5 samples, this epoch's entry
			// holds five values of 50.
			int[] samples = new int[maxSampleCount];
			Arrays.fill(samples, fSamplingTime);
			fSampledSlots.addTraceValues(fCurrentEpoch, samples, new int[0]);
		}
		setNeedUpdate(false);
	}

	private void UpdateElementTraceData(OrtiAttributeTraceElement attribute)
	{
		int attrid = attribute.getAttribute().attrID;

		IntegerListHolder traceData = new IntegerListHolder();
		IntegerListHolder erroneousIdxData = new IntegerListHolder();

		OsekAwareAdapter oseka = fOrtiIntf.getOsekCorbaAdapter();
		
		// Values are stored only when the call succeeds and returns at least one sample; the error
		// indices are passed along with them.
		if(oseka.GetAttributeTraceBuffer(fOrtiIntf.getSessionID(), attrid, traceData, erroneousIdxData))
		{
			if(traceData.value != null && traceData.value.length > 0)
			{
				attribute.addTraceValues(fCurrentEpoch, traceData.value, erroneousIdxData.value); 
			}
		}
	}

	public boolean isTraceEnabled()
	{
		return !fCrtTraceElements.isEmpty();
	}
	
	public void setDirty(boolean fDirty)
	{
		this.fDirty = fDirty;
	}
	public boolean isDirty()
	{
		return fDirty;
	}
	public void setNeedUpdate(boolean fNeedUpdate)
	{
		this.fNeedUpdate = fNeedUpdate;
	}
	public boolean isUpdateNeeded()
	{
		return fNeedUpdate;
	}
	public boolean needAttrRefresh()
	{
		boolean ret = false;
		
		// A count different from the last send means a refresh is needed without checking each
		// element.
		if(fCrtTraceElements.size() != fLastSendIDs.length)
		{
			ret = true;
		}else
		{
			for(OrtiAttributeTraceElement te : fCrtTraceElements)
			{
				boolean found = false;
				
				for(int i = 0; i < fLastSendIDs.length; i++)
				{
					if(te.equals(fLastSendIDs[i]))
					{
						found = true;
						break;
					}
				}
				
				if(!found)
				{
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

}
