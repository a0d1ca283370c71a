/*
 * Struct describing one implementation attribute: a name, an attribute kind, a C type, a
 * description, a list of enumeration entries and a trace flag. OrtiImplAttrHelper marshals the six
 * fields in declaration order.
 */
package corba.oseka;

public final class OrtiImplAttr implements org.omg.CORBA.portable.IDLEntity
{
  public String name = null;
  public corba.oseka.EOP_ATTRTYPE type = null;
  public String ctype = null;
  public String description = null;
  public corba.oseka.OrtiImplEnumAttr enumList[] = null;
  public boolean toTrace = false;

  public OrtiImplAttr ()
  {
  } // ctor

  /**
   * Strings and the enumList array are stored by reference, not copied.
   */
  public OrtiImplAttr (String _name, corba.oseka.EOP_ATTRTYPE __type, String _ctype, String _description, corba.oseka.OrtiImplEnumAttr[] __enumList, boolean _toTrace)
  {
    name = _name;
    type = __type;
    ctype = _ctype;
    description = _description;
    enumList = __enumList;
    toTrace = _toTrace;
  } // ctor

} // class OrtiImplAttr
