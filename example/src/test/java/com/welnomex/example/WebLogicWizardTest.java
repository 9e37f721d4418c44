/*
 * Runs the WebLogic path of the handlers on a fresh WizardHost. Before each test, CYN_APPSERVER is
 * set to wls and the app-server handler runs, so every test starts after that step. The tests
 * leave the host/port panel, then check what it writes to userInput.properties and which servers
 * of the domain under WL_HOME are offered. The server list is checked both with getIP.sh present
 * and with it moved aside.
 */
package com.welnomex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.installshield.datacollector.event.InstallScript;
import com.installshield.datacollector.event.dialog.swing.PanelServerSelection;
import com.installshield.event.ui.ISDialogQueryContext;

import java.io.File;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

/**
 * The wizard for WebLogic against the stand-in WebLogic home that WL_HOME names.
 */
public class WebLogicWizardTest extends WizardTestBase {

    @Before
    public void getAppServer() {
        // The system property is shared by the whole JVM, and other test classes set it to other
        // kinds, so it is set again before every test.
        System.setProperty("CYN_APPSERVER", "wls");
        new InstallScript().onExecutingGetAppServer(host.action());
    }

    @Test
    public void theHostPortPanelHidesTheSecurityCheckboxAndStoresTheAdminServer() throws Exception {
        assertTrue(leaveHostPort(localHost, "7001", "weblogic", "weblogic"));
        // For WebLogic the handler hides the security checkbox, which shows in the printed output
        // as "[globalsecurity, hidden]".
        assertTrue(printed().contains("[globalsecurity, hidden]"));
        Properties inputs = inputsFile();
        assertEquals(localHost + " 7001 weblogic weblogic", inputs.getProperty("WL_ADMIN_HOST") + " "
                + inputs.getProperty("WL_ADMIN_PORT") + " " + inputs.getProperty("WL_ADMIN_USER") + " "
                + inputs.getProperty("WL_ADMIN_PASSWORD"));
    }

    @Test
    public void withoutTheIPListTheServersOfThisHostsNameAreOffered() throws Exception {
        assertTrue(leaveHostPort(localHost, "7001", "weblogic", "weblogic"));
        File getIP = new File("getIP.sh");
        File aside = new File("getIP.sh.aside");
        // If getIP.sh is missing, renameTo returns false and the test fails here, before the
        // handler runs.
        assertTrue(getIP.renameTo(aside));
        try {
            new InstallScript().onExecutingServers(host.action());
        } finally {
            // Restored in finally, even when the handler throws, so later tests still find the
            // script.
            aside.renameTo(getIP);
        }
        // The same three servers and the same size are expected as with getIP.sh present.
        assertEquals("AdminServer managed1 unmanaged1 3", variable("Server_List") + " " + variable("Server_List_Size"));
    }

    @Test
    public void theServersOfThisHostAreOfferedAndTheSelectionIsStored() throws Exception {
        assertTrue(leaveHostPort(localHost, "7001", "weblogic", "weblogic"));
        new InstallScript().onExecutingServers(host.action());
        assertEquals("AdminServer managed1 unmanaged1 3", variable("Server_List") + " " + variable("Server_List_Size"));

        PanelServerSelection panel = new PanelServerSelection();
        panel.initializeUIServerSelection(host.dialog(host.serverSelection));
        set("SelectServer", "unmanaged1");
        panel.buttonClickedadd(host.control(host.serverSelection));
        set("SelectServer", "managed1");
        panel.buttonClickedadd(host.control(host.serverSelection));
        ISDialogQueryContext exit = host.query(host.serverSelection);
        panel.queryExitServerSelection(exit);
        assertTrue(exit.getReturnValue());

        Properties inputs = inputsFile();
        assertEquals("8140 hot 142 managed1,unmanaged1", inputs.getProperty("APPSERVER_VERSION") + " "
                + inputs.getProperty("JDK_TYPE") + " " + inputs.getProperty("JDK_VERSION") + " " + inputs.getProperty("APP_SERVER_NAMES"));
        // STDOUT holds one log path per server, separated by commas and in the same order as
        // APP_SERVER_NAMES, under the domain's NodeManagerLogs folder.
        String logs = System.getenv("WL_HOME") + "/config/sampledomain/NodeManagerLogs/sampledomain_";
        assertEquals(logs + "managed1/managed1_output.log," + logs + "unmanaged1/unmanaged1_output.log", inputs.getProperty("STDOUT"));
    }
}
