/*
 * Tests for the code that applies install configurations. Two unit tests cover how a parameter
 * value is merged with an existing one by its place, and how quoted system properties in a JVM
 * argument line are rewritten. Two end-to-end tests write a user-input properties file and
 * generated per-server XML configs into a temporary folder, run ApplyConfig.main on them, and read
 * the result back from a live server. The WebSphere test uses wsadmin under WAS_HOME and the
 * WebLogic test uses an admin server on localhost:7001 with its domain under WL_HOME. Expected
 * values also hold settings the written configs never set, which must already exist on those
 * servers.
 */
package com.welnomex.applyconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnomex.installer.wl.WLConfigImpl;
import com.welnomex.installer.ws5.WS5ConfigImpl;
import com.welnomex.instcommon.Configuration;
import com.welnomex.instcommon.Parameter;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ApplyConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * WebSphere path of the server, used both as the APP_SERVER_NAMES entry and as the id for the
     * read-back calls; the config file name uses only its last segment, server1.
     */
    private static final String SERVER1 = "cells/sampleCell/nodes/appNode/servers/server1";

    /**
     * Builds one self-closing Parameter element and leaves out the place attribute when place is
     * null. Values go in unescaped, so they must not contain quotes, ampersands or angle brackets.
     */
    private static String param(String name, String value, String place) {
        return "<Parameter name=\"" + name + "\" value=\"" + value + "\"" + (place == null ? "" : " place=\"" + place + "\"")
                + " />\n";
    }

    /**
     * Wraps section elements in the InstallConfig, ApplicationServers, AppServer, OS and
     * SingleInstallation nesting the parser reads; these tests never check the AppServer and OS
     * attributes.
     */
    private static String config(String sections) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<InstallConfig><ApplicationServers><AppServer name=\"x\" version=\"1\">"
                + "<OS name=\"linux\" version=\"1\"><SingleInstallation>\n" + sections
                + "</SingleInstallation></OS></AppServer></ApplicationServers></InstallConfig>\n";
    }

    private void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Each index of places, existing and merged is one case with the separator ":". For example,
     * prepend on "old" gives "new:old", a null place acts like append, and an empty or null
     * existing value yields just "new" whatever the place.
     */
    @Test
    public void modifyMergesTheValueIntoTheExistingOneByPlace() {
        // Only modify is exercised here, so the instance is built with no configuration.
        ApplyConfig apply = new WLSApplyConfig(null, null, "s", "linux");
        Parameter p = new Parameter();
        p.setName("n");
        p.setValue("new");
        p.setClassName("c");
        String[] places = {"replace", "prepend", "append", null, "prepend", "append"};
        String[] existing = {"old", "old", "old", "old", "", null};
        String[] merged = {"new", "new:old", "old:new", "old:new", "new", "new"};
        for (int i = 0; i < places.length; i++) {
            p.setPlace(places[i]);
            Parameter result = apply.modify(p, ":", existing[i]);
            assertEquals(places[i] + " on " + existing[i], merged[i], result.getValue());
            // Name, class name and place must carry over to the result unchanged; a null place
            // reads back as the text "null".
            assertEquals("n c " + places[i], result.getName() + " " + result.getClassName() + " " + result.getPlace());
        }
        // After all six calls the argument still holds "new", so modify must return a new
        // Parameter rather than change the one it is given.
        assertEquals("new", p.getValue());
    }

    @Test
    public void aQuotedSystemPropertyAfterOtherArgumentsTakesTheValueInsideItsQuotes() {
        Vector props = new Vector();
        String[][] given = {{"am.path", "/opt/dc", "append"}, {"am.mode", "on", "replace"}};
        for (int i = 0; i < given.length; i++) {
            Parameter p = new Parameter();
            p.setName(given[i][0]);
            p.setValue(given[i][1]);
            p.setPlace(given[i][2]);
            props.add(p);
        }
        Configuration c = new Configuration();
        c.setSysProps(props);

        // With place append, the quoted "/a b" becomes "/a b /opt/dc ", and with replace "off"
        // becomes " on ". The padding spaces and the trailing run of spaces are asserted exactly,
        // so any change to how pieces are joined breaks this test.
        assertEquals("-Xmx512m -Dam.path=\"/a b /opt/dc \" -Dam.mode=\" on \" -server      ", new WLSApplyConfig(null, c, "s", "linux")
                .applySystemProperties("-Xmx512m -Dam.path=\"/a b\" -Dam.mode=\"off\" -server"));
    }

    @Test
    public void appliesAWebSphereServersConfigurationThroughWsadmin() throws Exception {
        // WS_HOST is the local host name because wsadmin is expected to reach a server on this
        // machine.
        String host = InetAddress.getLocalHost().getHostName();
        File inputs = tmp.newFile("userInput.properties");
        write(inputs, "APPSERVER=was\nAPPSERVER_VERSION=6100\nOS=linux\nCONNECTION=SOAP\nWS_HOST=" + host + "\nWS_PORT=8879\n"
                + "WS_USER=wasadmin\nWS_PASSWORD=wasadmin\nWAS_HOME=" + System.getenv("WAS_HOME") + "\nAPP_SERVER_NAMES=" + SERVER1 + "\n");
        File configs = tmp.newFolder("config");
        // The file name follows cfg_<OS>_<APPSERVER>_<APPSERVER_VERSION>_<last server
        // segment>_Gen.xml, matching the inputs written above.
        write(new File(configs, "cfg_linux_was_6100_server1_Gen.xml"), config("<JVMArguments><Mandatory>\n"
                + param("jvmMode", "-server", null) + param("boot", "-Xbootclasspath/p:/opt/dc/lib/dc-boot.jar", null)
                + "</Mandatory></JVMArguments>\n<EnvVariables>" + param("LD_LIBRARY_PATH", "/opt/dc/lib", "prepend")
                + "</EnvVariables>\n<SysProperties>" + param("am.home", "/opt/dc", "replace") + param("am.appserver", SERVER1, "replace")
                + "</SysProperties>\n<CustServices>" + param("DataCollectorService", "com.example.dc.Service", null)
                + "</CustServices>\n<PmiCustom>" + param("jvmRuntimeModule", "H", null) + param("beanModule", "L", null)
                + "</PmiCustom>\n<SharedLibSettings>" + param("DataCollectorLib", "/opt/dc/lib/dc.jar", null)
                + param("SharedUtilLib", "/opt/dc/lib/util.jar", null) + "</SharedLibSettings>\n"));

        // Arguments are the inputs file, the config folder and an install directory;
        // am.install.root later reads back as this third argument, since the config never sets it.
        ApplyConfig.main(new String[] {inputs.getPath(), configs.getPath(), "/opt/dc"});

        WS5ConfigImpl ws = new WS5ConfigImpl("SOAP", host, "8879", "wasadmin", "wasadmin",
                System.getenv("WAS_HOME") + "/bin/wsadmin.sh", null, tmp.newFolder().getPath());
        // The mandatory arguments are merged around the argument already on the server: -server
        // comes first and the boot classpath entry last.
        assertEquals("-server  -Dcom.example.trace=off -Xbootclasspath/p:/opt/dc/lib/dc-boot.jar", ws.getCommandLineArgs(SERVER1));
        assertEquals("/opt/dc server1 /opt/dc", ws.getSystemProperty(SERVER1, "am.home") + " "
                + ws.getSystemProperty(SERVER1, "am.appserver") + " " + ws.getSystemProperty(SERVER1, "am.install.root"));
        // Prepend puts /opt/dc/lib ahead of the server's existing /opt/was/lib, joined by ":".
        assertEquals("/opt/dc/lib:/opt/was/lib", ws.getEnvVariable(SERVER1, "LD_LIBRARY_PATH"));
        assertEquals("com.example.dc.Service", ws.getCustomService(SERVER1, "DataCollectorService").getProperty("classname"));
        assertEquals("H H", ws.getPmiSettings(SERVER1, "jvmRuntimeModule") + " " + ws.getPmiSettings(SERVER1, "beanModule"));
        assertEquals(Arrays.asList("/opt/dc/lib/dc.jar"), ws.getSharedLibraryVariable(SERVER1, "DataCollectorLib"));
        // The new jar is appended to the server's existing entries with ";" in a single list
        // element.
        assertEquals(Arrays.asList("/opt/shared/util.jar;/opt/shared/log.jar;/opt/dc/lib/util.jar"),
                ws.getSharedLibraryVariable(SERVER1, "SharedUtilLib"));
        // The run must leave exactly one WebSphere configuration backup in the temporary root,
        // next to the inputs file.
        assertEquals(1, tmp.getRoot().list((dir, name) -> name.startsWith("WebSphereConfig_backup__")).length);
    }

    @Test
    public void appliesAWebLogicConfigurationToTheManagedServerAndWritesInstructionsForTheUnmanagedOne() throws Exception {
        File inputs = tmp.newFile("userInput.properties");
        // Two servers are named and both get the same config file, so the test can compare how a
        // managed and an unmanaged server are handled.
        write(inputs, "APPSERVER=wls\nAPPSERVER_VERSION=8140\nOS=linux\nWL_ADMIN_HOST=localhost\nWL_ADMIN_PORT=7001\n"
                + "WL_ADMIN_USER=weblogic\nWL_ADMIN_PASSWORD=weblogic\nWL_HOME=" + System.getenv("WL_HOME")
                + "\nAPP_SERVER_NAMES=managed1,unmanaged1\n");
        File configs = tmp.newFolder("config");
        String config = config("<JVMArguments><Mandatory>\n" + param("jvmMode", "-server", null)
                + param("boot", "-Xbootclasspath/p:/opt/dc/lib/dc-boot.jar", null) + "</Mandatory></JVMArguments>\n"
                + "<EnvVariables>" + param("LD_LIBRARY_PATH", "/opt/dc/lib", "prepend") + "</EnvVariables>\n"
                + "<SysProperties>" + param("am.home", "/opt/dc", "replace") + "</SysProperties>\n"
                + "<CustServices>" + param("DCStartup", "com.example.Startup", null) + param("DCShutdown", "com.example.Shutdown", null)
                + "</CustServices>\n<ClassPath>" + param("classpath", "/opt/dc/lib/dc.jar", "prepend") + "</ClassPath>\n"
                + "<SecurityPolicy>" + param("java.security.policy", "/opt/dc/dc.policy", "true") + "</SecurityPolicy>\n");
        write(new File(configs, "cfg_linux_wls_8140_managed1_Gen.xml"), config);
        write(new File(configs, "cfg_linux_wls_8140_unmanaged1_Gen.xml"), config);
        // The home folder is the third argument; the run writes a file into logs and
        // PostInstallationInstruction.txt into bin, so both folders must exist first.
        File home = tmp.newFolder("home");
        new File(home, "logs").mkdir();
        new File(home, "bin").mkdir();

        ApplyConfig.main(new String[] {inputs.getPath(), configs.getPath(), home.getPath()});

        WLConfigImpl wl = new WLConfigImpl("localhost", "7001", "weblogic", "weblogic");
        // Besides the mandatory arguments, the system property is added to the managed server's
        // arguments as -Dam.home with its value in quotes.
        assertEquals("-server  -Xms256m -Xmx512m -Xbootclasspath/p:/opt/dc/lib/dc-boot.jar  -Dam.home=\"/opt/dc\"  ",
                wl.getCommandLineArgs("managed1"));
        assertEquals("/opt/dc/lib/dc.jar:/opt/bea/weblogic81/server/lib/weblogic.jar", wl.getClasspath("managed1"));
        assertEquals("/opt/dc/dc.policy", wl.getSecurityPolicy("managed1"));
        // The unmanaged server keeps its original arguments and classpath and gets no security
        // policy; its settings go into the instruction file checked below.
        assertEquals("-Xmx256m /opt/bea/weblogic81/server/lib/weblogic.jar null", wl.getCommandLineArgs("unmanaged1") + " "
                + wl.getClasspath("unmanaged1") + " " + wl.getSecurityPolicy("unmanaged1"));
        // The server's Targets value ends with a comma, while config.xml lists the same targets
        // without one.
        assertEquals("managed1,unmanaged1,", wl.getCustomService("managed1", "DCStartup").getProperty("Targets"));
        String domain = read(new File(System.getenv("WL_HOME"), "config/sampledomain/config.xml"));
        assertTrue(domain.contains("<ShutdownClass ClassName=\"com.example.Shutdown\" Name=\"DCShutdown\" Targets=\"managed1,unmanaged1\"/>"));
        assertTrue(read(new File(home, "logs").listFiles()[0]).contains("<Domain "));
        String instructions = read(new File(home, "bin/PostInstallationInstruction.txt"));
        assertTrue(instructions.contains("CLASSPATH=/opt/dc/lib/dc.jar\n"));
        assertTrue(instructions.contains("-Xbootclasspath/p:/opt/dc/lib/dc-boot.jar  -Dam.home=\"/opt/dc\" "));
    }
}
