/*
 * Checks WS5ConfigImpl, which works through the wsadmin.sh under WAS_HOME over SOAP on port 8879.
 * It covers reading a cell's topology and a server's settings, setting and committing values,
 * backups and running commands, and it also tests two parsers on data built in the test. Nodes and
 * servers are named by config paths of the form cells/<cell>/nodes/<node>/servers/<server>. Each
 * connect() makes a new instance whose last argument is the test's temporary folder, where the
 * backup lands. Committed changes go to WAS_HOME's config/cell.tcl and stay there for later tests.
 */
package com.welnomex.installer.ws5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Through wsadmin of the stand-in WebSphere home that WAS_HOME names, a copy of stubs/websphere.
 */
public class WS5ConfigImplTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String WAS_HOME = System.getenv("WAS_HOME");
    private static final String APP_NODE = "cells/sampleCell/nodes/appNode";
    private static final String SERVER1 = APP_NODE + "/servers/server1";

    private WS5ConfigImpl ws;

    /**
     * Builds a new instance on every call, so the round-trip test reads with an instance separate
     * from the writer.
     */
    private WS5ConfigImpl connect() throws Exception {
        return new WS5ConfigImpl("SOAP", InetAddress.getLocalHost().getHostName(), "8879", "wasadmin", "wasadmin",
                WAS_HOME + "/bin/wsadmin.sh", null, tmp.getRoot().getPath());
    }

    @Before
    public void setUp() throws Exception {
        ws = connect();
    }

    @Test
    public void readsTheCellsTopology() throws Exception {
        // The results are compared as sets, so only membership is asserted.
        assertEquals(new HashSet(Arrays.asList("cells/sampleCell/nodes/dmgrNode", APP_NODE)), new HashSet(ws.getNodes()));
        assertEquals(new HashSet(Arrays.asList(APP_NODE + "/servers/nodeagent", SERVER1, APP_NODE + "/servers/portal1",
                APP_NODE + "/servers/server2")), new HashSet(ws.getServersForNode(APP_NODE)));
        // Type 2 selects portal1 alone among appNode's four servers.
        assertEquals(Arrays.asList(APP_NODE + "/servers/portal1"), ws.getServersOfType(2, APP_NODE));
        assertEquals(Arrays.asList(APP_NODE + "/servers/server2"), ws.getServersForCluster("cells/sampleCell/clusters/AppCluster"));
        assertEquals(InetAddress.getLocalHost().getHostName(), ws.getHostNameForNode(APP_NODE));
        // server2 does not run: its version and process type are its node's
        assertEquals("6.1.0.0 6.1.0.0", ws.getAppServerVersion(SERVER1) + " " + ws.getAppServerVersion(APP_NODE + "/servers/server2"));
        assertEquals("ManagedProcess NodeAgent ManagedProcess DeploymentManager", ws.getAppServerProcessType(SERVER1) + " "
                + ws.getAppServerProcessType(APP_NODE + "/servers/nodeagent") + " "
                + ws.getAppServerProcessType(APP_NODE + "/servers/server2") + " "
                + ws.getAppServerProcessType("cells/sampleCell/nodes/dmgrNode/servers/dmgr"));
    }

    @Test
    public void readsAServersAttributes() throws Exception {
        assertEquals("production", ws.getSystemProperty(SERVER1, "com.example.mode"));
        // A missing system property gives "", while below the Java version of server2, which does
        // not run, gives null.
        assertEquals("", ws.getSystemProperty(SERVER1, "no.such.property"));
        assertEquals("/opt/was/lib", ws.getEnvVariable(SERVER1, "LD_LIBRARY_PATH"));
        assertEquals("-client -Dcom.example.trace=off", ws.getCommandLineArgs(SERVER1));
        assertEquals("1.5.0_06 Sun Microsystems Inc.", ws.getJavaVersion(SERVER1) + " " + ws.getJavaType(SERVER1));
        assertNull(ws.getJavaVersion(APP_NODE + "/servers/server2"));
        assertEquals("/opt/was/logs/server1/native_stdout.log", ws.getNativeStdout(SERVER1));
        // The bootstrap port comes back as an int, not a string.
        assertEquals(9810, ws.getRMIBootstrapPort(SERVER1));
        // The whole class path comes back as one list entry, its parts joined by ';' and not
        // split.
        assertEquals(Arrays.asList("/opt/shared/util.jar;/opt/shared/log.jar"), ws.getSharedLibraryVariable(SERVER1, "SharedUtilLib"));
    }

    @Test
    public void whatIsSetAndCommittedIsReadBackByANewInstance() throws Exception {
        // Both set calls are followed by commitConfig, which must return true, before a new
        // instance reads the values back.
        ws.setSystemProperty(SERVER1, "dc.roundtrip", "yes");
        ws.setEnvVariable(SERVER1, "DC_TRACE", "on");
        assertTrue(ws.commitConfig(SERVER1));

        WS5ConfigImpl again = connect();
        assertEquals("yes on", again.getSystemProperty(SERVER1, "dc.roundtrip") + " " + again.getEnvVariable(SERVER1, "DC_TRACE"));
        // The committed property appears in the cell's Tcl config as a {name ... value ...} list,
        // and the file keeps it for later runs.
        String cell = new String(Files.readAllBytes(new File(WAS_HOME, "config/cell.tcl").toPath()), StandardCharsets.UTF_8);
        assertTrue(cell.contains("{name dc.roundtrip value yes}"));
    }

    @Test
    public void backsUpTheConfigurationAndNamesTheProfile() throws Exception {
        // backupConfig takes the backup script's path; the file it returns lies directly in the
        // folder given to connect and is not empty.
        String backup = ws.backupConfig(WAS_HOME + "/bin/backupConfig.sh");
        assertTrue(new File(backup).getParentFile().equals(tmp.getRoot()) && new File(backup).length() > 0);
        // trim drops the line end that command output keeps, as the runCommand result below shows.
        assertEquals("AppSrv01", ws.getProfileName(WAS_HOME).trim());
    }

    /**
     * noisy.sh writes 70000 bytes to its error stream, more than a pipe commonly buffers, before
     * any output. If that stream were not read while the command runs, the child would block and
     * the call would hang; the 60-second timeout turns such a hang into a failure.
     */
    @Test(timeout = 60000)
    public void aCommandThatFillsItsErrorStreamStillGivesItsOutput() throws Exception {
        File noisy = tmp.newFile("noisy.sh");
        Files.write(noisy.toPath(), "head -c 70000 /dev/zero | tr '\\0' x >&2\necho AppSrv01\n".getBytes());
        // Only standard output comes back, newline included, with none of the x's.
        assertEquals("AppSrv01\n", ws.runCommand("sh " + noisy.getPath()));
    }

    @Test
    public void everyMemberOfAClusterOfElevenIsNamedWithItsOwnNode() {
        Properties topology = new Properties();
        // The keys follow the form the parser reads: cluster0 for the cluster,
        // cluster0.clustermemberN for a member and .nodename for its node, with values in the form
        // name(path:file#id).
        topology.put("cluster0", "big(cells/c/clusters/big:cluster.xml#ServerCluster_1)");
        Set members = new HashSet();
        // With eleven members, the key cluster0.clustermember10 begins with
        // cluster0.clustermember1, so a match by prefix would pair a member with the wrong node.
        for (int i = 0; i < 11; i++) {
            topology.put("cluster0.clustermember" + i, "m" + i + "(cells/c/clusters/big:cluster.xml#ClusterMember_" + i + ")");
            topology.put("cluster0.clustermember" + i + ".nodename", "node" + i);
            // Each member is expected under its own node in cell c, the cell taken from the
            // cluster path cells/c/clusters/big.
            members.add("cells/c/nodes/node" + i + "/servers/m" + i);
        }
        assertEquals(members, new HashSet(new TopologyParser(topology).getServersForCluster("cells/c/clusters/big")));
    }

    @Test
    public void aLibraryKeyedByItsNodeIsTheServersSharedLibrary() {
        GetServerAttributesParser attributes = new GetServerAttributesParser();
        // The parser gets its data only from test(); the library is then asked for by SERVER1's
        // path, and its ${WPS_HOME} references come back unresolved in one entry.
        attributes.test();
        assertEquals(Arrays.asList("${WPS_HOME}/shared/app;${WPS_HOME}/shared/app/activation.jar"),
                attributes.getSharedLibraryVariable(SERVER1, "WPSlib"));
    }
}
