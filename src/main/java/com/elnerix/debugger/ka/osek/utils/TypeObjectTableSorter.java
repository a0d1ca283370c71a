/*
 * Orders OrtiObject rows of a table viewer by the chosen column. The Name column compares object
 * names. Any other column compares each object's matching attribute, by the type of the
 * implementation attribute with that name. Picking the same column again in setColumn flips
 * between ascending and descending.
 */
package com.elnerix.debugger.ka.osek.utils;

import static com.elnerix.debugger.ka.osek.utils.OrtiGlobal.COLUMN_NAME;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;

import corba.oseka.EOP_ATTRTYPE;
import corba.oseka.OrtiImplAttr;
import corba.oseka.OrtiObject;
import corba.oseka.OrtiObjectAttribute;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

public class TypeObjectTableSorter extends ViewerSorter
{
	private OrtiImplementation.ImplObjectInfo implInfo;
	/**
	 * Starts on Name ascending, so a first setColumn("Name") flips the order to descending.
	 */
	private String attributeName = COLUMN_NAME;
	private OrtiImplAttr sortImplAttr;

	private int attrIndex = -1;
	private boolean direction = true;

	public TypeObjectTableSorter(OrtiImplementation.ImplObjectInfo info)
	{
		implInfo = info;
	}


	public void setColumn(String columnName)
	{
		// A new column resets the order to ascending and looks up its implementation attribute by
		// name.
		if (!columnName.equals(attributeName))
		{
			sortImplAttr = null;
			attrIndex = -1;
			//set implementation attr to cache
			for (OrtiImplAttr attr : implInfo.implObject.value.attributesList)
			{
				// Incrementing first leaves attrIndex at the matched position, for example 0 for
				// the first entry. With no match it ends at the list size minus one, and
				// sortImplAttr stays null.
				attrIndex++;
				if (attr.name.equals(columnName))
				{
					sortImplAttr = attr;
					break;
				}
			}

			attributeName = columnName;
			direction = true;
		}
		else
		{
			direction = !direction;
		}

	}

	@Override
	public int compare(Viewer viewer, Object e1, Object e2)
	{
		// Pairs that are not both OrtiObject keep this -1, or 1 when the order is reversed.
		int result = -1;

		if (e1 instanceof OrtiObject && e2 instanceof OrtiObject)
		{
			OrtiObject obj1 = (OrtiObject)e1;
			OrtiObject obj2 = (OrtiObject)e2;

			// With no matching implementation attribute, the column falls back to name order.
			if (sortImplAttr == null || attributeName.equals(COLUMN_NAME))
			{
				result = obj1.name.compareTo(obj2.name);
			}
			else
			{
				OrtiObjectAttribute attr1 = null;
				OrtiObjectAttribute attr2 = null;

				// Attributes match when implAttributeName equals the column name; the first match
				// wins.
				for (int i =0;i < obj1.atributes.length;i++)
				{
					if (obj1.atributes[i].implAttributeName.equals(attributeName))
					{
						attr1 = obj1.atributes[i];
						break;
					}
				}
				for (int i =0;i < obj2.atributes.length;i++)
				{
					if (obj2.atributes[i].implAttributeName.equals(attributeName))
					{
						attr2 = obj2.atributes[i];
						break;
					}
				}
				// An object lacking the attribute sorts first, and two lacking it are equal. These
				// early returns skip the direction flip.
				if (attr1 == null)
					return attr2 == null ? 0 : -1;
				if (attr2 == null)
					return 1;

				// C types and enums compare by value, strings by formula text. Other types keep -1.
				switch(sortImplAttr.type.value())
				{
					// numeric attribute types
					case EOP_ATTRTYPE._OP_CTYPE:
					case EOP_ATTRTYPE._OP_ENUM:
						result = Integer.compare(attr1.value, attr2.value);
						break;
					// text attribute type
					case EOP_ATTRTYPE._OP_STRING:
						result = attr1.formula.compareTo(attr2.formula);
						break;
					default:
						break;
				}
			}
		}

		// Negation reverses the name or type-switch result, so -1 becomes 1.
		if (!direction)
			result = result*-1;

		return result;
	}
}
