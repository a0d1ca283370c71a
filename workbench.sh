#!/usr/bin/env bash
# Builds the plug-in, lays out the Eclipse 4.38 IDE workbench runtime from Maven Central (runtime/pom.xml)
# in target/runtime and starts it with the project's bundles.
#   ./workbench.sh start   the workbench on $DISPLAY, for a person to use
#   ./workbench.sh test    the same with the test bundle, on Xvfb when there is no $DISPLAY; exits as the tests do
# Further arguments go to Eclipse (e.g. -console).
set -euo pipefail
mode=${1:-}; shift || true
case "$mode" in start|test) ;; *) echo "usage: $0 start|test" >&2; exit 2 ;; esac
cd "$(dirname "$0")"
root=$PWD rt=$PWD/target/runtime
plugins=$rt/plugins

# 1. The project's bundles.
if [ -f pom.xml ]; then
  if [ "$mode" = start ]; then mvn -B -q package -DskipTests; else mvn -B -q package; fi
fi

# 2. The runtime's bundles, copied again only when runtime/pom.xml changed or the launcher is missing.
launcher=$rt/tools/org.eclipse.equinox.launcher-1.7.100.jar
if [ ! -f "$plugins/.laid-out" ] || [ runtime/pom.xml -nt "$plugins/.laid-out" ] || [ ! -f "$launcher" ]; then
  rm -rf "$rt"
  mvn -B -q -f runtime/pom.xml dependency:copy-dependencies -DoutputDirectory="$plugins"
  mvn -B -q -f runtime/pom.xml dependency:copy -Dartifact=biz.aQute.bnd:biz.aQute.bnd:7.1.0 -DoutputDirectory="$rt/tools"
  mvn -B -q -f runtime/pom.xml dependency:copy -Dartifact=org.eclipse.platform:org.eclipse.equinox.launcher:1.7.100 -DoutputDirectory="$rt/tools"
  rm "$plugins"/batik-shared-resources-*.jar   # no classes, no bundle
  # Plain jars that the workbench needs as bundles (CSS engine): wrapped with bnd.
  wrap() { # jar bsn version export
    printf 'Export-Package: %s\nImport-Package: !java.*,*;resolution:=optional\n-noee: true\n' "$4" > "$rt/tools/wrap.bnd"
    java -jar "$rt"/tools/biz.aQute.bnd-7.1.0.jar wrap -b "$2" -v "$3" -p "$rt/tools/wrap.bnd" -o "$plugins/$2-$3.jar" "$plugins/$1"
    rm "$plugins/$1"
  }
  wrap batik-css-1.19.jar org.apache.batik.css 1.19.0 '*;version=1.19.0'
  wrap batik-util-1.19.jar org.apache.batik.util 1.19.0 '*;version=1.19.0'
  wrap batik-constants-1.19.jar org.apache.batik.constants 1.19.0 '*;version=1.19.0'
  wrap batik-i18n-1.19.jar org.apache.batik.i18n 1.19.0 '*;version=1.19.0'
  wrap xmlgraphics-commons-2.11.jar org.apache.xmlgraphics 2.11.0 '*;version=2.11.0'
  wrap xml-apis-ext-1.3.04.jar org.w3c.css.sac 1.3.0 'org.w3c.css.sac.*;version=1.3.0,org.w3c.dom.*'
  touch "$plugins/.laid-out"
fi

# 3. config.ini: every bundle by reference, the project's last.
bundles=()
for j in "$plugins"/*.jar; do
  case "$(basename "$j")" in
    org.eclipse.osgi-[0-9]*) continue ;;
    org.eclipse.equinox.common-[0-9]*|org.apache.felix.scr-[0-9]*|org.eclipse.equinox.event-[0-9]*) s=@2:start ;;
    org.eclipse.core.runtime-[0-9]*) s=@start ;;
    *) s= ;;
  esac
  bundles+=("reference:file:$j$s")
done
for j in com.elnerix.debugger.stubs com.elnerix.debugger.ka.osek; do
  if [ -f "target/$j.jar" ]; then bundles+=("reference:file:$root/target/$j.jar"); fi
done
if [ "$mode" = test ] && [ -f target/com.elnerix.debugger.ka.osek.tests.jar ]; then
  bundles+=("reference:file:$root/target/com.elnerix.debugger.ka.osek.tests.jar@start")
fi
mkdir -p "$rt/configuration"
{ echo "osgi.bundles=$(IFS=,; echo "${bundles[*]}")"
  echo "osgi.bundles.defaultStartLevel=4"
  echo "eclipse.application=org.eclipse.ui.ide.workbench"
} > "$rt/configuration/config.ini"

# 4. Start, through the Equinox launcher: it ends the process when the workbench exits (the framework's own
# main method would leave it running). CORBA in OSGi: the omgapi framework extension is added to the
# framework's class path (needs the add-opens), gmbal must not fail on generic types.
java=(java --add-opens java.base/jdk.internal.loader=ALL-UNNAMED -Dorg.glassfish.gmbal.no.multipleUpperBoundsException=true
      -Dosgi.framework="file:$(ls "$plugins"/org.eclipse.osgi-[0-9]*.jar)"
      -jar "$launcher" -install "$rt" -configuration "$rt/configuration" -clean -consoleLog)
if [ "$mode" = start ]; then
  exec "${java[@]}" -data "$root/target/workspace" "$@"
fi
if [ -z "${DISPLAY:-}" ]; then
  n=99; while [ -e /tmp/.X$n-lock ] || [ -e /tmp/.X11-unix/X$n ]; do n=$((n + 1)); done
  Xvfb :$n -screen 0 1280x1024x24 -nolisten tcp >/dev/null 2>&1 & xvfb=$!
  trap 'kill $xvfb 2>/dev/null; wait $xvfb 2>/dev/null || true' EXIT
  for _ in $(seq 50); do [ -e /tmp/.X11-unix/X$n ] && break; sleep 0.2; done
  export DISPLAY=:$n
fi
rm -rf target/test-workspace
rc=0; timeout 1200 "${java[@]}" -data "$root/target/test-workspace" -nosplash "$@" || rc=$?
exit $rc
