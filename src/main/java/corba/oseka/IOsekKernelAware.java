/*
 * Client-side reference type that joins the kernel-aware operations with ordinary CORBA object
 * behaviour.
 */
package corba.oseka;

public interface IOsekKernelAware extends IOsekKernelAwareOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
