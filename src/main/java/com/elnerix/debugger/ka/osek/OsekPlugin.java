package com.elnerix.debugger.ka.osek;

import com.elnerix.cdt.debug.cw.CWCorbaMgr;
import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.cdt.debug.cw.CWIorRegistry;
import com.elnerix.cdt.debug.cw.ICorbaContext;
import com.elnerix.cdt.debug.cw.ICorbaListener;
import com.elnerix.cdt.debug.cw.core.publicintf.IIorRegistryListener;
import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementationManager;

import corba.oseka.IOsekKernelAware;
import corba.oseka.IOsekKernelAwareHelper;
import corba.oseka.OsekPluginCallBack;
import corba.oseka.OsekPluginCallBackHelper;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.model.IProcess;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.debug.ui.contexts.IDebugContextListener;
import org.eclipse.debug.ui.contexts.IDebugContextManager;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle.
 * 
 */
public class OsekPlugin extends AbstractUIPlugin implements IIorRegistryListener, ICorbaListener
{
    /**
     * Must equal the bundle symbolic name, because the extension point is looked up under this ID.
     * start() throws if they differ.
     */
    private static final String PLUGIN_ID = "com.elnerix.debugger.ka.osek"; //$NON-NLS-1$

    // OSEK servant extension point
    public static final String SERVANT_EPOINT = "osekaservants"; //$NON-NLS-1$

    // OSEK servant Element
    public static final String SERVANT_ELEMENT = "osekaservant"; //$NON-NLS-1$

    // Adapter list.
    public List<OsekAwareAdapter> fOsekAdapters = new LinkedList<OsekAwareAdapter>();
    private ICorbaContext m_corbaContext;
    /**
     * Cached status. isCorbaConnectionOk overwrites it from the context whenever a context exists.
     */
    private boolean m_corbaConnectionOk = false;
    // The shared instance
    private static OsekPlugin plugin;
    
    /** The OSEK log message console. */
    private OsekConsoleLogger m_OsekLogConsole;
    
    /** The java callback servant. */
    private OsekPluginCallBackServant m_javaCB = new OsekPluginCallBackServant();
    
    /** The j cb obj ref. */
    OsekPluginCallBack m_javaCBRef = null;
    
    /** The j cb obj activated. */
    private boolean m_javaCBObjActivated;
    
    /**
     * Guards m_javaCBRef and m_javaCBObjActivated so the callback servant is activated at most
     * once at a time.
     */
    private Object m_jCBObjActivationMonitor = new Object();
    
    /** The debug context listener added by ConfigureDebugUI, removed at stop. */
    private IDebugContextListener m_debugContextListener;
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugins#start(org.osgi.framework.BundleContext)
     */
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        // Must be set before the link and UI setup, because code reached from them goes through
        // getDefault().
        plugin = this;
        if (!this.getBundle().getSymbolicName().equals(PLUGIN_ID)) {
            throw new IllegalStateException("PLUGIN_ID constant is not correct"); //$NON-NLS-1$
        }
        
        // get the OSEK aware adapter from the extension point.
        InitOsekAdapters();
        
        // Servants whose IOR is already registered are connected now. Later ones come in through
        // iorAdded.
        ConfigureCorbaLink();
        ConfigureDebugUI();
        
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
     */
    public void stop(BundleContext context) throws Exception
    {
        // Cleared first, so getDefault() returns null while shutdown runs.
        plugin = null;
        DebugUITools.getDebugContextManager().removeDebugContextListener(m_debugContextListener);
        // Deactivation happens only if a CORBA context exists.
        deactivateJavaCallBackObject();
        
        super.stop(context);
    }
    
    /***
     * add OSEKAwareAdapter (extenstion point)
     */
    protected void InitOsekAdapters()
    {
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint extPoint = registry.getExtensionPoint(PLUGIN_ID, SERVANT_EPOINT);
        
        if (extPoint != null) {
            IConfigurationElement[] elements = extPoint.getConfigurationElements();
            for (IConfigurationElement element : elements) {
                // Element names are compared ignoring case; other elements are skipped.
                if (element.getName().equalsIgnoreCase(SERVANT_ELEMENT)) {
                    String debugger = element.getAttribute("debugger");//$NON-NLS-1$
                    String servid = element.getAttribute("servantID");//$NON-NLS-1$
                    
                    // create the listener.
                    OsekAwareAdapter adapter = new OsekAwareAdapter(debugger, servid);
                    
                    // Each call appends. ConfigureCorbaLink re-reads only when the list is empty,
                    // which avoids duplicates.
                    fOsekAdapters.add(adapter);
                }
            }
            
        }
        
    }
    
    /**
     * Returns the shared instance.
     */
    public static OsekPlugin getDefault()
    {
        return plugin;
    }
    
    /**
     * This method initializes the context listener for the debugger manager (adds the listener).
     */
    private void ConfigureDebugUI()
    {
        IDebugContextManager debugContextService = DebugUITools.getDebugContextManager();
        
        m_debugContextListener = new IDebugContextListener()
        {
            public void debugContextChanged(DebugContextEvent event)
            {
                
                // The current process decides, not the event. A live process triggers a reconnect
                // attempt; a terminated one has its ORTI implementation removed.
                IProcess process = DebugUITools.getCurrentProcess();
                if (process != null) {
                    if (!process.isTerminated()) {
                        CheckLink();
                    } else {
                        OrtiImplementationManager.getDefault().RemoveOrtiImpl(process);
                    }
                }
            }
        };
        debugContextService.addDebugContextListener(m_debugContextListener);
    }
    
    /**
     * Returns the OSEK Corba adapter for a specific debuggerID.
     * 
     * @param debuggerID the debugger ID
     * 
     * @return the OSEK Corba adapter
     */
    public OsekAwareAdapter getOsekCorbaAdapter(String debuggerID)
    {
        // The first adapter with a matching debugger ID wins; null is returned when none matches.
        for (OsekAwareAdapter adapter : fOsekAdapters) {
            if (adapter.getDebugger().equals(debuggerID)) {
                return adapter;
            }
        }
        return null;
    }
    
    /**
     * Gets the OSEK log console.
     * 
     * @return the OSEK log console
     */
    public synchronized OsekConsoleLogger getOsekLogConsole()
    {
        if (m_OsekLogConsole == null) {
            m_OsekLogConsole = new OsekConsoleLogger();
        }
        
        return m_OsekLogConsole;
    }
    
    /**
     * This method runs through the registry and looks for an interface we care about calling
     * connectToOSEKAwareRemoteObject().
     */
    public void ConfigureCorbaLink()
    {
        // current Corba link ior string.
        String ior = null;
        // intialize the adapters from the extension point first
        if (fOsekAdapters.size() == 0) {
            // Covers calls made while the list is still empty. Re-reading then cannot add
            // duplicates.
            InitOsekAdapters();
        }
        
        // get the interface name
        for (OsekAwareAdapter adapter : fOsekAdapters) {
            // check the registry. if an IOR is available for a registered servant ID connect to it.
            ior = CWIorRegistry.checkRegistry(adapter.getServantID(), this);
            // Adapters with no IOR yet are skipped here.
            if (ior != null) {
                connectToOSEKAwareRemoteObject(ior, adapter);
            }
        }
        
    }
    
    /**
     * Listens for new interfaces being added to IorRegistry,
     * implements IIorRegistryListener callback.
     * 
     * @param interfaceName the interface name
     * @param ior the ior string.
     */
    public void iorAdded(String interfaceName, String ior)
    {
        for (OsekAwareAdapter adapter : fOsekAdapters) {
            // Exact, case-sensitive match. Several adapters sharing a servant ID are each
            // connected.
            if (interfaceName.equals(adapter.getServantID())) {
                connectToOSEKAwareRemoteObject(ior, adapter);
            }
        }
    }
    
    private OsekPluginCallBack getActivateJavaCallbackObject(ICorbaContext context)
    {
        OsekPluginCallBack ref = null;
        synchronized (m_jCBObjActivationMonitor) {
            // Once activated, later calls return the cached reference whatever context is passed.
            if (!m_javaCBObjActivated) {
                if (context != null) {
                    org.omg.CORBA.Object corbaobj = CWCorbaMgr.activateObject(context, m_javaCB);
                    m_javaCBRef = OsekPluginCallBackHelper.narrow(corbaobj);
                    // The flag stays false if narrowing fails, so the next call tries activation
                    // again.
                    if (m_javaCBRef != null) {
                        m_javaCBObjActivated = true;
                    }
                }
            }
            ref = m_javaCBRef;
        }
        return ref;
    }
    
    private void deactivateJavaCallBackObject()
    {
        synchronized (m_jCBObjActivationMonitor) {
            
            if (m_javaCBObjActivated) {
                // Without a context nothing is deactivated and the flag stays set.
                if ((m_javaCBRef != null) && (m_corbaContext != null)) {
                    CWCorbaMgr.deactivateObject(m_javaCB);
                    m_javaCBRef = null;
                    m_javaCBObjActivated = false;
                }
            }
        }
    }
    
    /**
     * Create a connection to the OSEKAware remote object
     */
    private synchronized void connectToOSEKAwareRemoteObject(String ior, OsekAwareAdapter adapter)
    {
        try {
            // if the link status was previously ok. clean up if before
            // bulding a neww one.
            m_corbaConnectionOk = false;
            m_corbaContext = null;
            // get the corba manager.
            m_corbaContext = CWCorbaMgr.init(null);
            if (m_corbaContext != null) {
                
                org.omg.CORBA.Object obj = CWCorbaMgr.iorToObject(m_corbaContext, ior);
                
                // get the servant ref from the object.
                IOsekKernelAware oseki = IOsekKernelAwareHelper.narrow(obj);
                
                // The interface is stored before registration succeeds, but the status stays
                // false, so the adapter refuses calls.
                adapter.SetOsekInterface(oseki);
                
                // register the kernel aware JCallback, and set Java plugin call back object.
                OsekPluginCallBack jCBObjRef = getActivateJavaCallbackObject(m_corbaContext);
                if ((jCBObjRef != null) && (m_javaCBRef != null)) {
                    // Only when the server accepts the callback is the link marked ok and this
                    // object added as a status listener.
                    if (oseki.RegisterCallBack(jCBObjRef)) {
                        // set the corba listener for connection status.
                        m_corbaContext.addListener(this);
                        // set the corba connection status to ok.
                        m_corbaConnectionOk = true;
                    }
                }
            }
        } catch (Exception e) {
            CWExceptionLogger.log(e);
        }
    }
    
    /**
     * Check the corba connection, re-configure if it is not ok.
     */
    public boolean CheckLink()
    {
        // Returns true only when a down link was just restored. A link that was already working
        // yields false.
        if (isCorbaConnectionOk() == false) {
            deactivateJavaCallBackObject();
            ConfigureCorbaLink();
            return isCorbaConnectionOk();
        }
        return false;
    }
    
    /**
     * Set the corba connectio steus.
     * 
     * @param connectionOk the connection status.
     */
    public synchronized void SetCorbaConnection(boolean connectionOk)
    {
        m_corbaConnectionOk = connectionOk;
    }
    
    /**
     * return wither the coorba link to host is ok.
     * 
     * @return the connection status
     */
    public synchronized boolean isCorbaConnectionOk()
    {
        // Each query refreshes from the context, so SetCorbaConnection(false) holds only while no
        // context exists.
        if (m_corbaContext != null) {
            m_corbaContext.checkConnectionStatus();
            m_corbaConnectionOk = m_corbaContext.isConnectionOk();
        }
        
        return m_corbaConnectionOk;
        
    }
    
    // interface callback functions.
    public void connected()
    {
        // Reads the cached field without refreshing, and reconnects only when it is not true.
        if (m_corbaConnectionOk != true) {
            ConfigureCorbaLink();
        }
    }
    
    public void disconnected()
    {
        if (m_corbaContext != null) {
            // Deactivation still needs m_corbaContext to be non-null, so it runs inside this
            // check.
            m_corbaContext.removeListener(this);
            deactivateJavaCallBackObject();
        }
        SetCorbaConnection(false);
        
    }
    
    public void disconnecting()
    {
        SetCorbaConnection(false);
        
    }
    
    public boolean isOkToDisconnect()
    {
        // Disconnect is allowed only while the refreshed status reports the link ok.
        return isCorbaConnectionOk();
    }
    
    /**
     * @return Returns the pluginID.
     */
    public static String getPluginId()
    {
        return PLUGIN_ID;
    }
    
}
