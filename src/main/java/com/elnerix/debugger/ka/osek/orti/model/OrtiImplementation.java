/*
 * Lazily fetches and caches, per debug process, the OSEK kernel description held by an ORTI server
 * behind an adapter: a session ID, the version and implementation name, the object tree, and one
 * ImplObjectInfo per implementation type. GetImplInfo and GetImplementationObject load a type's
 * implementation object, and GetObjectTypeList then loads its object instances through
 * ImplObjectInfo.SetObjects. UpdateAttributesForType asks ImplObjectInfo for the IDs of the
 * selected attributes and passes them to UpdateAttributes, which evaluates them remotely and
 * writes the results back into the cached attribute objects. Every remote call needs a non-null
 * session ID, and a failed fetch is left uncached so a later call retries it. The outer
 * m_globalLinkTags map is filled by several fetch methods and read by GetObjectForTag.
 */
package com.elnerix.debugger.ka.osek.orti.model;

import com.elnerix.debugger.ka.osek.OsekAwareAdapter;
import com.elnerix.debugger.ka.osek.OsekConsoleLogger;
import com.elnerix.debugger.ka.osek.OsekPlugin;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal.EnumValueShow;

import corba.oseka.EOP_ATTRTYPE;
import corba.oseka.IntegerListHolder;
import corba.oseka.ObjectTreeHolder;
import corba.oseka.OrtiImplAttr;
import corba.oseka.OrtiImplEnumAttr;
import corba.oseka.OrtiImplObject;
import corba.oseka.OrtiImplObjectHolder;
import corba.oseka.OrtiObject;
import corba.oseka.OrtiObjectAttribute;
import corba.oseka.OrtiObjectListHolder;
import corba.oseka.TypeObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.debug.core.model.IProcess;

/**
 * class representing an OS kernel implementation instance
 * this model encapsulates data received from ORTI server
 */
public class OrtiImplementation {
	/**
	 * Inner (non-static) class, so it shares the outer m_globalLinkTags and calls the outer
	 * GetObjectTypeList, UpdateAttributes and UpdateAttributesForType for its own type name.
	 */
	public class ImplObjectInfo
	{
		/**
		 * value stays null until SetObjects receives a non-null list.
		 */
		private OrtiObjectListHolder objects = new OrtiObjectListHolder();
		private Map<String,EnumValueShow> m_enumDisplay=new HashMap<String,EnumValueShow>();
		private List<String>	m_updateImplAttributes = new LinkedList<String>();
		/**
		 * Set by every change to the selection and cleared only after a non-empty ID list was
		 * built, so GetToUpdateAttrIDList recomputes while nothing is selectable yet.
		 */
		private boolean 		m_isAttrListDirty = true;
		private int[]			m_toUpdateObjAttrIds;
		private List<String>	m_updateObjects		  = new LinkedList<String>();
		/**
		 * Keyed by implementation attribute name, then by enum value; filled on first lookup in
		 * GetEnumValueString.
		 */
		private Map<String,Map<Integer, OrtiImplEnumAttr>> m_enumCache = new HashMap<String, Map<Integer,OrtiImplEnumAttr>>();
		private List<OrtiObjectAttribute>		m_toUpdateObjAttr   = new LinkedList<OrtiObjectAttribute>();
		
		public OrtiImplObjectHolder implObject;
		/**
		 * Implementation attribute names mapped to their OrtiImplAttr, filled by
		 * ResetUpdateImplAttributes and consulted before the global map.
		 */
		private Map<String,Object> m_localLinkTags = new HashMap<String,Object>();
		/**
		 * Filled by SetObjects and used by UpdateAttributes to map returned IDs back to attribute
		 * objects; entries from earlier lists stay unless overwritten by the same ID.
		 */
		private Map<Integer,OrtiObjectAttribute> m_allObjAttributes = new HashMap<Integer,OrtiObjectAttribute>();
		public OrtiObjectAttribute GetAttributeByID(Integer id) {
			return m_allObjAttributes.get(id);
		}

		/**
		 * If no object list is loaded the method returns before clearing, so the previous
		 * selection is kept.
		 */
		private void recomputeToUpdateObjAttrList() {
			if (objects == null || objects.value == null)
			{
				return;
			}
			
			m_toUpdateObjAttr.clear();
			for (OrtiObject obj : objects.value)
			{
				// An attribute is kept only if its object is selected, its implementation
				// attribute is selected, it is not static and its own updateValue flag is on.
				if (this.m_updateObjects.contains(obj.name))
				{
					for (OrtiObjectAttribute attr : obj.atributes)
					{
						if (this.m_updateImplAttributes.contains(attr.implAttributeName))
						{
							if (!attr.isStatic && attr.updateValue ) 
							{
								m_toUpdateObjAttr.add(attr);
							}
						}
					}
				}
			}
		}

		/**
		 * Flips updateValue on every non-static attribute of obj carrying implName; static
		 * attributes are never switched on.
		 */
		public void ToggleObjectAttrUpdate(OrtiObject obj, String implName)
		{
			for(OrtiObjectAttribute attr : obj.atributes)
			{
				if (attr.implAttributeName.equals(implName))
				{
					if (!attr.isStatic)
					{
						attr.updateValue = !attr.updateValue;
						m_isAttrListDirty = true; 
					}
				}
			}
		}
		
		/**
		 * The list allows duplicates: adding an existing name appends it again, and removal drops
		 * only one occurrence.
		 */
		public void SetUpdateImplAttribute(String name, boolean add)
		{
			if (add){
				m_updateImplAttributes.add(name);
			}else{
				m_updateImplAttributes.remove(name);
			}
			m_isAttrListDirty = true;
		}

		/**
		 * Selects every implementation attribute, registers it as a local tag and gives enum
		 * attributes the LabelValue display; nothing is cleared first, so a repeated call appends
		 * the names again.
		 */
		public void ResetUpdateImplAttributes() {
			if (implObject != null && implObject.value != null) {
				for (OrtiImplAttr attr : implObject.value.attributesList) {
					SetUpdateImplAttribute(attr.name, true);
					m_localLinkTags.put(attr.name, attr);
					
					if (attr.type.equals(EOP_ATTRTYPE.OP_ENUM))
						m_enumDisplay.put(attr.name, EnumValueShow.LabelValue);
				}
			}
			m_isAttrListDirty = true;
		}
		
		/**
		 * Same duplicate rules as SetUpdateImplAttribute, applied to object names.
		 */
		public void SetUpdateObject(String name, boolean add)
		{
			if (add){
				m_updateObjects.add(name);
			}else{
				m_updateObjects.remove(name);
			}
			m_isAttrListDirty = true;
		}
		
		/**
		 * @return  all OrtiObjects of this implementation object as an array
		 */
		public Object[] GetUpdateObjects()
		{
			List<OrtiObject> updateList = new LinkedList<OrtiObject>();
			for (OrtiObject obj : objects.value)
			{
				updateList.add(obj);
			}
			return updateList.toArray();
		}
		
		/**
		 * A null list is ignored; otherwise the list replaces the old one and every object becomes
		 * selected for update again.
		 */
		public void SetObjects(OrtiObject[] object_list) {
			if (object_list != null)
			{
				objects.value = object_list;
				m_updateObjects.clear();

				for (OrtiObject obj : objects.value)
				{
					m_updateObjects.add(obj.name);
					// Registers each object by name in the outer map so GetObjectForTag can
					// resolve it.
					m_globalLinkTags.put(obj.name, obj);
					for (OrtiObjectAttribute attr : obj.atributes)
					{
						if (attr != null)
						{
							m_allObjAttributes.put(attr.attrID, attr);
						}
					}
				}
				
			}
		}
		
		/**
		 * @return the int array of the object attributes IDs that shall be updated
		 */
		public int[] GetToUpdateAttrIDList()
		{
			// The array is rebuilt only while dirty. Example: two selected objects with three
			// selected dynamic attributes each give an array of six IDs and clear the flag; an
			// empty result keeps the flag set.
			if(this.m_isAttrListDirty)
			{
				recomputeToUpdateObjAttrList();

				m_toUpdateObjAttrIds = new int[m_toUpdateObjAttr.size()];
				int ii = 0;
				for(OrtiObjectAttribute objAttr: m_toUpdateObjAttr)
				{
					m_toUpdateObjAttrIds[ii++] = objAttr.attrID;
				}
				
				if ( m_toUpdateObjAttr.size() > 0)
					m_isAttrListDirty = false;
			}
			
			// With no objects loaded the recomputed list is empty, so a zero-length array is
			// returned.
			return m_toUpdateObjAttrIds;
		}


		/**
		 * @param attrName
		 * @return the description for the implementation attribute '<name>attrName</name>'
		 */
		public String GetImplAttrDescription(String attrName)
		{
			// Returned unchanged when no implementation attribute matches.
			String text = "No description.";
			boolean bFound = false;
			
			OrtiImplAttr implAttr = null;
			for (OrtiImplAttr candidate : implObject.value.attributesList) {
				// Matching ignores case, and if several match the last one wins.
				if (attrName.equalsIgnoreCase(candidate.name))
				{
					implAttr = candidate;
					bFound = true;
				}
			}
			if (!bFound)
				return text;
			
			StringBuilder strDesc = new StringBuilder();
			strDesc.append("Attribute ");
			strDesc.append(implAttr.name);
			strDesc.append(" description:");
			if (implAttr.description.length() > 0)
				strDesc.append("\n").append(implAttr.description).append("\n");
			
			strDesc.append("Type: ");
			// Only the three listed types get a name; any other type leaves "Type: " empty.
			switch(implAttr.type.value())
			{
			case EOP_ATTRTYPE._OP_CTYPE: strDesc.append("C type"); 
			        break;
			case EOP_ATTRTYPE._OP_ENUM: strDesc.append("Enum"); 
			        break;
			case EOP_ATTRTYPE._OP_STRING: strDesc.append("String");
			        break;
			}
			strDesc.append("\nTraced:").append(implAttr.toTrace ? "Yes" : "No");

			if (!implAttr.type.equals(EOP_ATTRTYPE.OP_STRING))
				strDesc.append("\nC-Type: ").append(implAttr.ctype);
			
			if (implAttr.type == EOP_ATTRTYPE.OP_ENUM)
			{
				strDesc.append("\nEnum mapping:");
				for (OrtiImplEnumAttr enumEntry : implAttr.enumList) {
					strDesc.append("\n  ").append(enumEntry.description).append(" = ");
					// The formula is shown only when it differs from the decimal text of the
					// value, e.g. formula "0x10" with value 16.
					if (!enumEntry.formula.equals(""+enumEntry.value))
						strDesc.append(enumEntry.formula).append(" = ");
					
					// Enum entries use their own base and a fixed size of 4.
					strDesc.append(OrtiGlobal.FormatIntAttr(enumEntry.value,
							                                    enumEntry.representBase,
							                                    4));
					if (enumEntry.linkedObjName.length()>0)
						strDesc.append(" : ").append(enumEntry.linkedObjName);
				}
			}
			return strDesc.toString();
		}
		
		
		/**
		 * @param  obj  
		 * @return the string description of an object instance
		 */
		public String GetObjectDescription(OrtiObject obj)
		{
			StringBuilder desc = new StringBuilder();
			desc.append(obj.name);
			desc.append(" ORTI object description:");
			desc.append("\nType: ");
			desc.append(obj.ortiType);
			desc.append("\nCurrent attribute state:");
			// Each attribute is rendered through GetAttrValueString, so strings show their formula
			// and numbers their formatted value.
			for(OrtiObjectAttribute attr : obj.atributes)
			{
				desc.append("\n  ");
				desc.append(attr.implAttributeName);
				desc.append(" : ");
				desc.append(GetAttrValueString(attr));
			}
			return desc.toString();
		}
		

		/**
		 * @param  objName 
		 * @param  implAttrName
		 * @return the attribute formula (or value) of the attribute '<name>implAttrName</name>' interpreted in the object '<name>objName</name>' 
		 */
		public String GetObjectAttrDescription(String objName, String implAttrName)
		{
			StringBuilder desc = new StringBuilder();
			
			// Every object with that name is scanned, and text is appended for each attribute
			// carrying implAttrName.
			for(OrtiObject obj : objects.value)
			{
				if (obj.name.equals(objName))
				{
					for(OrtiObjectAttribute a : obj.atributes)
					{
						if (a.implAttributeName.equals(implAttrName))
						{
							desc.append(objName);
							desc.append(" :: ");
							desc.append(implAttrName);
							desc.append(" object attribute description:");
							desc.append("\nStatic: ").append(a.isStatic ? "Yes" : "No");
							if (a.isStatic){
								desc.append("\nValue: ").append(a.formula);
							}else{
								desc.append("\nFormula: ").append(a.formula);
								if (a.type.equals(EOP_ATTRTYPE.OP_ENUM)){
									desc.append("\nRuntime value: ").append(GetEnumValueString(a));

									// for OS:SERVICETRACE, the last bit tells the routine enter/exit state
									if (implObject.value.name.equals(OrtiWellKnownTypes.OS.name()) && a.implAttributeName.equals(OrtiGlobal.OS_SERVICETRACE))
									{
										// Bit 0 of the trace value holds the state: 0x25 gives
										// "enter", 0x24 gives "exit".
										String state = ((a.value & 1L) == 0) ? "exit" : "enter"; 
										desc.append("\nService routine state: ").append(state);
									}
								} else{
									desc.append("\nRuntime value: ").append(GetAttrValueString(a));
								}

								// The suffix follows the runtime value when the last evaluation
								// reported an error for this attribute.
								if (a.erroneous){
									desc.append(" - default value : could not evaluate formula");
								}
							}
						}
					}
					
					// case when object doesn't contain the requested attribute
					if (desc.length() == 0)
					{
						desc.append(String.format(
								"Object '%s' doesn't declare the '%s' attribute.",
								objName, implAttrName));
					}
				}
			}
			return desc.toString();
		}
		
		/**
		 * @param attribute
		 * @return the string representation of an attribute in a table
		 */
		public String GetAttrValueString (OrtiObjectAttribute attribute)
		{
			String  retStr = "";
			// A missing attribute renders as the NADigit(4) placeholder.
			if (attribute == null)
				return OrtiGlobal.NADigit(4);
			
			// String attributes show their formula text; the numeric value is not used.
			if (attribute.type.equals(EOP_ATTRTYPE.OP_STRING))
			{
				retStr = attribute.formula;
			}
			else
			{
				retStr = GetAttrValueString(attribute, attribute.value);			
			}
			return retStr;
		}

		/**
		 * @param attribute
		 * @param value
		 * @return the string representation of 'value' associated to the ORTI attribute 'attribute' 
		 */
		public String GetAttrValueString (OrtiObjectAttribute attribute, int value)
		{
			String  retStr = "";
			
			// Types other than C type and enum produce an empty string.
			if (attribute.type.equals(EOP_ATTRTYPE.OP_CTYPE))
			{
				retStr = OrtiGlobal.FormatIntAttr(value, 
						                          attribute.representBase,
						                          attribute.size);
				
				if (attribute.erroneous)
				{
					// An erroneous evaluation gets NADigit(1) appended to the formatted value.
					retStr += OrtiGlobal.NADigit(1);
				}
			}
			else if (attribute.type.equals(EOP_ATTRTYPE.OP_ENUM))
			{
				retStr = GetEnumValueString(attribute, value);			
			}
			return retStr;
		}

		/**
		 * @param attribute
		 * @return the string representation of the associated enumeration value
		 */
		private String GetEnumValueString (OrtiObjectAttribute attribute){
			return GetEnumValueString(attribute, attribute.value);
		}

		/**
		 * @param attribute
		 * @param value
		 * @return the string representation of the value enumeration  
		 */
		private String GetEnumValueString (OrtiObjectAttribute attribute, int value)
		{
			StringBuilder retStr = new StringBuilder();
			
			// for SERVICETRACE, clear the service enter/exit bit at the end of the value
			if (attribute.implAttributeName.equals(OrtiGlobal.OS_SERVICETRACE))
			{
				// Clearing the enter/exit bit makes both states map to the same enum entry: 0x25
				// becomes 0x24.
				value &= ~1;
			}
			// mask the value to the attribute size in bytes
			value = (2 << 8 * attribute.size - 1) - 1 & value;
			
			if (attribute.type.equals(EOP_ATTRTYPE.OP_ENUM))
			{
				Map<Integer, OrtiImplEnumAttr> enumAttr = m_enumCache.get(attribute.implAttributeName);
				if (enumAttr == null)
				{	//search it in the list
					
					// The enum map is built from the implementation object's declaration; entries
					// sharing a value are overwritten by the later one.
					for (OrtiImplAttr implAttr : implObject.value.attributesList) {
						if (implAttr.type.equals(EOP_ATTRTYPE.OP_ENUM) &&
							implAttr.name.equals(attribute.implAttributeName))
						{	
							enumAttr = new HashMap<Integer, OrtiImplEnumAttr>();
							for (OrtiImplEnumAttr implE : implAttr.enumList) {
								enumAttr.put(implE.value, implE);
							}
						
							m_enumCache.put(attribute.implAttributeName, enumAttr);
						}
					}
				}
				
				if (enumAttr != null)
				{
					// Lookup uses the masked value, so higher bits outside the attribute size
					// never prevent a match.
					OrtiImplEnumAttr implE = enumAttr.get(value);
					if (implE != null)
					{
						// The display mode comes from m_enumDisplay and defaults to LabelValue,
						// which prints the formatted value followed by the quoted label.
						EnumValueShow enumShow = m_enumDisplay.get(attribute.implAttributeName);
						if (enumShow == null)
						{
							enumShow = EnumValueShow.LabelValue;
						}
						
						if (enumShow.equals(EnumValueShow.ValueOnly) ||
							enumShow.equals(EnumValueShow.LabelValue))
						{
							retStr.append(OrtiGlobal.FormatIntAttr(implE.value,
									  attribute.representBase,
									  attribute.size));
						}

						if (enumShow.equals(EnumValueShow.LabelOnly) ||
							enumShow.equals(EnumValueShow.LabelValue))
						{
							retStr.append(" '");
							retStr.append(implE.description);
							retStr.append("'");
						}
					}
					else{
						// A value with no enum entry is shown as "??=" followed by its formatted
						// number.
						retStr.append("??=");
						retStr.append(OrtiGlobal.FormatIntAttr(value, attribute.representBase, attribute.size));
					}
				}
				else
				{
					// No enum declaration was found for this attribute, so a size-wide placeholder
					// is shown.
					retStr.append(OrtiGlobal.NADigit(attribute.size));
				}
			}
			
			return retStr.toString();
		}

		
		
		/**
		 * @return false if the corresponding object list could not be retrieved from the client
		 */
		public boolean UpdateObjectList()
		{
			if (implObject != null && implObject.value != null) {
				// Called for its side effect: the outer GetObjectTypeList fetches and stores the
				// objects through SetObjects when they are missing.
				OrtiObjectListHolder list = GetObjectTypeList(implObject.value.name);
				if (list != null && list.value != null)
				{
					return true;
				}
			}
			
			return false;
		}
		
		/**
		 *  evaluate attribute values for the associated Implementation Object
		 */
		public void UpdateAttributeValues()
		{
			// Evaluates only the attributes currently selected, via the cached ID list.
			UpdateAttributesForType(implObject.value.name);
		}
		
		/**
		 * @param idList
		 */
		public void UpdateAttributeValues(int[] idList)
		{
			// Evaluates exactly the given IDs, independent of the selection.
			UpdateAttributes(implObject.value.name, idList);
		}

		//--------- Accessors -------
		public List<String> getUpdateImplAttributes() {
			return m_updateImplAttributes;
		}

		public List<String> getUpdateObjects() {
			return m_updateObjects;
		}

		public Map<String, EnumValueShow> GetEnumDisplay() {
			return m_enumDisplay;
		}		
		
		/**
		 * Gets an object from the runtime model
		 * @param tag  - a string key representing an object name or an implementation attribute 
		 */
		public Object GetObjectForTag(String tag)
		{
			// Implementation attribute names are looked up locally first, then object, type and
			// implementation names globally.
			Object obj = m_localLinkTags.get(tag);
			if (obj == null)
			{
				obj = getGlobalObjectForTag(tag);
			}
			return obj;
		}
		
		/**
		 * @return the object list for this implementation object info
		 */
		public OrtiObject[] GetObjects(){
			
			// Lazily triggers the remote fetch, which fills objects.value through SetObjects on
			// success; the result can still be null.
			if(objects.value == null)
			{
				GetObjectTypeList(implObject.value.name);
			}
			return objects.value;
		}
	}

	private boolean fLogOn = true;
	private OsekConsoleLogger fLogger;
	private OsekAwareAdapter m_osekCorbaAdapter;
	private IProcess m_process;
	
	/**
	 * Obtained on first use by getSessionID and reused for every later call.
	 */
	private Integer  m_sessionID;
	private String	 m_version;
	private String   m_implementationName;
	
	private ObjectTreeHolder m_objectTree;
	/**
	 * Sorted by type name; entries are added only after a successful fetch.
	 */
	private Map<String, ImplObjectInfo>       m_implObjects   = new TreeMap<String, ImplObjectInfo>();

	private TraceModel fTrace;
	
	//Map of all objects and attributes in this Implementation
	private Map<String,Object> m_globalLinkTags = new HashMap<String,Object>();
	
	public OrtiImplementation(OsekAwareAdapter osekCorbaAdapter, IProcess process) 
	{
		m_osekCorbaAdapter = osekCorbaAdapter;
		m_process = process;
		// The trace model is built around this instance and can be replaced through setTrace.
		fTrace = new TraceModel(this);
	}
	
	public Object getGlobalObjectForTag (String tag)
	{
		return m_globalLinkTags.get(tag);
	}
	
	public Integer getSessionID() {
		// A null result is not cached, so each later call asks the adapter again; the log line is
		// written only on success.
		if (m_sessionID == null)
		{
			m_sessionID = getOsekCorbaAdapter().GetOrRegisterSessionID(getProcess());
			if (m_sessionID!=null)
			{
				LogMessage("Register new session.");
			}
		}
		return m_sessionID;
	}
	
	public String GetVersion() {
		// Fetched once per instance; returns null while no session exists and retries on the next
		// call.
		if (m_version == null)
		{
			Integer sid = getSessionID();
			if (sid != null)
			{
				LogMessage("call GetOrtiVersionString");
				m_version = getOsekCorbaAdapter().GetOrtiVersionString(sid);
				LogMessage("return GetOrtiVersionString: "+m_version);
			}
		}
		return m_version;
	}
	
	public String GetImplementationName() {
		if (m_implementationName==null)
		{
			Integer sid = getSessionID();
			if (sid != null)
			{
				LogMessage("call GetImplementationName");
				m_implementationName = getOsekCorbaAdapter().GetImplementationName(sid);
				LogMessage("return GetImplementationName: "+m_implementationName);
				
				// The implementation name is registered as a tag that maps to itself.
				m_globalLinkTags.put(m_implementationName, m_implementationName);
			}
		}
		return m_implementationName;
	}
	
	
	public ObjectTreeHolder GetObjectTree()
	{
		// Refetched when there is no tree or the holder came back without a value.
		if (this.m_objectTree == null
			|| this.m_objectTree.value == null )
		{
			Integer sid = getSessionID();
			if (sid != null)
			{				
				m_objectTree = new ObjectTreeHolder();
				if (!getOsekCorbaAdapter().GetObjectTree(sid, m_objectTree))
				{
				  // A failed call discards the holder so the next call retries.
				  m_objectTree = null;
				}
				else if (m_objectTree.value != null) 
				{
					// put all objects TAGs and keys in linkTags map
					for (TypeObject typeo : m_objectTree.value) 
					{
						// Type and instance names map to themselves, so GetObjectForTag recognises
						// them as known names.
						m_globalLinkTags.put(typeo.type , typeo.type);
						for(String inst : typeo.instances)
						{
							m_globalLinkTags.put(inst, inst);
						}
					}
				}
			}
		}
		
		return m_objectTree;
	}

	
	public ImplObjectInfo GetImplInfo (String typeName)
	{
		// On a cache miss the implementation object is fetched, which stores the info entry, and
		// the map is read again.
		ImplObjectInfo implInfo = m_implObjects.get(typeName);
		if (implInfo == null)
		{
			// try to get this implementation object
			if ( GetImplementationObject(typeName) != null)
				implInfo = m_implObjects.get(typeName);
		}
		
		return implInfo;
	}
	
	/**
	 * @param typeName, implementation type name
	 * @return the first Implementation object linked to the requested type, null in case of problems
	 */
	public OrtiImplObjectHolder GetImplementationObject(String typeName) {
		ImplObjectInfo implInfo = m_implObjects.get(typeName);
		
		// return cached information if present
		if (implInfo == null)
		{
			Integer sid = getSessionID();
			if (sid != null)
			{				
				OrtiImplObjectHolder implObjH = new OrtiImplObjectHolder();
				implObjH.value = new OrtiImplObject("", "", new OrtiImplAttr[0]);
				// A cache entry is created only when the call returns true and leaves a non-null
				// value.
				if (getOsekCorbaAdapter().GetImplObject(sid, typeName, implObjH)
						&& implObjH.value != null) {
					implInfo = new ImplObjectInfo();
					implInfo.implObject = implObjH;
					// Every implementation attribute is selected for update before the entry
					// becomes visible.
					implInfo.ResetUpdateImplAttributes();
					m_implObjects.put(typeName, implInfo);

					// The type name tag resolves to the implementation object itself.
					m_globalLinkTags.put(typeName, implObjH.value);
				}
			}
		}
		if (implInfo != null)
		{
			return implInfo.implObject;
		}
		return null;
	}
	
	
	/**
	 * @param typeName
	 * @return the object list for this type name
	 */
	public OrtiObjectListHolder GetObjectTypeList(String typeName) 
	{
		ImplObjectInfo implInfo = GetImplInfo(typeName);
		if (implInfo != null) 
		{
			// A missing or empty object list is requested again, so an empty server list is
			// refetched on each call.
			if (implInfo.objects == null
			    || implInfo.objects.value == null
			    || implInfo.objects.value.length <= 0)
			{
				// only request objects when the implementation object is available
				if (GetImplementationObject(typeName) != null)
				{
					Integer sid = getSessionID();
					if (sid != null)
					{
						OrtiObjectListHolder objList = new OrtiObjectListHolder();
						objList.value = new OrtiObject[0];
						if (getOsekCorbaAdapter().GetOrtiObjects(sid, typeName, objList)
								&& objList.value != null) {
							implInfo.SetObjects(objList.value);
							return implInfo.objects;
						}
					}
				}
			}
			else
			{
				return implInfo.objects;
			}
		}
		
		return null;
	}
	
	/**
	 * @param attrIDList to update 
	 */
	public void UpdateAttributes(String typeName, int[] attrIDList) {
		// get implementation attributes list
		ImplObjectInfo implInfo = GetImplInfo(typeName);
		if (implInfo != null)
		{
			Integer sid = getSessionID();
			
			// update object list
			if (implInfo.objects == null
				    || implInfo.objects.value == null)
			{
				// Loading the objects fills the attribute-ID index that the result loop below
				// depends on.
				GetObjectTypeList(typeName);
			}
			
			// No remote call is made for a missing or empty ID list.
			if (sid != null && attrIDList != null && attrIDList.length > 0) 
			{
				IntegerListHolder results = new IntegerListHolder();
				IntegerListHolder erroneousResultIDs = new IntegerListHolder();
				
				if (getOsekCorbaAdapter().EvaluateAttributeList(sid, attrIDList,
						results, erroneousResultIDs) && results.value != null
						&& results.value.length > 0) 
				{
					boolean containsErrors = false;
					if (erroneousResultIDs.value != null
						&& erroneousResultIDs.value.length > 0) 
					{
						// Sorted so that binarySearch below gives correct answers.
						Arrays.sort(erroneousResultIDs.value);
						containsErrors = true;
					}

					OrtiObjectAttribute attribute = null;
					// Results are matched by position: results.value[ii] belongs to
					// attrIDList[ii].
					for (int ii = 0; ii < results.value.length; ii++) 
					{
						attribute = implInfo.GetAttributeByID(attrIDList[ii]);
						if (attribute == null)
						{
							// this shall never happen
							assert(false) : "incompatible return ids";
						}
						else{
							// For example, old value 5 and new value 7 set valueChanged; an equal
							// value clears it.
							attribute.valueChanged = attribute.value - results.value[ii] !=0; 
							attribute.value = results.value[ii];
							
							if (containsErrors
									&& Arrays.binarySearch(
											erroneousResultIDs.value,
											attribute.attrID) >= 0)
							{
								// The erroneous flag is recomputed on every evaluation, so an
								// attribute recovers once its ID is no longer reported.
								attribute.erroneous = true;
							} else
							{
								attribute.erroneous = false;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * evaluate attribute values for the Implementation Object of selected type
	 */
	public void UpdateAttributesForType(String typeName) 
	{
		// get implementation attributes list
		ImplObjectInfo implInfo = GetImplInfo(typeName);
		// Uses the cached selected IDs, which are recomputed only after a selection change.
		int[] attrIDList = implInfo.GetToUpdateAttrIDList();
		UpdateAttributes(typeName, attrIDList);
	}
	
	public OsekAwareAdapter getOsekCorbaAdapter() {
		return m_osekCorbaAdapter;
	}
	
	
	public IProcess getProcess() {
		return m_process;
	}


	// tracing stuff
	
	public void setLogOn(boolean fLogOn) {
		this.fLogOn = fLogOn;
	}

	public boolean isLogOn() {
		return fLogOn;
	}
	
	
	private OsekConsoleLogger GetLogger() {
		// The plugin console logger is looked up once and reused.
		if (fLogger == null)
			fLogger = OsekPlugin.getDefault().getOsekLogConsole();
		return fLogger;
	}

	public void LogMessage(String msg) {
		// Prefixes the session ID, e.g. "[3]Register new session."; before a session exists the
		// prefix reads "[null]".
		GetLogger().logMessage(String.format("[%d]%s", m_sessionID, msg));
	}


	public void setTrace(TraceModel fTrace) {
		this.fTrace = fTrace;
	}


	public TraceModel getTrace() {
		return fTrace;
	}


	@Override
	public String toString() {
		// Shows only the session ID and implementation name, which are null until first fetched.
		return "[m_sessionID=" + m_sessionID + ", m_implementationName="
				+ m_implementationName + "]";
	}

	
	
}
