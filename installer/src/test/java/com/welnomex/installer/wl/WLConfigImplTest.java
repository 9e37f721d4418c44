/*
 * Checks WLConfigImpl and its 6.1, 7.0 and 8.1 variants by connecting to the domain under WL_HOME
 * with host, admin port and credentials. Each test reads through one instance. The write test
 * opens a second instance to prove the settings reached config.xml. The tests share the files of
 * WL_HOME and change them in place: one rewrites config.xml and another overwrites two start
 * scripts. So the backup checks compare against each file as it stands when they run, not against
 * a fixed copy.
 */
package com.welnomex.installer.wl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Against the stand-in WebLogic home that WL_HOME names: a copy of stubs/weblogic (the 8.1
 * sampledomain, admin port 7001) with the 6.1 olddomain (admin port 7101) of the test data.
 */
public class WLConfigImplTest {

    /**
     * A new folder for each test receives the backups, which keeps them out of WL_HOME.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Read once from the environment; every path and test below needs it set.
     */
    private static final String WL_HOME = System.getenv("WL_HOME");
    /**
     * Its config.xml is the file that the write test inspects and the 8.1 backup test compares
     * against.
     */
    private static final File SAMPLE_DOMAIN = new File(WL_HOME, "config/sampledomain");

    private String host;
    private WLConfigImpl wl;

    /**
     * Reads the whole file as UTF-8 text, so a backup and its source compare as plain strings.
     */
    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Before
    public void setUp() throws Exception {
        // This machine's host name, which getServersForHost is asked about.
        host = InetAddress.getLocalHost().getHostName();
        // Each test starts with a new instance on the 8.1 domain's admin port and credentials.
        wl = new WLConfigImpl(host, "7001", "weblogic", "weblogic");
    }

    @Test
    public void findsTheServersOfThisHostAndOfACluster() {
        // The order of the list is asserted, not just its members.
        assertEquals(Arrays.asList("AdminServer", "managed1", "unmanaged1"), wl.getServersForHost(host));
        assertEquals(Arrays.asList("managed1", "unmanaged1"), wl.getServersForCluster("cluster1"));
        // Gives one host name per member, with duplicates kept, so the two members give two
        // localhost entries.
        assertEquals(Arrays.asList("localhost", "localhost"), wl.getHostNamesForCluster("cluster1"));
        // An unknown cluster gives null, not an empty list; compare addresslesscluster in the 6.1
        // test, which gives an empty list.
        assertNull(wl.getServersForCluster("nosuchcluster"));
        assertEquals("ManagedProcess UnManagedProcess", wl.getAppServerProcessType("managed1") + " "
                + wl.getAppServerProcessType("unmanaged1"));
        // Attributes come back as strings, so the port is "7011", and an unknown server gives
        // null.
        assertEquals("7011", wl.getServerAttribute("managed1", "ListenPort"));
        assertNull(wl.getServerAttribute("nosuchserver", "ListenPort"));
    }

    @Test
    public void setsAServersStartSettingsInConfigXml() throws Exception {
        // Each setter returns true when it has applied the setting; these five change managed1's
        // start settings and add a startup class and a shutdown class.
        assertTrue(wl.setClasspath("managed1", "/opt/dc/dc.jar:/opt/wl/weblogic.jar"));
        assertTrue(wl.setCommandLineArgs("managed1", "-server -Dam.home=/opt/dc"));
        assertTrue(wl.setSecurityPolicy("managed1", "/opt/dc/dc.policy"));
        assertTrue(wl.setCustomService("managed1", "DCStartup", "unused", "com.example.Startup", true, ""));
        assertTrue(wl.setShutdownClass("managed1", "DCShutdown", "com.example.Shutdown"));

        // A second instance reads the domain again, so these values must have been saved, not only
        // held by wl.
        WLConfigImpl again = new WLConfigImpl(host, "7001", "weblogic", "weblogic");
        assertEquals("/opt/dc/dc.jar:/opt/wl/weblogic.jar|-server -Dam.home=/opt/dc|/opt/dc/dc.policy",
                again.getClasspath("managed1") + "|" + again.getCommandLineArgs("managed1") + "|" + again.getSecurityPolicy("managed1"));
        Properties startup = again.getCustomService("managed1", "DCStartup");
        // Targets comes back as "managed1,", with a comma after the name.
        assertEquals("DCStartup com.example.Startup managed1,", startup.getProperty("Name") + " "
                + startup.getProperty("ClassName") + " " + startup.getProperty("Targets"));
        // The file is checked as exact text, with attributes in name order and the empty-element
        // form, so any change in how config.xml is written breaks these asserts.
        String config = read(new File(SAMPLE_DOMAIN, "config.xml"));
        assertTrue(config.contains("<ServerStart Arguments=\"-server -Dam.home=/opt/dc\" ClassPath=\"/opt/dc/dc.jar:/opt/wl/weblogic.jar\""
                + " Name=\"managed1\" SecurityPolicyFile=\"/opt/dc/dc.policy\"/>"));
        assertTrue(config.contains("<ShutdownClass ClassName=\"com.example.Shutdown\" Name=\"DCShutdown\" Targets=\"managed1\"/>"));
    }

    @Test
    public void readsVersionStdoutAndJavaOfAWebLogic8Domain() throws Exception {
        // backed up before any version lookup
        String backup = wl.backupConfig(tmp.getRoot().getPath());
        // The returned path names a copy whose content equals config.xml at that moment; since the
        // write test may already have changed the file, both sides are read now.
        assertEquals(read(new File(SAMPLE_DOMAIN, "config.xml")), read(new File(backup)));
        // For a server name, the stdout path is <domain
        // dir>/NodeManagerLogs/<domain>_<server>/<server>_output.log, here
        // sampledomain_managed1/managed1_output.log.
        assertEquals("8.1.4.0", wl.getAppServerVersion("managed1"));
        assertEquals(SAMPLE_DOMAIN.getAbsolutePath() + "/NodeManagerLogs/sampledomain_managed1/managed1_output.log",
                wl.getNativeStdout("managed1"));
        // The 8.1 class takes a server name for the Java version and vendor; the 6.1 and 7.0
        // classes below take a directory.
        WL81ConfigImpl wl81 = new WL81ConfigImpl(host, "7001", "weblogic", "weblogic");
        assertEquals("1.4.2_05 Sun Microsystems Inc.", wl81.getJavaVersion("managed1") + " " + wl81.getJavaType("managed1"));
    }

    @Test
    public void fallsBackToTheWebLogic6WaysInA61Domain() throws Exception {
        // The 6.1 domain has its own admin port and credentials.
        WL61ConfigImpl wl61 = new WL61ConfigImpl(host, "7101", "system", "weblogic61");
        // The WebLogic home is set before any lookup, and the paths asserted below lie under it.
        wl61.setWLHome(WL_HOME);
        assertEquals("6.1", wl61.getAppServerVersion("oldAdmin"));
        // A cluster without addresses gives an empty list, not null.
        assertEquals(0, wl61.getHostNamesForCluster("addresslesscluster").size());
        assertEquals(WL_HOME + "/config/olddomain/NodeManagerLogs/olddomain_oldAdmin/oldAdmin_output.log",
                wl61.getNativeStdout("oldAdmin"));
        String backup = wl61.backupConfig(tmp.getRoot().getPath());
        assertEquals(read(new File(WL_HOME, "config/olddomain/config.xml")), read(new File(backup)));
        // the start scripts' JAVA_HOME, unquoted for 6.1 and quoted for 7.0, names the BEA JDK of the test data
        String jdk = WL_HOME + "/jdk131";
        // These writes replace files in WL_HOME and stay for later tests. 6.1 is given the domain
        // directory, whose startWebLogic.sh is written here. 7.0 is given WL_HOME, whose
        // server/bin/startWLS.sh is written on the next line.
        Files.write(new File(WL_HOME, "config/olddomain/startWebLogic.sh").toPath(), ("JAVA_HOME=" + jdk + "\n").getBytes());
        Files.write(new File(WL_HOME, "server/bin/startWLS.sh").toPath(), ("JAVA_HOME=\"" + jdk + "\"\n").getBytes());
        // The type comes first ("BEA"), then the version ("1.3.1_09").
        assertEquals("BEA 1.3.1_09", wl61.getJavaType(WL_HOME + "/config/olddomain") + " "
                + wl61.getJavaVersion(WL_HOME + "/config/olddomain"));
        WL70ConfigImpl wl70 = new WL70ConfigImpl(host, "7001", "weblogic", "weblogic");
        assertEquals("BEA 1.3.1_09", wl70.getJavaType(WL_HOME) + " " + wl70.getJavaVersion(WL_HOME));
        // and unquoted after other text on the line
        Files.write(new File(WL_HOME, "server/bin/startWLS.sh").toPath(), ("  export JAVA_HOME=" + jdk + "\n").getBytes());
        // A new instance reads the rewritten script, where JAVA_HOME now follows export and
        // leading blanks.
        wl70 = new WL70ConfigImpl(host, "7001", "weblogic", "weblogic");
        assertEquals("BEA 1.3.1_09", wl70.getJavaType(WL_HOME) + " " + wl70.getJavaVersion(WL_HOME));
    }

    @Test
    public void refusesAWrongPortOrWrongCredentials() {
        // Each row holds port, user and password: a port with no admin server, a wrong password,
        // and the 6.1 domain's port with the 8.1 credentials.
        String[][] refused = {{"7002", "weblogic", "weblogic"}, {"7001", "weblogic", "wrong"}, {"7101", "weblogic", "weblogic"}};
        for (int i = 0; i < refused.length; i++) {
            try {
                new WLConfigImpl(host, refused[i][0], refused[i][1], refused[i][2]);
                // fail throws AssertionError, which the catch below does not take, so a
                // constructor that accepts a row fails the test; only IllegalArgumentException
                // counts as a refusal.
                fail("connected to " + Arrays.asList(refused[i]));
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
