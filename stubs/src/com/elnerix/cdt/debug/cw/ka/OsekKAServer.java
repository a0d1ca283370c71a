/*
 * Stand-in for the debugger engine's KA server, which can't be had: a servant of IOsekKernelAware
 * on its own ORB over loopback, whose IOR is put in the IOR registry. It reads the ORTI file that the
 * plug-in names for a launch and evaluates the attribute formulas from a values file standing in for
 * target memory (a device): beside the ORTI file, its path with the extension replaced by ".values",
 * lines of "name = value" (decimal or 0x hex, # comments), read anew at each evaluation.
 */
package com.elnerix.cdt.debug.cw.ka;

import com.elnerix.cdt.debug.cw.CWIorRegistry;

import corba.oseka.EOP_ATTRTYPE;
import corba.oseka.IOsekKernelAwarePOA;
import corba.oseka.IntegerListHolder;
import corba.oseka.ObjectTreeHolder;
import corba.oseka.OrtiImplAttr;
import corba.oseka.OrtiImplObject;
import corba.oseka.OrtiImplObjectHolder;
import corba.oseka.OrtiObject;
import corba.oseka.OrtiObjectAttribute;
import corba.oseka.OrtiObjectListHolder;
import corba.oseka.OsekPluginCallBack;
import corba.oseka.TypeObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.SystemException;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class OsekKAServer extends IOsekKernelAwarePOA
{
    /** The launch configuration attribute holding the ORTI file path. */
    public static final String ORTI_FILE_SETTING = "com.elnerix.debugger.ka.osek.ORTI_file";

    private record Sample(int value, boolean failed) {}

    /** An ORTI file opened for a launch, its objects with their attribute IDs, and its tracing. */
    private static class Session
    {
        int id;
        String launchName;
        Path ortiPath;
        FileTime modified;
        Path valuesPath;
        OrtiFile orti;
        List<OrtiObject> objects = new ArrayList<OrtiObject>();
        Map<Integer, OrtiObjectAttribute> attributes = new HashMap<Integer, OrtiObjectAttribute>();
        Map<Integer, Deque<Sample>> traces = new LinkedHashMap<Integer, Deque<Sample>>();
        int traceSlots;
        ScheduledFuture<?> tracing;
    }

    private final String m_servantID;
    private final Map<Integer, Session> m_sessions = new HashMap<Integer, Session>();
    private final ScheduledExecutorService m_tracer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "OSEK KA server trace");
        thread.setDaemon(true);
        return thread;
    });
    private ORB m_orb;
    private String m_ior;
    private OsekPluginCallBack m_callBack;
    private int m_lastSessionID;

    private OsekKAServer(String servantID)
    {
        m_servantID = servantID;
    }

    /**
     * Starts the server on its own ORB, listening on 127.0.0.1 only, and registers its IOR under
     * servantID. ORB.init finds GlassFish's ORB class through the thread context class loader, which
     * inside OSGi must be this bundle's. The acceptor is a plain blocking socket: destroy() closes it
     * at once, where the NIO one would stay listening and leave clients hanging.
     *
     * @throws IllegalStateException when the ORB could not be started
     */
    public static OsekKAServer start(String servantID)
    {
        OsekKAServer server = new OsekKAServer(servantID);
        Properties props = new Properties();
        props.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        props.setProperty("com.sun.corba.ee.transport.ORBAcceptorSocketType", "Socket");
        String ior;
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(OsekKAServer.class.getClassLoader());
        try {
            server.m_orb = ORB.init(new String[0], props);
            POA rootPOA = POAHelper.narrow(server.m_orb.resolve_initial_references("RootPOA"));
            rootPOA.the_POAManager().activate();
            ior = server.m_orb.object_to_string(rootPOA.servant_to_reference(server));
        } catch (Exception e) {
            server.m_tracer.shutdownNow();
            if (server.m_orb != null) {
                server.m_orb.destroy();
            }
            throw new IllegalStateException("The OSEK KA server could not start", e);
        } finally {
            thread.setContextClassLoader(previous);
        }
        server.m_ior = ior;
        CWIorRegistry.register(servantID, ior);
        return server;
    }

    /**
     * Unregisters the IOR, stops tracing and shuts the ORB down.
     */
    public void stop()
    {
        CWIorRegistry.unregister(m_servantID, m_ior);
        m_tracer.shutdownNow();
        m_orb.destroy();
    }

    @Override
    public synchronized boolean RegisterCallBack(OsekPluginCallBack cb)
    {
        m_callBack = cb;
        return true;
    }

    /**
     * Asks the plug-in for the launch's ORTI file and opens a session on it; the same launch asking
     * again for the same unchanged file gets its session back.
     */
    @Override
    public synchronized boolean GetOSEKSessionID(String launchConfigName, IntHolder sessionID)
    {
        if (m_callBack == null) {
            return false;
        }
        String why = "No OSEK session for " + launchConfigName + ": ";
        StringHolder setting = new StringHolder("");
        try {
            if (!m_callBack.getLCSetting(launchConfigName, ORTI_FILE_SETTING, setting)) {
                log(why + "no such launch configuration");
                return false;
            }
        } catch (SystemException e) {
            return false;
        }
        if (setting.value.isEmpty()) {
            log(why + "no ORTI file is set");
            return false;
        }
        Path ortiPath;
        FileTime modified;
        try {
            ortiPath = Paths.get(setting.value).toAbsolutePath();
            modified = Files.getLastModifiedTime(ortiPath);
        } catch (Exception e) {
            log(why + "cannot read the ORTI file " + setting.value);
            return false;
        }
        for (Session session : m_sessions.values()) {
            if (session.launchName.equals(launchConfigName) && session.ortiPath.equals(ortiPath)
                && session.modified.equals(modified)) {
                sessionID.value = session.id;
                return true;
            }
        }
        OrtiFile orti;
        try {
            orti = OrtiFile.read(ortiPath);
        } catch (IOException e) {
            log(why + "invalid ORTI file " + ortiPath + ": " + e.getMessage());
            return false;
        }
        Session session = open(launchConfigName, ortiPath, modified, orti);
        sessionID.value = session.id;
        log(String.format("Session %d opened for %s: ORTI file %s, implementation %s, %d types, %d objects",
            session.id, launchConfigName, ortiPath, orti.implementation, orti.types.size(), session.objects.size()));
        return true;
    }

    @Override
    public synchronized boolean GetOrtiVersionString(int sessionID, StringHolder version)
    {
        Session session = m_sessions.get(sessionID);
        version.value = session == null ? "" : session.orti.version;
        return session != null;
    }

    @Override
    public synchronized boolean GetImplementationName(int sessionID, StringHolder implName)
    {
        Session session = m_sessions.get(sessionID);
        implName.value = session == null ? "" : session.orti.implementation;
        return session != null;
    }

    @Override
    public synchronized boolean GetObjectTree(int sessionID, ObjectTreeHolder objTree)
    {
        Session session = m_sessions.get(sessionID);
        List<TypeObject> tree = new ArrayList<TypeObject>();
        if (session != null) {
            for (OrtiImplObject type : session.orti.types) {
                List<String> instances = new ArrayList<String>();
                for (OrtiObject obj : session.objects) {
                    if (obj.ortiType.equals(type.name)) {
                        instances.add(obj.name);
                    }
                }
                tree.add(new TypeObject(type.name, instances.toArray(new String[0]), type.name.startsWith("vs_")));
            }
        }
        objTree.value = tree.toArray(new TypeObject[0]);
        return session != null;
    }

    @Override
    public synchronized boolean GetOrtiImplObject(int sessionID, String name, OrtiImplObjectHolder implObj)
    {
        Session session = m_sessions.get(sessionID);
        OrtiImplObject type = session == null ? null : session.orti.type(name);
        if (type != null) {
            implObj.value = type;
        }
        return type != null;
    }

    @Override
    public synchronized boolean GetOrtiObjects(int sessionID, String name, OrtiObjectListHolder objectList)
    {
        Session session = m_sessions.get(sessionID);
        if (session == null || session.orti.type(name) == null) {
            return false;
        }
        List<OrtiObject> objects = new ArrayList<OrtiObject>();
        for (OrtiObject obj : session.objects) {
            if (obj.ortiType.equals(name)) {
                objects.add(obj);
            }
        }
        // the objects come with their attributes' current values, read from target memory once
        OrtiObjectAttribute[] attrs = objects.stream().flatMap(o -> Arrays.stream(o.atributes))
            .toArray(OrtiObjectAttribute[]::new);
        int[] ids = Arrays.stream(attrs).mapToInt(a -> a.attrID).toArray();
        List<Integer> errors = new ArrayList<Integer>();
        int[] values = evaluate(session, ids, errors);
        for (int i = 0; i < ids.length; i++) {
            attrs[i].value = values[i];
            attrs[i].erroneous = errors.contains(ids[i]);
        }
        objectList.value = objects.toArray(new OrtiObject[0]);
        return true;
    }

    @Override
    public synchronized boolean EvaluateAttributeList(int sessionID, int[] AttrIDList, IntegerListHolder results,
        IntegerListHolder erroneousResultIDs)
    {
        Session session = m_sessions.get(sessionID);
        List<Integer> errors = new ArrayList<Integer>();
        results.value = session == null ? new int[0] : evaluate(session, AttrIDList, errors);
        erroneousResultIDs.value = errors.stream().mapToInt(Integer::intValue).toArray();
        return session != null;
    }

    /**
     * Replaces the traced attributes: each is sampled every sampleTimeInterval ms into a buffer of at
     * most traceSlots samples (oldest dropped); no attributes stops tracing.
     */
    @Override
    public synchronized boolean SetTraceParams(int sessionID, int traceSlots, int sampleTimeInterval, int[] traceAttrs)
    {
        Session session = m_sessions.get(sessionID);
        if (session == null) {
            return false;
        }
        if (session.tracing != null) {
            session.tracing.cancel(false);
            session.tracing = null;
        }
        session.traces.clear();
        session.traceSlots = Math.max(1, traceSlots);
        for (int id : traceAttrs) {
            session.traces.put(id, new ArrayDeque<Sample>());
        }
        if (traceAttrs.length > 0) {
            long interval = Math.max(1, sampleTimeInterval);
            session.tracing = m_tracer.scheduleAtFixedRate(() -> sample(session), interval, interval, TimeUnit.MILLISECONDS);
        }
        log(String.format("Session %d traces %d attributes: %d slots, sampled every %d ms", sessionID,
            traceAttrs.length, traceSlots, sampleTimeInterval));
        return true;
    }

    /**
     * Hands over the attribute's samples, oldest first, with the indexes of the failed ones, and
     * empties its buffer.
     */
    @Override
    public synchronized boolean GetAttributeTraceBuffer(int sessionID, int attrID, IntegerListHolder buffer,
        IntegerListHolder errIdxVal)
    {
        Session session = m_sessions.get(sessionID);
        Deque<Sample> samples = session == null ? null : session.traces.get(attrID);
        List<Integer> failed = new ArrayList<Integer>();
        buffer.value = new int[samples == null ? 0 : samples.size()];
        if (samples != null) {
            int i = 0;
            for (Sample sample : samples) {
                if (sample.failed()) {
                    failed.add(i);
                }
                buffer.value[i++] = sample.value();
            }
            samples.clear();
        }
        errIdxVal.value = failed.stream().mapToInt(Integer::intValue).toArray();
        return samples != null;
    }

    private Session open(String launchName, Path ortiPath, FileTime modified, OrtiFile orti)
    {
        Session session = new Session();
        session.id = ++m_lastSessionID;
        session.launchName = launchName;
        session.ortiPath = ortiPath;
        session.modified = modified;
        session.orti = orti;
        String file = ortiPath.getFileName().toString();
        int dot = file.lastIndexOf('.');
        session.valuesPath = ortiPath.resolveSibling((dot > 0 ? file.substring(0, dot) : file) + ".values");
        int attrID = 0;
        for (OrtiFile.Declaration decl : orti.objects) {
            OrtiImplObject type = orti.type(decl.type());
            List<OrtiObjectAttribute> attrs = new ArrayList<OrtiObjectAttribute>();
            for (Map.Entry<String, String> formula : decl.formulas().entrySet()) {
                OrtiImplAttr implAttr = OrtiFile.attribute(type, formula.getKey());
                Long number = OrtiFile.parseNumber(formula.getValue());
                boolean isStatic = number != null || implAttr.type == EOP_ATTRTYPE.OP_STRING;
                short base = (short) (implAttr.type == EOP_ATTRTYPE.OP_ENUM ? 16 : 10);
                OrtiObjectAttribute attr = new OrtiObjectAttribute(implAttr.name, ++attrID, implAttr.type,
                    formula.getValue(), number == null ? 0 : number.intValue(), size(implAttr.ctype), base,
                    isStatic, !isStatic, false, false);
                attrs.add(attr);
                session.attributes.put(attr.attrID, attr);
            }
            session.objects.add(new OrtiObject(decl.name(), decl.type(), attrs.toArray(new OrtiObjectAttribute[0])));
        }
        m_sessions.put(session.id, session);
        return session;
    }

    private static short size(String ctype)
    {
        return (short) (ctype.contains("char") ? 1 : ctype.contains("short") ? 2 : 4);
    }

    /**
     * A number formula is its value and a name is read from the values file; anything else is 0
     * and its ID goes into errors.
     */
    private static int[] evaluate(Session session, int[] ids, List<Integer> errors)
    {
        Map<String, Long> memory = readValues(session.valuesPath);
        int[] results = new int[ids.length];
        for (int i = 0; i < ids.length; i++) {
            OrtiObjectAttribute attr = session.attributes.get(ids[i]);
            Long value = attr == null ? null : OrtiFile.parseNumber(attr.formula);
            if (value == null && attr != null) {
                value = memory.get(attr.formula.trim());
            }
            if (value == null) {
                errors.add(ids[i]);
            } else {
                results[i] = value.intValue();
            }
        }
        return results;
    }

    /**
     * @return the values file's names and values; none when it can't be read
     */
    private static Map<String, Long> readValues(Path path)
    {
        Map<String, Long> values = new HashMap<String, Long>();
        try {
            for (String line : Files.readAllLines(path, StandardCharsets.ISO_8859_1)) {
                int hash = line.indexOf('#');
                String text = hash < 0 ? line : line.substring(0, hash);
                int eq = text.indexOf('=');
                Long value = eq < 0 ? null : OrtiFile.parseNumber(text.substring(eq + 1));
                if (value != null) {
                    values.put(text.substring(0, eq).trim(), value);
                }
            }
        } catch (IOException e) {
            // no target memory: every name is erroneous
        }
        return values;
    }

    private synchronized void sample(Session session)
    {
        int[] ids = session.traces.keySet().stream().mapToInt(Integer::intValue).toArray();
        List<Integer> errors = new ArrayList<Integer>();
        int[] values = evaluate(session, ids, errors);
        for (int i = 0; i < ids.length; i++) {
            Deque<Sample> samples = session.traces.get(ids[i]);
            samples.addLast(new Sample(values[i], errors.contains(ids[i])));
            while (samples.size() > session.traceSlots) {
                samples.removeFirst();
            }
        }
    }

    private void log(String message)
    {
        try {
            m_callBack.logMessage(message);
        } catch (SystemException e) {
            // the plug-in is gone
        }
    }
}
