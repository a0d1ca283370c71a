/*
 * Struct describing one enumeration entry of an implementation attribute: a description, a
 * formula, an integer value, a representBase value and a linked object name. Numeric fields
 * default to zero and strings to null.
 */
package corba.oseka;

public final class OrtiImplEnumAttr implements org.omg.CORBA.portable.IDLEntity
{
  public String description = null;
  public String formula = null;
  public int value = (int)0;
  public short representBase = (short)0;
  public String linkedObjName = null;

  public OrtiImplEnumAttr ()
  {
  } // ctor

  public OrtiImplEnumAttr (String _description, String _formula, int _value, short _representBase, String _linkedObjName)
  {
    description = _description;
    formula = _formula;
    value = _value;
    representBase = _representBase;
    linkedObjName = _linkedObjName;
  } // ctor

} // class OrtiImplEnumAttr
