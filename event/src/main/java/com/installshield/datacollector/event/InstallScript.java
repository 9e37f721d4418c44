/*
 * Gathers inputs for an application-server monitor install and runs the chosen install script, as
 * wizard action handlers. onExecutingGetAppServer stores the server type in common.APPSERVER,
 * which onExecutingNode and onExecutingServers read later, so it has to run before them. For the
 * "was" and "wps" types the handlers query a WS5ConfigImpl admin connection, and for "wls" a
 * WLConfigImpl one. They compare the hosts found there with this machine's IP addresses and
 * publish space-separated lists and counts as installer database variables. The IP addresses come
 * from IPAddress_List.txt on Windows and from getIP.sh, run through runCommand, elsewhere, with
 * "-1" marking a failed read.
 */
package com.installshield.datacollector.event;

import com.welnomex.common.log.Log;
import com.welnomex.installer.wl.WLConfigImpl;
import com.welnomex.installer.ws5.WS5ConfigImpl;
import com.welnomex.instcommon.InputProperties;
import com.welnomex.validation.Validation;
import com.installshield.event.wizard.WizardActionContext;
import com.installshield.product.service.product.ProductService;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Every handler takes the wizard's WizardActionContext, catches its own exceptions and logs them,
 * so a failure never reaches the wizard. An instance's only state is inputProp; the vectors are
 * static.
 */
public class InstallScript {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Vendor Inc.\n\n"
            + "\n(C) Copyright Example Vendor Inc. 2005 All Rights Reserved.\n"
            + "\nUS Government Users Restricted Rights - Use, duplication or\n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n"
            + "\n@(#)17   1.1.1.5   installer-dc/src/associated-code/gather-inputs/com/installshield/datacollector/event/InstallScript.java, am_installer-dc, claret 1/6/05 21:59:58\n";
    /**
     * Logger shared by all instances; every message uses "INFO" or "ERROR" as its first argument.
     */
    public static Log _log = new Log(InstallScript.class, "InstallerLogMessages");
    /**
     * Shared input-properties store read through getInstance(). Values that one handler writes
     * here, such as common.APPSERVER or ws.WS_RMI_PORT, are what the other handlers later read.
     */
    InputProperties inputProp = InputProperties.getInstance();
    static boolean firstPass = true;
    static boolean firstPass1 = true;
    /**
     * These vectors are static and shared by every instance; serverNames keeps its contents between
     * calls, so servers found by an earlier wls pass stay listed.
     */
    static Vector selections = new Vector();
    static Vector servers = new Vector();
    static Vector serverNames = new Vector();

    /**
     * Finds the admin nodes that run on this machine, leaving out a deployment-manager node, and
     * writes them to Node_List with their count in Node_Size. When the server type is not "was" or
     * "wps", no node is examined, so the list stays empty and the error message is shown.
     */
    public void onExecutingNode(final WizardActionContext a_ee) {
        WS5ConfigImpl ws = null;
        _log.info("INFO", "\nEntering InstallScript --- onExecutingNode\n");
        try {
            // DC_USER_INPUT holds a path that may contain installer variables, so it is resolved
            // first. The properties file is written to that path, and its folder serves as the
            // temporary directory.
            String filePath = ((a_ee.getServices().getISDatabase()).getVariableValue("DC_USER_INPUT"));
            filePath = a_ee.getServices().resolveString(filePath);
            String appServer = inputProp.getValue("common.APPSERVER");
            String fileSeparator = System.getProperty("file.separator");
            String wsadmin = a_ee.getServices().getISDatabase().getVariableValue("WSADMIN");
            // Copies InstallLocation into MSInstallLocation whatever the server type is.
            a_ee.getServices().getISDatabase().setVariableValue("MSInstallLocation",
                    a_ee.getServices().getISDatabase().getVariableValue("InstallLocation"));
            if (appServer.equalsIgnoreCase("was") || appServer.equalsIgnoreCase("wps")) {
                String wasHost = inputProp.getValue("ws.WS_HOST");
                String wasPort = inputProp.getValue("ws.WS_PORT");
                String userName = inputProp.getValue("ws.WS_USER");
                String password = inputProp.getValue("ws.WS_PASSWORD");
                String wasHomeDir = inputProp.getEnvValue("WAS_HOME");
                String wsAdminPath = wasHomeDir + fileSeparator + "bin" + fileSeparator + wsadmin;
                // Keeps everything before the last separator; for example
                // "/tmp/dc/input.properties" gives "/tmp/dc". A path with no separator makes
                // lastIndexOf return -1, and substring then throws, which ends the whole method in
                // the outer catch.
                String tmpDir = filePath.substring(0, filePath.lastIndexOf(fileSeparator));
                _log.info("INFO", "TMP DIR IS " + tmpDir);
                // Reuses the connection that Validation has cached. A new SOAP connection is built
                // from the ws.* properties only when no connection is cached.
                ws = Validation.getInstance().getWS5ConfigImpl();

                if (ws == null) {
                    _log.info("INFO", "New WS5ConfigImpl Instance Created.");
                    ws = new WS5ConfigImpl("SOAP", wasHost, wasPort, userName, password, wsAdminPath, null, tmpDir);
                }
            }

            Vector allUsableNodeOnThisHost = new Vector();
            if (appServer.equalsIgnoreCase("was") || appServer.equalsIgnoreCase("wps")) {
                Vector nodes = ws.getNodes();
                String hostNameForNode = null;
                // The local address is needed only when the Windows IP list can't be read.
                InetAddress myInetAddr = InetAddress.getLocalHost();
                InetAddress hostNameForNodeAddress = null;
                for (int i = 0; i < nodes.size(); i++) {
                    String node = (String) nodes.elementAt(i);
                    // Server names are path-like strings, and only the part after the last "/" is
                    // checked.
                    Vector nodeServers = ws.getServersForNode(node);
                    boolean isDmgr = false;
                    try {

                        // A node that has no servers is neither treated as the manager nor added
                        // to the list, so it is skipped without a message.
                        if (nodeServers.size() != 0) {
                            // Only the first server's process type decides whether this node's
                            // servers are searched for the manager.
                            String type = ws.getAppServerProcessType((String) nodeServers.elementAt(0));
                            if (type != null && type.equalsIgnoreCase("DeploymentManager")) {
                                for (int j = 0; j < nodeServers.size(); j++) {
                                    String s = (String) nodeServers.elementAt(j);
                                    // For example "cells/c1/nodes/n1/servers/dmgr" gives "dmgr",
                                    // which marks this node as the manager.
                                    if (s.substring(s.lastIndexOf("/") + 1).equals("dmgr")) {

                                        isDmgr = true;
                                        _log.info("INFO", "THIS IS DMGR");
                                        String wsRmiPort = String.valueOf(ws.getRMIBootstrapPort(s));

                                        if (wsRmiPort != null) {
                                            inputProp.setValue("ws.WS_RMI_PORT", wsRmiPort);
                                            // Builds host:port from the admin host and the
                                            // manager's bootstrap port; a host of "h1" and a port
                                            // of 9809 give "h1:9809".
                                            String dmgrRmiURL = inputProp.getValue("ws.WS_HOST") + ":" + wsRmiPort;
                                            inputProp.setValue("ws.DMGR_RMI", dmgrRmiURL);
                                            _log.info("INFO", "WS RMI PORT = " + wsRmiPort);
                                        }
                                        else {
                                            inputProp.setValue("ws.WS_RMI_PORT", new String());
                                            _log.info("INFO", "RMI PORT IS NULL");
                                        }
                                        // Writes the updated properties to the DC_USER_INPUT path
                                        // so that later steps can read the RMI values from the
                                        // file.
                                        inputProp.dumpToFile(filePath);

                                        // Stops at the first server named dmgr; the manager node
                                        // itself is never added to the list.
                                        break;
                                    }
                                }
                            }
                            if (!isDmgr) {
                                // Resolves the node's host name. If the lookup fails, it throws,
                                // and the per-node catch below skips just this node.
                                hostNameForNode = ws.getHostNameForNode(node);
                                hostNameForNodeAddress = InetAddress.getByName(hostNameForNode);
                                _log.info("INFO", "Now sorting nodes for all IPs including virtual IP.");
                                // The OS name is lower-cased before matching, so any value that
                                // contains "windows" picks this branch.
                                if (System.getProperty("os.name").toString().toLowerCase().trim().indexOf("windows") > -1) {
                                    _log.info("INFO", "OS=Windows");
                                    String allIps = Validation.readFileLinebyLine("IPAddress_List.txt");
                                    _log.info("INFO", "allIps from IPAddress_List.txt file=" + allIps);
                                    _log.info("INFO", "InetAddress.getByName(getHostForNode(" + node + ")=" + hostNameForNodeAddress); 
                                    _log.info("INFO", "InetAddress.getLocalHost()=" + myInetAddr);
                                    if (allIps.equals("-1")) //IP list could not be read
                                    {

                                        // When the list can't be read, the node is kept only if
                                        // its resolved address equals the address that
                                        // getLocalHost returns. A node reached through another
                                        // interface of this machine is then not found.
                                        if (hostNameForNodeAddress.equals(myInetAddr)) {

                                            allUsableNodeOnThisHost.addElement(node);
                                            _log.info("INFO", "Original node added as IPAddress_List.txt returns -1");
                                        }
                                    }//End of IF
                                    else //Regular windows
                                    {
                                        _log.info("INFO", "IP Addresses are: " + allIps);
                                        StringTokenizer st = new StringTokenizer(allIps, "\n");
                                        while (st.hasMoreElements()) {
                                            String ip = st.nextToken().toString();
                                            String hostAddressForHostName = hostNameForNodeAddress.getHostAddress();
                                            _log.info("INFO", "getIP=" + ip + " and hostname of Node="
                                                    + hostNameForNode + " and hostaddress of node= "
                                                    + hostAddressForHostName);

                                            if (ip.equals(hostAddressForHostName)) {
                                                allUsableNodeOnThisHost.addElement(node);
                                                _log.info("INFO", "Node " + node + " residing on a IP " + ip
                                                        + " is added in a nodeList");
                                            }
                                        }//End of While
                                    }//End of Else regular.

                                }//End of IF windows
                                else // os is other than windows such as unix/linuz/Aix
                                {
                                    _log.info("INFO", "OS=Non-Windows");
                                    // getIP.sh is resolved against the current working directory.
                                    // runCommand returns "-1" only when running the script throws.
                                    String allIps = runCommand(new File("getIP.sh").getAbsolutePath());
                                    _log.info("INFO", "IP Addresses are: " + allIps);
                                    StringTokenizer st = new StringTokenizer(allIps, "\n");
                                    if (allIps.equals("-1"))//if getIP fails
                                    {
                                        // Unlike the Windows fallback, a failed getIP.sh adds the
                                        // node without checking its address at all.
                                        allUsableNodeOnThisHost.addElement(node);
                                        _log.info("INFO", "Original node added as getIP.sh returns -1");
                                    }
                                    else //non-windows regular
                                    {
                                        while (st.hasMoreElements()) {
                                            String ip = st.nextToken().toString();
                                            String hostAddressForHostName = hostNameForNodeAddress.getHostAddress();
                                            _log.info("INFO", "getIP=" + ip + " and hostname for node=" + 
                                                    hostNameForNode + " and hostaddress for node= " + 
                                                    hostAddressForHostName);

                                            if (ip.equals(hostAddressForHostName)) {
                                                allUsableNodeOnThisHost.addElement(node);
                                                _log.info("INFO", "Node " + node + " residing on a IP " + ip
                                                        + " is added in a nodeList");
                                            }
                                        }//End of While
                                    }
                                }//End of else not windows regular
                            }//End of check NOT dmgr

                        }
                    }
                    catch (Exception s) {
                        // Catching here, inside the loop, lets a single node that fails to resolve
                        // or query be logged while the remaining nodes are still checked.
                        _log.error("ERROR", s);
                    }

                }
            }
            // An empty result shows a message but does not stop the method; Node_List is still
            // written as "" and Node_Size as "0".
            if (allUsableNodeOnThisHost.size() == 0) {
                String title = a_ee.getServices().resolveString("$L(DataCollectorResources,Error)");
                String s = a_ee.getServices().resolveString("$L(DataCollectorResources,noNodesFound)");
                a_ee.getWizardUI().displayUserMessage(title, s, 4);
                _log.error("ERROR", s);
            }
            // Joins the names with single spaces and no trailing space, so [n1, n2] gives "n1 n2".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < allUsableNodeOnThisHost.size(); i++) {
                sb.append(allUsableNodeOnThisHost.elementAt(i));
                if (i < allUsableNodeOnThisHost.size() - 1) sb.append(" ");
            }
            String size = String.valueOf(allUsableNodeOnThisHost.size());
            _log.info("INFO", "NODE SIZE : " + size);
            String nodeList = sb.toString();
            _log.info("INFO", "NODE LIST : " + nodeList);
            a_ee.getServices().getISDatabase().setVariableValue("Node_List", nodeList);
            a_ee.getServices().getISDatabase().setVariableValue("Node_Size", size);
            _log.info("INFO", "\nExiting InstallScript ---- onExcutingNodes\n");

        }
        catch (Exception t) {
            // Catches failures in setup, such as a null common.APPSERVER or a failed local-host
            // lookup; the node variables are then left unchanged.
            _log.error("ERROR", t);
        }

    }

    /**
     * Builds the server list for the chosen node, or for the "wls" hosts on this machine, and
     * writes it to Server_List with its count in Server_List_Size. The result is the static
     * serverNames, so what a "wls" call puts there carries over into later calls.
     */
    public void onExecutingServers(final WizardActionContext a_ee) {
        String filePath = null;
        String tmpDir = null;
        _log.info("INFO", "\nEntering InstallScript --- onExecutingServers\n");
        String appServer = inputProp.getValue("common.APPSERVER");
        try {
            // Resolves the same DC_USER_INPUT path as onExecutingNode, and takes the temporary
            // directory from it the same way.
            filePath = ((a_ee.getServices().getISDatabase()).getVariableValue("DC_USER_INPUT"));
            filePath = a_ee.getServices().resolveString(filePath);
            String fileSeparator = System.getProperty("file.separator");

            String wsadmin = a_ee.getServices().getISDatabase().getVariableValue("WSADMIN");
            if (appServer.equalsIgnoreCase("was") || appServer.equalsIgnoreCase("wps")) {
                String wasHost = inputProp.getValue("ws.WS_HOST");
                String wasPort = inputProp.getValue("ws.WS_PORT");
                String userName = inputProp.getValue("ws.WS_USER");
                String password = inputProp.getValue("ws.WS_PASSWORD");
                String wasHomeDir = inputProp.getEnvValue("WAS_HOME");
                String wsAdminPath = wasHomeDir + fileSeparator + "bin" + fileSeparator + wsadmin;
                tmpDir = filePath.substring(0, filePath.lastIndexOf(fileSeparator));

                _log.info("INFO", "TMP DIR IS " + tmpDir);
                // Uses the same cached-or-new connection rule as onExecutingNode, so both handlers
                // can share a single Validation-held connection.
                WS5ConfigImpl ws = Validation.getInstance().getWS5ConfigImpl();
                if (ws == null) {
                    _log.info("INFO", "New WS5ConfigImpl Instance Created.");
                    ws = new WS5ConfigImpl("SOAP", wasHost, wasPort, userName, password, wsAdminPath, null, tmpDir);
                }
                String sameHost = a_ee.getServices().getISDatabase().getVariableValue("Same_Host");
                // NodeSelections supplies the single node name whose servers are listed; "wps"
                // asks for servers of type 2 on it, and "was" asks for all of its servers.
                String nodeSelection_Created = a_ee.getServices().getISDatabase().getVariableValue("NodeSelections");

                // For was and wps, serverNames is replaced with the servers of the node stored in
                // NodeSelections.
                if (appServer.equalsIgnoreCase("wps"))
                    serverNames = ws.getServersOfType(2, nodeSelection_Created);
                else serverNames = ws.getServersForNode(nodeSelection_Created);

            }

            // For wls, servers are appended to serverNames instead of replacing it.
            if (appServer.equalsIgnoreCase("wls")) {
                // The local host gives a fallback name when the IP list can't be read.
                InetAddress myInetAddr = InetAddress.getLocalHost();

                String wl_admin_host = inputProp.getValue("wl.WL_ADMIN_HOST");
                String wl_admin_port = inputProp.getValue("wl.WL_ADMIN_PORT");
                String wl_user = inputProp.getValue("wl.WL_ADMIN_USER");
                String wl_password = inputProp.getValue("wl.WL_ADMIN_PASSWORD");
                // A new WLConfigImpl is built from the wl.* admin properties on every call; unlike
                // the ws connection, no cached instance is reused.
                WLConfigImpl wl = new WLConfigImpl(wl_admin_host, wl_admin_port, wl_user, wl_password);
                String hostName = null;
                InetAddress hostAddr = null;
                _log.info("INFO", "HOST NAME : " + myInetAddr.getHostName());
                // A result of -1 from indexOf means "windows" was not found in the OS name, so
                // this is the non-Windows branch.
                if (System.getProperty("os.name").toString().toLowerCase().trim().indexOf("windows") <= -1) {
                    Vector servers = new Vector();
                    String allIps = runCommand(new File("getIP.sh").getAbsolutePath());
                    _log.info("INFO", "IP Addresses are: " + allIps);
                    // When getIP.sh fails, this host's own name is asked, as on Windows.
                    if (allIps.equals("-1"))
                        allIps = myInetAddr.getHostName();
                    // Each line is resolved, and the resulting host name is then used for the
                    // server query. A reverse lookup that finds no name returns the address text,
                    // so that text becomes the query.
                    StringTokenizer st = new StringTokenizer(allIps, "\n");
                    while (st.hasMoreElements()) {
                        hostAddr = InetAddress.getByName(st.nextToken().toString());
                        hostName = hostAddr.getHostName();
                        servers = wl.getServersForHost(hostName);
                        _log.info("INFO", "Servers " + servers.toString() + " residing on a IP " + hostName
                                + " are added in a ServersList");
                        // Only names not already in serverNames are appended, by their string
                        // form, so the order in which they were first seen is kept and no name
                        // appears twice.
                        for (int i = 0; i < servers.size(); i++)
                            if (serverNames.contains(servers.elementAt(i).toString()));
                            else {
                                serverNames.addElement(servers.elementAt(i).toString());
                            }
                    }
                }
                // windows
                else {
                    // Reads the Windows IP list, which uses the same one-address-per-line layout
                    // as the output of getIP.sh.
                    String allIps = Validation.readFileLinebyLine("IPAddress_List.txt");

                    // If the IP list is unreadable or empty, only the local host name is queried,
                    // and its servers replace serverNames.
                    if (allIps.equals("-1") || allIps.equals("") || allIps.equals(null)) {
                        Vector servers = wl.getServersForHost(myInetAddr.getHostName());
                        serverNames = servers;
                    }
                    else {
                        Vector servers = new Vector();
                        _log.info("INFO", "IP Addresses are: " + allIps);
                        StringTokenizer st = new StringTokenizer(allIps, "\n");
                        while (st.hasMoreElements()) {
                            // Resolves each address to a host name before the query, the same as
                            // in the non-Windows branch.
                            hostAddr = InetAddress.getByName(st.nextToken().toString());

                            hostName = hostAddr.getHostName();
                            servers = wl.getServersForHost(hostName);
                            _log.info("INFO", "Servers " + servers.toString() + " residing on a IP " + hostName
                                    + " are added in a ServersList");
                            for (int i = 0; i < servers.size(); i++)
                                if (serverNames.contains(servers.elementAt(i).toString()));
                                else {
                                    serverNames.addElement(servers.elementAt(i).toString());
                                }
                        }

                    }
                }

                // This count includes names kept from earlier calls, because the "wls" branches
                // append to the static list.
                _log.info("INFO", "******* SERVERS SIZE : " + serverNames.size() + "*****");
            }//End of if check for wls

            // Joins the names with single spaces, the same as Node_List, so ["s1", "s2"] gives "s1
            // s2" and a count of "2".
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < serverNames.size(); i++) {
                sb.append(serverNames.elementAt(i));
                if (i < serverNames.size() - 1) sb.append(" ");
            }
            String size = String.valueOf(serverNames.size());
            String serverList = sb.toString();
            _log.info("INFO", "SERVER LIST : " + serverList);
            a_ee.getServices().getISDatabase().setVariableValue("Server_List", serverList);
            a_ee.getServices().getISDatabase().setVariableValue("Server_List_Size", size);
            _log.info("INFO", "\nExiting InstallScript----onExceutingServers\n");
        }
        catch (Exception t) {
            _log.error("ERROR", t);
        }
    }

    /**
     * Runs the install script, logs its combined output line by line, and then asks the product
     * service to override a set of checks. Script names are relative, so they are looked up in the
     * current working directory.
     */
    public void onExecutingRunScripts(final WizardActionContext a_ee) {
        try {
            _log.info("INFO", "\nEntering InstallScript --- onExecutingRunScripts\n");
            //get InstallConfig Flag
            String InstallConfig = a_ee.getServices().getISDatabase().getVariableValue("InstallConfig");

            String osName = System.getProperty("os.name").toLowerCase().trim();

            Process p = null;

            // Any InstallConfig value other than "true", in any case, picks the install-only
            // script.
            if (InstallConfig.equalsIgnoreCase("true")) {
                if (osName.indexOf("windows") <= -1) {

                    // redirectErrorStream(true) merges the script's error output into its standard
                    // output, so the single reader below drains both.
                    p = new ProcessBuilder(new String[] { "sh", "install-configure.sh" }).redirectErrorStream(true).start();

                }
                else {
                    // "start /wait" makes cmd.exe return only after the started script has ended,
                    // so the output stream closes when the script does.
                    p = new ProcessBuilder(new String[] { "cmd.exe", "/c", "start", "/wait", "/i", "install-configure.bat" })
                            .redirectErrorStream(true).start();

                }
            }
            else {
                if (osName.indexOf("windows") <= -1) {
                    p = new ProcessBuilder(new String[] { "sh", "install-only.sh" }).redirectErrorStream(true).start();

                }
                else {
                    p = new ProcessBuilder(new String[] { "cmd.exe", "/c", "start", "/wait", "/i", "install-only.bat" })
                            .redirectErrorStream(true).start();

                }
            }
            if (p != null) {
                _log.info("INFO", "Process was running...");
            }
            else {
                _log.info("INFO", "Process did not get created");
            }
            // Reading to end of stream blocks until the script closes its output, which carries its
            // errors too.
            BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line = null;
            while ((line = stdInput.readLine()) != null) {
                _log.info("INFO", line);
            }
            stdInput.close();
            // These check names are passed, with "/product.xml", to the product service only after
            // the script has finished.
            String[] checksToOverride = { "diskspace", 
                    "patch", "dependencies", "patchtarget", "update" };
            // Failing to get the service or to override the checks is caught apart from the rest
            // and printed, so the exit message is still logged.
            try {
                ProductService productService = (ProductService) a_ee.getService("productService");
                productService.overrideChecks("/product.xml", checksToOverride);

            }
            catch (Throwable t) {
                t.printStackTrace();
            }
            _log.info("INFO", "\nExiting InstallScript --- onExecutingRunScripts\n");
        }
        catch (Exception t) {
            // Catches failures in starting the script or reading its output; in that case the
            // checks are not overridden.
            _log.error("ERROR", t);

        }

    }

    /**
     * This method takes CYN_APPSERVER Enviornment Variable and it sets the Property "common.APPSERVER" to it.
     */
    public void onExecutingGetAppServer(WizardActionContext a_ee) {
        // Any JAVA_HOME value found is copied into common.JAVA_HOME.
        String javaHome = null;

        _log.info("INFO", "\nEntering InstallScript --- onExecutingGetAppServer\n");
        try {
            // Both values are read as Java system properties through System.getProperty. COBRAND
            // is stored even when it is null.
            String appSvr = System.getProperty("CYN_APPSERVER");
            String coBrand = System.getProperty("COBRAND");
            _log.info("INFO", "COBRAND=" + coBrand);
            inputProp.setValue("common.COBRAND", coBrand);
            javaHome = inputProp.getEnvValue("JAVA_HOME");
            inputProp.setValue("common.JAVA_HOME", javaHome);
            if (appSvr != null) {
                inputProp.setValue("common.APPSERVER", appSvr);
                // The type is matched without regard to case. The appserver_weblogic variable is
                // set to "false" for "was" and "wps" and to "true" for "wls".
                if (appSvr.equalsIgnoreCase("was") || appSvr.equalsIgnoreCase("wps")) {
                    String wasHome = inputProp.getEnvValue("WAS_HOME");
                    // Copies the home folder that matches the type, WAS_HOME or WL_HOME, into that
                    // type's property.
                    inputProp.setValue("ws.WAS_HOME", wasHome);
                    a_ee.getServices().getISDatabase().setVariableValue("appserver_weblogic", "false");
                }
                else if (appSvr.equalsIgnoreCase("wls")) {
                    String wlHome = inputProp.getEnvValue("WL_HOME");
                    inputProp.setValue("wl.WL_HOME", wlHome);
                    a_ee.getServices().getISDatabase().setVariableValue("appserver_weblogic", "true");
                }
                else {
                    // An unknown value has already been stored in common.APPSERVER above; this
                    // branch only reports the error.
                    _log.error("ERROR",
                            "Enviornment variable CYN_APPSERVER is invalid. Please set it to was, wls or wps.");
                    String title = a_ee.getServices().resolveString("$L(DataCollectorResources,Error)");
                    String s = a_ee.getServices().resolveString("$L(DataCollectorResources,cyn_appserver_invalid)");
                    a_ee.getWizardUI().displayUserMessage(title, s, 4);
                }
            }
            else {
                // When the property is absent, common.APPSERVER is not written at all.
                _log.error("ERROR", "Please specify which AppServer Monitor Do you want to install");
                String s = a_ee.getServices().resolveString("$L(DataCollectorResources,msg_appserver)");
                String title = a_ee.getServices().resolveString("$L(DataCollectorResources,Error)");
                a_ee.getWizardUI().displayUserMessage(title, s, 4);
            }
            _log.info("INFO", "\nExiting InstallScript --- onExecutingGetAppServer\n");
        }
        catch (Exception e) {
            _log.error("ERROR", e);
            // The exception's own text is shown to the user, under the localized error title.
            String title = a_ee.getServices().resolveString("$L(DataCollectorResources,Error)");
            a_ee.getWizardUI().displayUserMessage(title, e.toString(), 4);
        }
    }

    //Execute Native Platform Commands
    public String runCommand(String cmd) {

        // Returns the command's standard output, or its error output when the standard output is
        // empty, or "-1" if running it throws. A command that exits with a non-zero code still
        // returns its text.
        String output = "";
        try {
            // exec with a single string splits it at whitespace into a program and its arguments.
            Process process = Runtime.getRuntime().exec(cmd);
            InputStream in = new BufferedInputStream(process.getInputStream());
            // The error stream is read beside the output, so a command that fills it cannot stall.
            final InputStream errorIn = new BufferedInputStream(process.getErrorStream());
            final StringBuffer errorBuffer = new StringBuffer();
            Thread errorThread = new Thread() {
                public void run() {
                    try {
                        int theChar;
                        while ((theChar = errorIn.read()) != -1) {
                            errorBuffer.append((char) theChar);
                        }
                        errorIn.close();
                    }
                    catch (IOException e) {
                    }
                }
            };
            errorThread.start();

            StringBuffer sb = new StringBuffer();
            int theChar;
            while ((theChar = in.read()) != -1) {
                // Each byte is cast straight to a char, so the text is built one byte at a time
                // with no character decoding.
                sb.append((char) theChar);
            }

            output = sb.toString();
            in.close();
            // Waiting for the reader thread makes sure errorBuffer is complete before it is used
            // as the fallback.
            errorThread.join();

            if (output.length() == 0) { // try reading from the error stream
                // For example, a script that prints nothing to standard output but "not found" to
                // its error output returns "not found", which callers then treat as the IP list.
                output = errorBuffer.toString();
            }

        }
        catch (Exception ioe) {
            // Logs the command that failed and returns the "-1" marker that callers test for.
            _log.info("INFO", "Could not run the below command succesfully. \n" + cmd);
            return "-1";
        }

        return output;
    }
}
