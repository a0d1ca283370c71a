package corba.oseka;

/**
 * Remote reference type; its operations are declared in OsekPluginCallBackOperations.
 */
public interface OsekPluginCallBack extends OsekPluginCallBackOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
