/*
 * Drives the data collector's wizard without a screen. The constructor builds a frame and three
 * panels holding the control names the event handlers look up, and it seeds DC_USER_INPUT and
 * WSADMIN. run() types answers into the shared ISDatabase variables and into controls, then calls
 * the handlers in wizard order: app server, install level, host/port, node (not for WebLogic),
 * servers, server selection, managing-server home, and scripts. Every context wraps the same
 * services and ui, so each handler sees what earlier ones stored. A refused panel exit makes run
 * return false at once; main turns that into exit code 1.
 */
package com.welnomex.example;

import com.installshield.database.ISDatabase;
import com.installshield.database.designtime.ISFlowLabelDef;
import com.installshield.database.designtime.ISListBoxDef;
import com.installshield.datacollector.event.InstallScript;
import com.installshield.datacollector.event.dialog.swing.PanelServerSelection;
import com.installshield.datacollector.event.dialog.swing.PanelhostPort;
import com.installshield.datacollector.event.dialog.swing.PanelinstallationLevel;
import com.installshield.datacollector.event.dialog.swing.PanelmsServerHome;
import com.installshield.event.ui.ISControlContext;
import com.installshield.event.ui.ISDialogContext;
import com.installshield.event.ui.ISDialogQueryContext;
import com.installshield.event.wizard.WizardActionContext;
import com.installshield.ui.controls.ISContainer;
import com.installshield.ui.controls.ISFlowLabel;
import com.installshield.ui.controls.ISListBox;
import com.installshield.ui.controls.ISPanel;
import com.installshield.ui.controls.ISPasswordControl;
import com.installshield.ui.controls.ISTextField;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.WizardUI;

import java.io.FileInputStream;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Plays the installer host's part in the wizard and no more: it builds the panels with the
 * controls that the event handlers name, types the answers of an answers file into the wizard's
 * variables and controls, and calls the handlers in the wizard's order, stopping where a panel's
 * exit refuses. The server kind is the system property CYN_APPSERVER.
 * Arguments: the answers file, then KEY=value answers that override it.
 */
public class WizardHost
{
    /**
     * Holds every wizard variable; services wraps it, so handlers reading through any context see
     * the values that type() and the tests' set() write here.
     */
    final ISDatabase database = new ISDatabase();
    final WizardServices services = new WizardServices(database);
    final WizardUI ui = new WizardUI();
    /**
     * The frame's single "label" control is where panel initialisers put the panel title; the
     * tests compare its definition text with the TITLE_ resources.
     */
    final ISContainer frame = new ISContainer().add(new ISFlowLabel("label", new ISFlowLabelDef()));
    final ISPanel hostPort = new ISPanel();
    final ISPanel serverSelection = new ISPanel();
    final ISPanel msServerHome = new ISPanel();
    /**
     * Kept as a field because the password has no database variable: run and the tests set its
     * text directly, and the handlers hide or show it under the name ISPasswordControlDef1.
     */
    final ISPasswordControl password = new ISPasswordControl("ISPasswordControlDef1");

    WizardHost() throws ServiceException
    {
        // The control names must match the handlers' lookups; the tests find "globalsecurity",
        // "username" and the password control in printed "[name, hidden]" lines.
        hostPort.add(new ISTextField("hostname", "HostName", database)).add(new ISTextField("globalsecurity", "GlobalSecurity", database))
            .add(label("label_username", "User name")).add(new ISTextField("username", "Username", database))
            .add(label("label_password", "Password")).add(password);
        serverSelection.add(new ISListBox("selectserver", new ISListBoxDef())).add(new ISListBox("selectedserver", new ISListBoxDef()));
        msServerHome.add(new ISTextField("ManagingServerHome", "ManagingServerHome", database));
        // The handlers write their collected inputs to the file this variable names; the tests
        // read userInput.properties from the working folder.
        database.setVariableValue("DC_USER_INPUT", "$J(user.dir)/userInput.properties");
        database.setVariableValue("WSADMIN", "wsadmin.sh");
    }

    /**
     * Builds a flow label whose definition carries the visible text.
     */
    private static ISFlowLabel label(String name, String text)
    {
        ISFlowLabelDef definition = new ISFlowLabelDef();
        definition.setText(text);
        return new ISFlowLabel(name, definition);
    }

    /**
     * Each context is new per call, but all of them share services and ui, so no state is lost
     * between handlers.
     */
    WizardActionContext action()
    {
        return new WizardActionContext(services, ui);
    }

    ISDialogContext dialog(ISPanel panel)
    {
        // A null panel is allowed for the install-level panel, which only sets the frame title.
        return new ISDialogContext(services, ui, frame, panel);
    }

    ISDialogQueryContext query(ISPanel panel)
    {
        // The handler records its accept or refuse decision in this context, which the caller
        // reads through getReturnValue after the exit call.
        return new ISDialogQueryContext(services, ui, frame, panel);
    }

    ISControlContext control(ISPanel panel)
    {
        return new ISControlContext(services, panel);
    }

    /**
     * The entry of a space-separated list that is the name or ends with "/" + name.
     */
    static String entry(String list, String name)
    {
        // A null list acts as empty, so nothing matches and the name comes back unchanged.
        StringTokenizer entries = new StringTokenizer(list == null ? "" : list);
        while (entries.hasMoreTokens())
        {
            String entry = entries.nextToken();
            // The "/" before the name stops partial suffixes from matching: name "server1" matches
            // "cells/c/servers/server1" but not "myserver1". The first match wins; a name that is
            // already a full entry matches by equals.
            if (entry.equals(name) || entry.endsWith("/" + name))
                return entry;
        }
        return name;
    }

    private void type(Properties answers, String name) throws ServiceException
    {
        // An absent answer leaves the variable as it is, keeping any default that a panel
        // initialiser already put there.
        if (answers.getProperty(name) != null)
            database.setVariableValue(name, answers.getProperty(name));
    }

    /**
     * Walks the wizard; false where a panel refused to be left.
     */
    boolean run(Properties answers) throws ServiceException
    {
        // These two are typed before any handler runs; the node step copies InstallLocation into
        // MSInstallLocation, and the script step reads InstallConfig.
        type(answers, "InstallConfig");
        type(answers, "InstallLocation");
        InstallScript script = new InstallScript();
        // Must run first: it reads CYN_APPSERVER and sets the server kind that later handlers
        // branch on.
        script.onExecutingGetAppServer(action());
        new PanelinstallationLevel().initializeUIinstallationLevel(dialog(null));

        PanelhostPort hostPortPanel = new PanelhostPort();
        // Initialisation comes before typing because it fills defaults, for example HostName with
        // this host's name, which would otherwise overwrite the answers.
        hostPortPanel.initializeUIhostPort(dialog(hostPort));
        type(answers, "HostName");
        type(answers, "RMIPort");
        type(answers, "Username");
        // A missing Password answer becomes empty text, which the host/port exit refuses when
        // security is on.
        password.setText(answers.getProperty("Password", ""));
        // Only the exact text "false" unchecks; a missing or any other value takes the checked
        // branch, which sets GlobalSecurity to true and shows the credentials.
        if ("false".equals(answers.getProperty("GlobalSecurity")))
            hostPortPanel.uncheckedglobalsecurity(control(hostPort));
        else
            hostPortPanel.checkedglobalsecurity(control(hostPort));
        ISDialogQueryContext exit = query(hostPort);
        hostPortPanel.queryExithostPort(exit);
        if (!exit.getReturnValue())
            return false;

        // A missing property is not "wls", so WebSphere and anything else go through the node
        // step.
        if (!"wls".equalsIgnoreCase(System.getProperty("CYN_APPSERVER")))
        {
            script.onExecutingNode(action());
            // The answer may be just the node's last path segment: with Node_List
            // "cells/sampleCell/nodes/appNode" and answer "appNode", entry stores the full path.
            database.setVariableValue("NodeSelections", entry(database.getVariableValue("Node_List"), answers.getProperty("NodeSelections", "")));
        }
        script.onExecutingServers(action());

        PanelServerSelection serverPanel = new PanelServerSelection();
        serverPanel.initializeUIServerSelection(dialog(serverSelection));
        // Index 0 moves each comma-separated SelectServer name into the selection; index 1 moves
        // SelectedServer names back out. All additions happen before any removal.
        String[] moves = {"SelectServer", "SelectedServer"};
        for (int i = 0; i < moves.length; i++)
        {
            StringTokenizer names = new StringTokenizer(answers.getProperty(moves[i], ""), ",");
            while (names.hasMoreTokens())
            {
                // Each short name is expanded against Server_List before the button handler reads
                // the variable.
                database.setVariableValue(moves[i], entry(database.getVariableValue("Server_List"), names.nextToken()));
                if (i == 0)
                    serverPanel.buttonClickedadd(control(serverSelection));
                else
                    serverPanel.buttonClickedsubract(control(serverSelection));
            }
        }
        exit = query(serverSelection);
        serverPanel.queryExitServerSelection(exit);
        if (!exit.getReturnValue())
            return false;

        PanelmsServerHome homePanel = new PanelmsServerHome();
        homePanel.initializeUImsServerHome(dialog(msServerHome));
        // Typed after initialisation, because initialising restores ManagingServerHome from
        // MSInstallLocation.
        type(answers, "ManagingServerHome");
        exit = query(msServerHome);
        homePanel.queryExitmsServerHome(exit);
        if (!exit.getReturnValue())
            return false;

        // Reached only when every panel accepted its answers.
        script.onExecutingRunScripts(action());
        return true;
    }

    public static void main(String[] args) throws Exception
    {
        Properties answers = new Properties();
        // args[0] is required; without it, the array access throws before anything runs.
        FileInputStream in = new FileInputStream(args[0]);
        answers.load(in);
        in.close();
        for (int i = 1; i < args.length; i++)
            answers.setProperty(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
        boolean done = new WizardHost().run(answers);
        System.out.println(done ? "The wizard is done." : "The wizard stopped at a panel that refused its answers.");
        System.exit(done ? 0 : 1);
    }
}
