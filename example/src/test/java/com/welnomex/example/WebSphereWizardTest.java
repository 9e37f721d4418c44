/*
 * Runs the WebSphere path of the handlers against the home that WAS_HOME names. Before each test,
 * CYN_APPSERVER is set to was and the app-server handler runs. The tests cover how the server kind
 * is chosen, panel titles and the security toggle, the host/port refusals and stored connection,
 * node lookup, server listing with the portal filter, moving servers between the two list boxes,
 * checks on the managing-server home, and which install script runs. Servers and nodes are named
 * by their configuration paths under NODE, as the handlers list them.
 */
package com.welnomex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.installshield.database.designtime.ISListBoxDef;
import com.installshield.datacollector.event.InstallScript;
import com.installshield.datacollector.event.dialog.swing.PanelServerSelection;
import com.installshield.datacollector.event.dialog.swing.PanelhostPort;
import com.installshield.datacollector.event.dialog.swing.PanelinstallationLevel;
import com.installshield.datacollector.event.dialog.swing.PanelmsServerHome;
import com.installshield.event.ui.ISDialogQueryContext;
import com.welnomex.instcommon.InputProperties;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

/**
 * The wizard for WebSphere against the stand-in WebSphere home that WAS_HOME names.
 */
public class WebSphereWizardTest extends WizardTestBase {

    /**
     * Full path of the only node; the server constants below are paths under it, matching the
     * entries of Server_List.
     */
    static final String NODE = "cells/sampleCell/nodes/appNode";
    static final String SERVER1 = NODE + "/servers/server1";
    static final String SERVER2 = NODE + "/servers/server2";
    static final String PORTAL = NODE + "/servers/portal1";

    @Before
    public void getAppServer() {
        System.setProperty("CYN_APPSERVER", "was");
        new InstallScript().onExecutingGetAppServer(host.action());
    }

    /**
     * Reads the current items of a list box on the selection panel through its list-box
     * definition.
     */
    private String[] values(String listBox) {
        return ((ISListBoxDef) host.serverSelection.getControl(listBox).getControlDefinition()).getValues();
    }

    @Test
    public void theKindOfServerComesFromCYN_APPSERVER() throws Exception {
        // With was, the handler stores the kind and WAS_HOME from the environment, and
        // appserver_weblogic is false; with wls, it stores WL_HOME and the flag is true.
        assertEquals("was " + System.getenv("WAS_HOME") + " false", InputProperties.getValue("common.APPSERVER") + " "
                + InputProperties.getValue("ws.WAS_HOME") + " " + variable("appserver_weblogic"));
        System.setProperty("CYN_APPSERVER", "wls");
        new InstallScript().onExecutingGetAppServer(host.action());
        assertEquals("wls " + System.getenv("WL_HOME") + " true", InputProperties.getValue("common.APPSERVER") + " "
                + InputProperties.getValue("wl.WL_HOME") + " " + variable("appserver_weblogic"));
        // An unknown kind prints cyn_appserver_invalid, and a cleared property prints
        // msg_appserver; both appear under the "*** Error: " prefix.
        System.setProperty("CYN_APPSERVER", "tomcat");
        new InstallScript().onExecutingGetAppServer(host.action());
        assertTrue(printed().contains(error("cyn_appserver_invalid")));
        System.clearProperty("CYN_APPSERVER");
        new InstallScript().onExecutingGetAppServer(host.action());
        assertTrue(printed().contains(error("msg_appserver")));
    }

    @Test
    public void panelsShowTheirTitlesAndTheSecurityCheckboxTogglesTheCredentials() throws Exception {
        new PanelinstallationLevel().initializeUIinstallationLevel(host.dialog(null));
        assertEquals(text("TITLE_InstallLevel"), host.frame.getControl("label").getControlDefinition().toString());
        PanelhostPort panel = new PanelhostPort();
        panel.initializeUIhostPort(host.dialog(host.hostPort));
        assertEquals(text("TITLE_AdminServer"), host.frame.getControl("label").getControlDefinition().toString());
        // Right after initialisation, HostName defaults to this host's name, GlobalSecurity to
        // true and Node_event to false.
        assertEquals(localHost + " true false", variable("HostName") + " " + variable("GlobalSecurity") + " " + variable("Node_event"));

        // Unchecking hides both the user name and the password controls.
        panel.uncheckedglobalsecurity(host.control(host.hostPort));
        assertEquals("false", variable("GlobalSecurity"));
        assertTrue(printed().contains("[username, hidden]") && printed().contains("[ISPasswordControlDef1, hidden]"));
        panel.checkedglobalsecurity(host.control(host.hostPort));
        assertEquals("true", variable("GlobalSecurity"));
        // Checking again makes the last printed line the password control without "hidden", that
        // is, shown again.
        assertTrue(printed().endsWith("[ISPasswordControlDef1] \n"));
    }

    @Test
    public void theHostPortPanelRefusesABadPortHostCredentialsOrConnection() throws Exception {
        // Each case fails a different check: port 0 gives invalidport, and a name under .invalid
        // does not resolve.
        assertFalse(leaveHostPort(localHost, "0", "wasadmin", "wasadmin"));
        assertTrue(printed().contains(error("ERROR_invalidport")));
        assertFalse(leaveHostPort("no-such-host.invalid", "8879", "wasadmin", "wasadmin"));
        assertTrue(printed().contains(error("ERROR_invalidhost")));
        // With empty credentials the panel refuses before connecting, so conn_fail must not
        // appear; only the wrong password below reaches conn_fail.
        assertFalse(leaveHostPort(localHost, "8879", "", ""));
        assertTrue(printed().contains(error("ERROR_user_password")));
        assertFalse(printed().contains(error("conn_fail")));
        assertFalse(leaveHostPort(localHost, "8879", "wasadmin", "wrong"));
        assertTrue(printed().contains(error("conn_fail")));
    }

    @Test
    public void theHostPortPanelStoresTheConnectionAndFindsTheNodeOnThisHost() throws Exception {
        assertTrue(leaveHostPort(localHost, "8879", "wasadmin", "wasadmin"));
        Properties inputs = inputsFile();
        // On success the panel writes the connection values, with SOAP as the connection type and
        // the security flag as checked.
        assertEquals(localHost + " 8879 wasadmin wasadmin SOAP true", inputs.getProperty("WS_HOST") + " " + inputs.getProperty("WS_PORT")
                + " " + inputs.getProperty("WS_USER") + " " + inputs.getProperty("WS_PASSWORD") + " "
                + inputs.getProperty("CONNECTION") + " " + inputs.getProperty("GLOBAL_SECURITY"));

        set("InstallLocation", "/opt/dc");
        // One node is found on this host; the handler copies InstallLocation into
        // MSInstallLocation and writes the RMI port together with host:port as DMGR_RMI.
        new InstallScript().onExecutingNode(host.action());
        assertEquals(NODE + " 1 /opt/dc", variable("Node_List") + " " + variable("Node_Size") + " " + variable("MSInstallLocation"));
        inputs = inputsFile();
        assertEquals("9809 " + localHost + ":9809", inputs.getProperty("WS_RMI_PORT") + " " + inputs.getProperty("DMGR_RMI"));
    }

    @Test
    public void theServersOfTheNodeAreOfferedAndPortalServersForPortal() throws Exception {
        assertTrue(leaveHostPort(localHost, "8879", "wasadmin", "wasadmin"));
        set("NodeSelections", NODE);
        new InstallScript().onExecutingServers(host.action());
        // Compared as sets because the order is not part of the check; nodeagent is offered too,
        // making four.
        assertEquals(new HashSet(Arrays.asList(NODE + "/servers/nodeagent", SERVER1, SERVER2, PORTAL)),
                new HashSet(Arrays.asList(variable("Server_List").split(" "))));
        assertEquals("4", variable("Server_List_Size"));

        // With the kind changed to wps directly, only the portal server remains.
        InputProperties.setValue("common.APPSERVER", "wps");
        new InstallScript().onExecutingServers(host.action());
        assertEquals(PORTAL + " 1", variable("Server_List") + " " + variable("Server_List_Size"));
    }

    @Test
    public void theServerSelectionMovesServersAndStoresWhatItLearnsOfThem() throws Exception {
        assertTrue(leaveHostPort(localHost, "8879", "wasadmin", "wasadmin"));
        set("Server_List", SERVER1 + " " + SERVER2 + " " + PORTAL);
        set("Server_List_Size", "3");
        PanelServerSelection panel = new PanelServerSelection();
        panel.initializeUIServerSelection(host.dialog(host.serverSelection));
        // Initialisation fills the available list box from Server_List in its order.
        assertEquals(Arrays.asList(SERVER1, SERVER2, PORTAL), Arrays.asList(values("selectserver")));
        ISDialogQueryContext exit = host.query(host.serverSelection);
        panel.queryExitServerSelection(exit);
        // An empty selection is refused with ERROR_serverselection.
        assertFalse(exit.getReturnValue());
        assertTrue(printed().contains(error("ERROR_serverselection")));

        set("SelectServer", SERVER2);
        panel.buttonClickedadd(host.control(host.serverSelection));
        exit = host.query(host.serverSelection);
        panel.queryExitServerSelection(exit);
        assertFalse(exit.getReturnValue());
        // A selection holding only server2 is refused, with jdk_fail_2.
        assertTrue(printed().contains(error("jdk_fail_2")));
        set("SelectServer", SERVER1);
        panel.buttonClickedadd(host.control(host.serverSelection));
        set("SelectedServer", SERVER2);
        panel.buttonClickedsubract(host.control(host.serverSelection));
        // After server1 is added and server2 removed, only server1 is selected; server2 goes back
        // to the end of the available list, after portal1.
        assertEquals(Arrays.asList(SERVER1), Arrays.asList(values("selectedserver")));
        assertEquals(Arrays.asList(PORTAL, SERVER2), Arrays.asList(values("selectserver")));

        exit = host.query(host.serverSelection);
        panel.queryExitServerSelection(exit);
        assertTrue(exit.getReturnValue());
        Properties inputs = inputsFile();
        // OS is the lowercased os.name, followed by what the exit learned of server1: version, JDK
        // type and version, and profile.
        assertEquals(System.getProperty("os.name").toLowerCase() + " 6100 hot 150 AppSrv01", inputs.getProperty("OS") + " "
                + inputs.getProperty("APPSERVER_VERSION") + " " + inputs.getProperty("JDK_TYPE") + " "
                + inputs.getProperty("JDK_VERSION") + " " + inputs.getProperty("PROFILE"));
        // The selected server is stored as its full path, with its native stdout log path.
        assertEquals(SERVER1 + " /opt/was/logs/server1/native_stdout.log", inputs.getProperty("APP_SERVER_NAMES") + " "
                + inputs.getProperty("STDOUT"));
    }

    @Test
    public void theManagingServerHomeIsRestoredCheckedAndStored() throws Exception {
        set("MSInstallLocation", "/opt/dc");
        PanelmsServerHome panel = new PanelmsServerHome();
        // Initialisation restores ManagingServerHome from MSInstallLocation.
        panel.initializeUImsServerHome(host.dialog(host.msServerHome));
        assertEquals("/opt/dc", variable("ManagingServerHome"));

        // Each home is paired with its expected message, where null means accepted: a space gives
        // white_space, empty gives ERROR_location, and a Windows path is accepted.
        String[] homes = {"/opt/my dc", "", "C:\\dc"};
        String[] messages = {error("white_space"), error("ERROR_location"), null};
        set("InstallConfig", "true");
        for (int i = 0; i < homes.length; i++) {
            set("ManagingServerHome", homes[i]);
            ISDialogQueryContext exit = host.query(host.msServerHome);
            panel.queryExitmsServerHome(exit);
            // homes[i] is the failure message, so a failed case names the home that was being
            // checked.
            assertEquals(homes[i], messages[i] == null, exit.getReturnValue());
            if (messages[i] != null)
                assertTrue(homes[i], printed().contains(messages[i]));
        }
        Properties inputs = inputsFile();
        // Only the accepted home is stored, and CONFIGURE takes InstallConfig's value.
        assertEquals("C:\\dc true", inputs.getProperty("MS_AM_HOME") + " " + inputs.getProperty("CONFIGURE"));
    }

    /**
     * The timeout ends the test if a script does not finish within 60 seconds.
     */
    @Test(timeout = 60000)
    public void runsTheScriptThatInstallConfigChoosesAndOverridesTheChecks() throws Exception {
        set("InstallConfig", "false");
        new InstallScript().onExecutingRunScripts(host.action());
        // With InstallConfig false, only the install-only script runs.
        assertTrue(printed().contains("install-only.sh ran"));
        assertFalse(printed().contains("install-configure.sh ran"));
        set("InstallConfig", "true");
        new InstallScript().onExecutingRunScripts(host.action());
        assertTrue(printed().contains("install-configure.sh ran"));
        // With InstallConfig true, the configure script runs, and the listed checks of
        // /product.xml are overridden.
        assertTrue(printed().contains("Overriding checks [diskspace, patch, dependencies, patchtarget, update] of /product.xml"));
    }
}
