package com.welnomex.example;

import com.installshield.datacollector.event.dialog.swing.PanelhostPort;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.wizard.service.ServiceException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.util.Properties;
import java.util.ResourceBundle;

import org.junit.After;
import org.junit.Before;

/**
 * The wizard's handlers called as the host calls them, in a working folder (target/test-run)
 * that holds getIP.sh and stand-ins for the install scripts. What the screen shows is read from
 * standard output.
 */
abstract class WizardTestBase {

    WizardHost host;
    String localHost;
    private PrintStream stdout;
    private ByteArrayOutputStream printed;

    @Before
    public void startWizard() throws Exception {
        host = new WizardHost();
        localHost = InetAddress.getLocalHost().getHostName();
        stdout = System.out;
        printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void showOutput() {
        System.setOut(stdout);
        System.out.print(printed);
    }

    String printed() {
        return printed.toString();
    }

    /**
     * What the screen shows for a message of the handlers' resources under the Error title.
     */
    static String error(String key) {
        return "*** Error: " + text(key);
    }

    static String text(String key) {
        return ResourceBundle.getBundle("DataCollectorResources").getString(key);
    }

    Properties inputsFile() throws Exception {
        Properties inputs = new Properties();
        FileInputStream in = new FileInputStream("userInput.properties");
        inputs.load(in);
        in.close();
        return inputs;
    }

    String variable(String name) throws ServiceException {
        return host.database.getVariableValue(name);
    }

    void set(String name, String value) throws ServiceException {
        host.database.setVariableValue(name, value);
    }

    /**
     * Opens the host/port panel, types the answers and tries to leave it.
     */
    boolean leaveHostPort(String hostName, String port, String user, String password) throws ServiceException {
        PanelhostPort panel = new PanelhostPort();
        panel.initializeUIhostPort(host.dialog(host.hostPort));
        set("HostName", hostName);
        set("RMIPort", port);
        set("Username", user);
        host.password.setText(password);
        ISDialogQueryContext exit = host.query(host.hostPort);
        panel.queryExithostPort(exit);
        return exit.getReturnValue();
    }
}
