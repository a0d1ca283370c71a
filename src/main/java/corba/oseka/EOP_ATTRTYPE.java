/*
 * Three attribute kinds in the IDL enum style: each constant is a single instance indexed by its
 * int value, so from_int maps an integer read off the wire back to that same instance, and any
 * value outside 0 to 2 raises BAD_PARAM.
 */
package corba.oseka;

public class EOP_ATTRTYPE implements org.omg.CORBA.portable.IDLEntity
{
  private        int __value;
  private static int __size = 3;
  /**
   * Must be declared before the constants, because each constant's constructor stores itself in
   * this array during class initialization.
   */
  private static corba.oseka.EOP_ATTRTYPE[] __array = new corba.oseka.EOP_ATTRTYPE [__size];

  public static final int _OP_CTYPE = 0;
  public static final corba.oseka.EOP_ATTRTYPE OP_CTYPE = new corba.oseka.EOP_ATTRTYPE (_OP_CTYPE);
  public static final int _OP_ENUM = 1;
  public static final corba.oseka.EOP_ATTRTYPE OP_ENUM = new corba.oseka.EOP_ATTRTYPE (_OP_ENUM);
  public static final int _OP_STRING = 2;
  public static final corba.oseka.EOP_ATTRTYPE OP_STRING = new corba.oseka.EOP_ATTRTYPE (_OP_STRING);

  public int value ()
  {
    return __value;
  }

  public static corba.oseka.EOP_ATTRTYPE from_int (int value)
  {
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  protected EOP_ATTRTYPE (int value)
  {
    __value = value;
    __array[__value] = this;
  }
}
