/*
 * Plain data for one ORTI object attribute as carried over CORBA, with public mutable fields and
 * zero, false or null defaults.
 */
package corba.oseka;

/**
 * One attribute of an ORTI object. Its field order matches OrtiObjectAttributeHelper.read and
 * write.
 */
public final class OrtiObjectAttribute implements org.omg.CORBA.portable.IDLEntity
{
  public String implAttributeName = null;
  public int attrID = (int)0;
  /**
   * Stays null after the no-argument constructor; EOP_ATTRTYPEHelper.write calls value() on it, so
   * it must be set before writing.
   */
  public corba.oseka.EOP_ATTRTYPE type = null;
  public String formula = null;
  public int value = (int)0;
  public short size = (short)0;
  public short representBase = (short)0;
  public boolean isStatic = false;
  public boolean updateValue = false;
  public boolean erroneous = false;
  public boolean valueChanged = false;

  public OrtiObjectAttribute ()
  {
  } // ctor

  /**
   * Arguments go to the fields one to one, in field order.
   */
  public OrtiObjectAttribute (String _implAttributeName, int _attrID, corba.oseka.EOP_ATTRTYPE __type, String _formula, int _value, short _size, short _representBase, boolean _isStatic, boolean _updateValue, boolean _erroneous, boolean _valueChanged)
  {
    implAttributeName = _implAttributeName;
    attrID = _attrID;
    type = __type;
    formula = _formula;
    value = _value;
    size = _size;
    representBase = _representBase;
    isStatic = _isStatic;
    updateValue = _updateValue;
    erroneous = _erroneous;
    valueChanged = _valueChanged;
  } // ctor

} // class OrtiObjectAttribute
