package com.welnomex.installer.wl;

import com.welnomex.common.log.Log;
import com.welnomex.installer.BaseConfigImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.InvalidAttributeValueException;

import weblogic.management.Helper;
import weblogic.management.MBeanCreationException;
import weblogic.management.MBeanHome;
import weblogic.management.WebLogicMBean;
import weblogic.management.configuration.ClusterMBean;
import weblogic.management.configuration.MachineMBean;
import weblogic.management.configuration.NodeManagerMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.configuration.ServerStartMBean;
import weblogic.management.configuration.ShutdownClassMBean;
import weblogic.management.configuration.StartupClassMBean;
import weblogic.management.configuration.TargetMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

/**
 * BaseConfig implementation for WebLogic Server
 */
public class WLConfigImpl extends BaseConfigImpl {
    
    public static final String COPYRIGHT =
        "Licensed Materials - Property of IBM\n\n" +
        "\n(C) Copyright IBM Corp. 2005 All Rights Reserved.\n" +
        "\nUS Government Users Restricted Rights - Use, duplication or" +
        "\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
        "\n@(#)70   1.8   ppe.probe/src/java/com/welnomex/installer/wl/WLConfigImpl.java, am_ppe.probe, claret, 20050427010014 4/12/05 01:32:11\n";
    
    
    private MBeanHome _adminHome;     // admin home
    private MBeanHome _adminLocalHome;
    private String _domainName;
    /**
     * "." keeps every WebLogic 6 path relative to the working directory until setWLHome is called.
     */
    private String _wlHome = ".";
    private String _wlVer;            // Weblogic version
    private boolean _initialized = false;
    
    private String _fileSeparator;
    
    /**
     * getAppServerProcessType only ever returns one of these two values.
     */
    private static String MANAGED_SERVER_PROCESSTYPE = "ManagedProcess";
    private static String UNMANAGED_SERVER_PROCESSTYPE = "UnManagedProcess";
    
    private static Log log = new Log(WLConfigImpl.class, "InstallerLogMessages");
    
    /**
     * WLConfigImpl constructor
     *
     * @param url The url string in format of t3://host:port
     * @param user The user used to connect to WebLogic Server
     * @param password The password to connect to WebLogic Server
     * @throws IllegalArgumentException
     */
    public WLConfigImpl(String url, String user, String password) 
    throws IllegalArgumentException {
        
        super(url, user, password);
        
        initialize();
    }
    
    /**
     * WLConfigImpl constructor
     *
     * @param host The host name or ip that WebLogic Server is running on
     * @param port The port number that WebLogic Server is listening on
     * @param user The user used to connect to WebLogic Server
     * @param password The password to connect to WebLogic Server
     * @throws IllegalArgumentException
     */
    public WLConfigImpl(String host, String port, String user, String password)
    throws IllegalArgumentException {
        
        super(null, host, port, user, password);
        
        initialize();
    }
    
    /**
     * WLConfigImpl initializer
     *
     * @throws IllegalArgumentException
     */
    private void initialize() throws IllegalArgumentException {
        
        if(_url == null) {
            // if host and port have not been set, use default
            if(_host == null) {
                _host = "localhost";
            }
            if (_port == null) {
                _port = "7001";
            }
            _url = new StringBuffer().append("t3://").append(_host).
                   append(":").append(_port).toString();
        }
        
        try {
            
            // Only IllegalArgumentException is logged before being rethrown. Any failure here
            // propagates out of the constructor, so no instance exists without an admin home and
            // domain name.
            _adminHome = Helper.getAdminMBeanHome(_user, _password, _url);
            _domainName = _adminHome.getDomainName();
            
            log("INFO", "Domain name is " + _domainName);
            
            // initialization done
            _initialized = true;
            
            // _fileSeparator is only set after the connection succeeds. getNativeStdout builds its
            // paths with it.
            _fileSeparator = System.getProperty("file.separator");
            
        } catch (IllegalArgumentException e) {
            log("ERROR", e);
            throw e;
        }
    }
    
    
    
    /***********************************************/
    /********* private MBean access methods ********/
    /***********************************************/
    
    /*
     * Get WebLogicMBeans of a specific type from admin home.
     * type must be one of the type defined in weblogic.management.configuration.
     *
     * Returns null if no MBean of the given type exists
     */
    protected WebLogicMBean[] getMBeans(String type) {
        
        // An empty result becomes null rather than an empty array. Every caller has to check for
        // null before using the length.
        Set mbeans = _adminHome.getMBeansByType(type);
        
        if (!mbeans.isEmpty()) {
            // return results
            WebLogicMBean[] weblogicmbeans = new WebLogicMBean[mbeans.size()];
            Iterator iter = mbeans.iterator();
            int i = 0;
            while (iter.hasNext()) {
                weblogicmbeans[i++] = (WebLogicMBean)iter.next();
            }
            return weblogicmbeans;
        }
        
        return null;
    }
    
    /*
     * Get the WebLogicMBean of a specific type from admin home and with
     * specific name. Name of the mbean is optional.
     * type must be one of the type defined in weblogic.management.configuration.
     *
     * Returns null if no matching MBean exists
     */
    protected WebLogicMBean getMBean(String name, String type) {
        
        WebLogicMBean[] mbeans = getMBeans(type);
        if (mbeans != null) {
            int i;
            for (i = 0; i < mbeans.length; i++) {
                // A null name matches the first MBean in the Set's iteration order. When several
                // MBeans of the type exist, which one is returned is not fixed by this code.
                if (name == null || name.equals(mbeans[i].getName())) {
                    return mbeans[i];
                }
            }
            return null;
        } else {
            return null;
        }
    }
    
    /* 
     * Get the ServerRuntimeMBean of the admin server
     */
    private ServerRuntimeMBean getAdminRuntimeMBean() {
        
        WebLogicMBean[] mbeans = getMBeans("ServerRuntime");
        
        if (mbeans != null) {
            int i;
            for (i = 0; i < mbeans.length; i++) {
                ServerRuntimeMBean runtime = (ServerRuntimeMBean)mbeans[i];
                try {
                    // Errors are caught per MBean, so one runtime that fails to answer does not
                    // stop the search over the rest.
                    if (runtime.isAdminServer()) {
                        return runtime;
                    }
                } catch (Throwable t) {
                    log("DEBUG", t);
                }
            }
        }
        
        log("WARN", "Can't get Admin runtime");
        return null;
    }
    
    
    /**
     * Get mbeanhome to communicate to a specific weblogic server
     *
     * @param serverName The name of server to get mbeanhome
     * @return MBeanHome
     */
    protected MBeanHome getServerMBeanHome(String serverName) {
        
        // get server mbean
        ServerMBean serverMBean = (ServerMBean)getMBean(serverName, "Server");
        
        if (serverMBean != null) {
            
            int listenPort = serverMBean.getListenPort();
            
            String listenAddress = serverMBean.getListenAddress();
            if(listenAddress == null) {
                MachineMBean machine = serverMBean.getMachine();
                if(machine != null) {
                    NodeManagerMBean nodeManager = machine.getNodeManager();
                    if (nodeManager != null) {
                        listenAddress = nodeManager.getListenAddress();
                    }
                }
            }
            if (listenAddress == null) {
                listenAddress = "localhost";
            }
            
            String serverUrl = new StringBuffer().append("t3://").append(listenAddress).
                               append(":").append(listenPort).toString();
            
            try {
                // An IllegalArgumentException from the connection is logged and turned into null.
                // Callers treat null as "server not reachable".
                MBeanHome serverHome = Helper.getMBeanHome(_user, _password, serverUrl, serverName);
                return serverHome;
            } catch (IllegalArgumentException e) {
                log("ERROR", e);
                return null;
            }
        } else {
            return null;
        }
    }
    
    /* 
     * Get the weblogicmbean from the server with specific name and type.
     * The optional name can be null.
     */
    protected WebLogicMBean getMBean(MBeanHome serverHome, 
                                    String name, String type) {
        
        if(serverHome != null) {
            Set mbeans = serverHome.getMBeansByType(type);
            if (mbeans != null) {
                Iterator iter = mbeans.iterator();
                WebLogicMBean weblogicMBean = null;
                while (iter.hasNext()) {
                    weblogicMBean = (WebLogicMBean)iter.next();
                    if(name == null || name.equals(weblogicMBean.getName())){
                        return weblogicMBean;
                    }
                }
            }
        }
        return null;
    }
    
    
    /***********************************************/
    /************* WLConfigImpl methods ***********/
    /***********************************************/
    
    /*
     * Get server attribute value.
     *
     * @param serverName The name of the server to get attribute
     * @param attributeName The name of the attribute
     *
     * @return The value of the attribute
     */
    public String getServerAttribute(String serverName, String attributeName){
        
        try {
            ServerMBean serverMBean = (ServerMBean)getMBean(serverName, "Server");
            if (serverMBean == null) {
                return null;
            }
            log("INFO", "Server MBean object name is " + serverMBean.getObjectName());
            // Any exception from the lookup or the read is logged and turned into null. null
            // therefore means a missing server, a null value or a failed read, and the caller
            // cannot tell which.
            Object attr = serverMBean.getAttribute(attributeName);
            
            if (attr == null) {
                return null;
            } else {
                return attr.toString();
            }
        } catch (Exception e) {
            log("ERROR", e);
            return null;
        }
    }
    
    /**
     * Get name of the application servers running on a host
     *
     * @param hostname Name or IP address of the host
     * @return Vector
     */
    public Vector getServersForHost(String hostname) {
        
        WebLogicMBean[] allservers = getMBeans("Server");
        Vector servers = new Vector();
        InetAddress address1 = null;
        try {
            if (hostname == null) {
                return null;
            } else {
                // "localhost" (in any case) is resolved with getLocalHost, so it compares equal to
                // this machine's real address and not to the loopback address.
                if (hostname.toLowerCase().equals("localhost")) {
                    address1 = InetAddress.getLocalHost();
                } else {
                    address1 = InetAddress.getByName(hostname);
                }
            }
        } catch (UnknownHostException e) {
            log("ERROR", e);
            return null;
        }
        
        for (int i = 0; i < allservers.length; i++) {
            ServerMBean server = (ServerMBean)allservers[i];
            MachineMBean machine = server.getMachine();
            String listenAddress = null;
            if (machine != null) {
                NodeManagerMBean nodemanager = machine.getNodeManager();
                if(nodemanager != null) {
                    // This order is the reverse of getServerMBeanHome. Here the node manager
                    // address wins over the server's own listen address, and the last fallback is
                    // the host used for the admin connection.
                    listenAddress = nodemanager.getListenAddress();
                }
            }
            if(listenAddress == null) {
                listenAddress = server.getListenAddress();
            }
            if(listenAddress == null) {
                listenAddress = _host;
            }
            
            InetAddress address2 = null;
            try {
                if (listenAddress.toLowerCase().equals("localhost")) {
                    address2 = InetAddress.getLocalHost();
                } else {
                    address2 = InetAddress.getByName(listenAddress);
                }
            } catch (UnknownHostException e) {
                log("ERROR", e);
                // A server whose address cannot be resolved is logged and left out. The other
                // servers are still checked.
                continue;
            }
            
            // Resolved addresses are compared, so a host name and an IP literal for the same
            // machine match each other.
            if (address1.equals(address2)) {
                servers.addElement(server.getName());
            }
            
        }
        return servers;
    }
    
    /**
     * Get names of the servers in a cluster
     *
     * @param clusterName Name of the cluster
     * @return Vector
     */
    public Vector getServersForCluster(String clusterName) {
        
        ClusterMBean cluster = (ClusterMBean)getMBean(clusterName, "Cluster");
        if(cluster != null) {
            
            Vector servers = new Vector();
            ServerMBean[] serverMBeans = cluster.getServers();
            for(int i=0; i<serverMBeans.length; i++) {
                servers.addElement(serverMBeans[i].getName());
            }
            
            return servers;
        } else {
            return null;
        }
    }
    
    /**
     * Get name of the application servers
     *
     * @return Vector
     */
    public Vector getApplicationServers() {
        
        // No servers gives null, not an empty Vector.
        WebLogicMBean[] mbeans = getMBeans("Server");
        
        if (mbeans != null) {
            
            Vector servers = new Vector();
            for (int i = 0; i < mbeans.length; i++) {
                ServerMBean serverMBean = (ServerMBean)mbeans[i];
                servers.addElement(serverMBean.getName());
            }
            return servers;
            
        } else {
            return null;
        }
        
    }
    
    
    /**
     * Get name of the application server clusters
     *
     * @return Vector
     */
    public Vector getClusters() {
        
        // No clusters gives null, not an empty Vector.
        WebLogicMBean[] mbeans = getMBeans("Cluster");
        
        if (mbeans != null) {
            
            Vector clusters = new Vector();
            for (int i = 0; i < mbeans.length; i++) {
                clusters.addElement(mbeans[i].getName());
            }
            return clusters;
            
        } else {
            return null;
        }
    }
    
    /**
     * Is the application server managed (provide agent information) or
     * unmanaged (no agent information, like EJB containers in WebLogic)
     *
     * @param serverName Server name to get process type
     * @return String defined as
     *    private static String MANAGED_SERVER_PROCESSTYPE    = "ManagedProcess";
     *    private static String UNMANAGED_SERVER_PROCESSTYPE  = "UnManagedProcess";
     */
    public String getAppServerProcessType(String serverName) {
        
        ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
        
        if (server != null) {
            
            // if the server has physical machine, we can get agent for it
            MachineMBean machine = server.getMachine();
            // Having a machine assigned is the only test. A missing server and a server without a
            // machine are both reported as unmanaged.
            if (machine != null) {
                return MANAGED_SERVER_PROCESSTYPE;
            }
        }
        return UNMANAGED_SERVER_PROCESSTYPE;
        
    }
    
    /**
     * Set the classpath for a server
     *
     * @param serverName Server name to set classpath
     * @param classpath Values of the classpath
     * @return False if it fails or user doesn't have permission to change it.
     */
    public boolean setClasspath(String serverName, String classpath) {
        
        ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
        
        if (server != null) {
            
            ServerStartMBean start = server.getServerStart();
            if (start != null) {
                String cpath = start.getClassPath();
                // Setting an identical value is skipped. A null current classpath always leads to
                // a set.
                if (cpath != null && cpath.equals(classpath)) {
                    log("INFO", "No change for classpath");
                    return true;
                }
                try {
                    start.setClassPath(classpath);
                    return true;
                } catch (InvalidAttributeValueException e) {
                    log("ERROR", e);
                    return false;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Get current classpath for a server
     *
     * @param serverName Server name to get classpath
     * @return Values of the classpath
     */
    public String getClasspath(String serverName) {
        
        ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
        
        if (server != null) {
            
            ServerStartMBean start = server.getServerStart();
            if (start != null) {
                return start.getClassPath();
            }
        }
        
        return null;
    }
    
    /**
     * Get all host names/IP addresses in a cluster
     *
     * @param clusterName the name of the cluster to get host names
     * @return Vector
     */
    public Vector getHostNamesForCluster(String clusterName) {
        
        ClusterMBean cluster = (ClusterMBean)getMBean(clusterName, "Cluster");
        
        if (cluster != null) {
            Vector hosts = new Vector();
            String clusterAddr = cluster.getClusterAddress();
            // The cluster address is a comma-separated list of host or host:port entries, and any
            // port is dropped. "hostA:7001,hostB:7001" gives [hostA, hostB]. A token that starts
            // with ':' is kept unchanged because ind is then 0. No address gives no hosts.
            StringTokenizer tokens = new StringTokenizer(clusterAddr == null ? "" : clusterAddr, ",");
            while (tokens.hasMoreTokens()) {
                String host = tokens.nextToken();
                int ind = host.indexOf(":");
                if (ind > 0) {
                    host = host.substring(0, ind);
                }
                hosts.addElement(host);
            }
            return hosts;
            
        } else {
            return null;
        }
    }
    
    /**
     * Set a custom service on a server
     *
     * @param serverName Server name to add custom service
     * @param serviceName Name of the custom service
     * @param description Description of the custom service (not used)
     * @param className Name of the executible class for the service
     * @param enable Whether or not the service is enabled (not used)
     * @param classpath Classpath to load the executible class (not used)
     * @return Flag indicating success or failure
     */
    public boolean setCustomService(String serverName,
                                    String serviceName,
                                    String description,
                                    String className,
                                    boolean enable,
                                    String classpath) {
        
        
        // The startup class is looked up by service name across the whole domain. An existing one
        // is reused, so calling this again for another server adds a further target instead of
        // creating a second startup class.
        StartupClassMBean startup = (StartupClassMBean)getMBean(serviceName, "StartupClass");
        if (startup == null) {
            try{
                startup = (StartupClassMBean)_adminHome.createAdminMBean(serviceName, "StartupClass");
            } catch (MBeanCreationException e) {
                log("ERROR", e);
                return false;
            }
        }
        
        try{
            // although constructor has been called. We still need
            // to call setClassName
            startup.setAttribute(new Attribute("ClassName", className));
            
            // set target to specifid server
            ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
            // Adding the target is the last step, and any failure in these two steps returns
            // false. An MBean created above stays in the configuration even when this step fails.
            startup.addTarget(server);
            
            return true;
        } catch (Exception e) {
            log("ERROR", e);
            return false;
        }
    }
    
    /**
     * Set a shutdown class to a server
     *
     * @param serverName Server name to add custom service
     * @param serviceName Name of the custom service
     * @param className Name of the executible class for the service
     * @return Flag indicating success or failure
     */
    public boolean setShutdownClass(String serverName,
                                    String serviceName,
                                    String className) {
        
        ShutdownClassMBean shutdown = (ShutdownClassMBean)getMBean(serviceName, "ShutdownClass");
        if (shutdown == null) {
            try{
                shutdown = (ShutdownClassMBean)_adminHome.createAdminMBean(serviceName, "ShutdownClass");
            } catch (MBeanCreationException e) {
                log("ERROR", e);
                return false;
            }
        }
        
        try{
            // although constructor has been called. We still need
            // to call setClassName
            shutdown.setAttribute(new Attribute("ClassName", className));
            
            // set target
            ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
            shutdown.addTarget(server);
            
        } catch (Exception e) {
            log("ERROR", e);
            return false;
        }
        return true;
    }
    
    
    /**
     * setCommandLineArgs
     *
     * @param serverName The name of the server to set command line arguments
     * @param argument New command line arguments
     * @return True if it succeeds
     */
    public boolean setCommandLineArgs(String serverName, String argument) {
        
        // get server mbean
        ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
        
        if (server != null) {
            
            ServerStartMBean start = server.getServerStart();
            if (start != null) {
                try {
                    start.setArguments(argument);
                    return true;
                } catch (InvalidAttributeValueException e) {
                    log("ERROR", e);
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Get the custom service information
     *
     * @param serverName Server name to get custom service
     * @param serviceName Name of the custom service
     * @return Properties for these values
     *
     */
    public Properties getCustomService(String serverName, String serviceName) {
        
        StartupClassMBean startup = (StartupClassMBean)getMBean(serviceName, "StartupClass");
        
        if (startup != null) {
            
            try {
                
                String classpath = (String)startup.getAttribute("ClassName");
                Object arguments = startup.getAttribute("Arguments");
                
                String name = startup.getName();
                
                TargetMBean[] targets = startup.getTargets();
                String targetString = "";
                // Each target name is followed by a comma, so two targets give "s1,s2," and no
                // targets give "". The "Targets" property is therefore always present.
                for (int i = 0; i < targets.length; i++) {
                    targetString = targetString + targets[i].getName();
                    targetString = targetString + ",";
                }
                
                
                Properties properties = new Properties();
                if (name != null) {
                    properties.setProperty("Name", name);
                }
                if (classpath != null) {
                    properties.setProperty("ClassName", classpath);
                }
                if(arguments != null) {
                    // A non-String "Arguments" value throws ClassCastException here. The catch
                    // below turns it into a null result.
                    properties.setProperty("Arguments", (String)arguments);
                }
                if (targetString != null) {
                    properties.setProperty("Targets", targetString);
                }
                
                return properties;
                
            } catch (Exception e) {
                log("ERROR", e);
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * getCommandLineArgs
     *
     * @param serverName The name of the server to get command line arguments
     * @return Current command line arguments
     */
    public String getCommandLineArgs(String serverName) {
        
        // get server mbean
        ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
        
        if (server != null) {
            
            ServerStartMBean start = server.getServerStart();
            if (start != null) {
                return start.getArguments();
            }
        }
        return null;
    }
    
    /**
     * Set the security policy file for a server
     *
     * @param serverName Server name to set security policy
     * @param policy the security policy
     * @return True if it succeeds
     *
     */
    public boolean setSecurityPolicy(String serverName, String policy) {
        
        // get server mbean
        ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
        
        if (server != null) {
            
            ServerStartMBean start = server.getServerStart();
            if (start != null) {
                try {
                    start.setSecurityPolicyFile(policy);
                    return true;
                } catch (InvalidAttributeValueException e) {
                    log("ERROR", e);
                    return false;
                }
            }
        }
        
        return false;
    }
    
    /**
     * Get the security policy file for a server
     *
     * @param serverName Server name to get security policy
     * @return The name of security policy file
     */
    public String getSecurityPolicy(String serverName) {
        
        // get server mbean
        ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
        
        if (server != null) {
            
            ServerStartMBean start = server.getServerStart();
            if (start != null) {
                return start.getSecurityPolicyFile();
            }
        }
        
        return null;
    }
    
    /**
     * Backup weblogic server config file. Require weblogic server is running.
     *
     * @param backupDir The directory to back up the config.xml file. If it is null,
     *      then current working directory is used
     * @param backupFile The name of the backup file
     * @return Full path of the backup file config file name. Null if it fails
     */
    public String backupConfigWL6(String backupDir, String backupFile) {
        
        // get current config.xml location
        String origConfigFile =
            new StringBuffer().append(_wlHome).append(File.separator)
            .append("config").append(File.separator).append(_domainName)
            .append(File.separator).append("config.xml").toString();
        
        // The WebLogic 6 layout is <_wlHome>/config/<domain>/config.xml. _wlHome defaults to ".",
        // so without setWLHome this path is relative to the working directory. A null backupDir
        // leaves the bare file name, which is also resolved against the working directory.
        String destConfigFile = backupFile;
        
        // store the file to the provided backup directory
        if (backupDir != null) {
            destConfigFile = new StringBuffer().append(backupDir).
                             append(File.separator).append(backupFile).toString();
        }
        
        try {
            copyFile(origConfigFile, destConfigFile);
            log("INFO", new StringBuffer().append("backup ").append(origConfigFile)
            .append(" to ").append(destConfigFile).toString());
            return destConfigFile;
        } catch (IOException ioe) {
            log("ERROR", ioe);
            return null;
        }
    }
    
    /**
     * Backup weblogic server config file. Require weblogic server is running.
     * Its difference from above similar API is this method copy the file to
     * specified directory.
     *
     * @param backupDir The directory to back up the config.xml file. If it is null,
     *      then current working directory is used
     * @return Full path of the backup file config file name. Null if it fails
     */
    public String backupConfig(String backupDir) {
        
        // The name is "weblogic_backup_" plus a 14-digit timestamp down to the second, plus
        // "_config.xml". Two backups in the same second get the same name, and the second one
        // overwrites the first.
        String backupFile = new StringBuffer().append("weblogic_backup_").
                            append(getCurrentTimeStr("yyyyMMddHHmmss")).append("_config.xml").toString();
        
        log("INFO", new StringBuffer().append("back up file is ").append(backupFile).toString());
        
        // The first character of _wlVer, as getAppServerVersion or setWLVer left it, picks the
        // backup path. Any version starting with '6' uses the fixed _wlHome layout, and every
        // other version, or none yet, asks the running admin server where its domain directory is.
        if(_wlVer != null && _wlVer.charAt(0) == '6') {
            // for weblogic 6 get orignial file location from
            // _wlHome/config/domain/config.xml
            return backupConfigWL6(backupDir, backupFile);
        } else {
            // get ServerRuntimeMBean
            ServerRuntimeMBean adminRuntime = getAdminRuntimeMBean();
            
            if (adminRuntime != null) {
                
                log("INFO", new StringBuffer().append("Admin server name: ").append(
                adminRuntime.getName()).toString());
                
                String adminHost = adminRuntime.getAdminServerHost();
                // The copy reads config.xml through the local file system. A backup is only
                // possible when the admin server runs on this host.
                if(!isAdminLocal(adminHost)) {
                    log("WARN", new StringBuffer().append("Admin server is at remote host ").
                    append(adminHost).append(". No backup is done.").toString());
                    return null;
                }
                
                log("INFO", new StringBuffer().append("Admin server is at local host ").append(
                adminHost).toString());
                
                // On this path config.xml is expected directly in the admin server's current
                // directory.
                String domainDir = adminRuntime.getCurrentDirectory();
                
                String origConfigFile =
                new StringBuffer().append(domainDir).append(File.separator)
                .append("config.xml").toString();
                
                // With a null backupDir the bare file name is used. It resolves against the JVM's
                // working directory.
                String destConfigFile = backupFile;
                
                // store the file to the provided backup directory
                if (backupDir != null) {
                    destConfigFile = new StringBuffer().append(backupDir).
                                     append(File.separator).append(backupFile).toString();
                }
                
                try {
                    copyFile(origConfigFile, destConfigFile);
                    log("INFO", new StringBuffer().append("backup ").append(origConfigFile).
                    append(" to ").append(destConfigFile).toString());
                    return destConfigFile;
                } catch (IOException ioe) {
                    log("ERROR", ioe);
                }
            }
            
            // Both a non-local admin server and a failed copy end here, or return null earlier. A
            // null result does not say which case happened.
            return null;
        }
    }
    
    
    /**
     * Backup weblogic server config file to the current working directory.
     * Require weblogic server is running.
     *
     * @return Full path of the backup file config file name. Null if it fails
     */
    public String backupConfig() {
        
        return backupConfig(null);
    }
    
    /**
     * Restore config.xml file from backup file. This API is not supported.
     * The only way to restore the backup file is to replace config.xml
     * with the backup copy.
     *
     * @return Always false
     */
    public boolean restoreConfig() {
        // Always false, and nothing is read or written.
        return false;
    }
    
    /**
     * Get weblogic application server version for WebLogic 6.1. Require weblogic server is running.
     *
     * It will use weblogic ServerRuntime Mbean to get the current version.
     * It looks for substring "WebLogic Server" in the string returned from
     * getWeblogicVersion().  It then expects version to be 3 charaters
     * long. e.g. 5.1, 6.0 or 7.0. It then checks for the service pack
     * and adds the service pack number, e.g. ".1.0"
     *
     * @return The version of weblogic application server
     */
    public String getAppServerVersionWL6(String serverName){
        
        // we cannot get a ServerMbean for WL 6 or earlier,
        // we will use serverRuntime to get the version
        String wlVerStr = null;
        
        // get handle to connected server Admin
        MBeanHome serverHome = getServerMBeanHome(serverName);
        
        if(serverHome != null) {
            
            // get ServerRuntimeMBean
            ServerRuntimeMBean serverRuntime =
                (ServerRuntimeMBean)getMBean(serverHome, serverName, "ServerRuntime");
            
            if(serverRuntime !=null) {
                
                // get WebLogic version
                String wlVer = serverRuntime.getWeblogicVersion();
                
                // wlVer's format is WebLogic Server 5.1.0 Build 3\n
                // We need to extract WebLogic Server version
                
                // Looking for WebLogic Server
                int cVer = wlVer.indexOf("WebLogic Server");
                
                // When looking for the version we need to adjust the offset
                if(cVer != -1) {
                    // "WebLogic Server" is 15 characters long and is followed by a space, so the
                    // version starts 16 characters after the match and is read as three
                    // characters. For "WebLogic Server 5.1.0 Build 3" the match is at 0, and
                    // substring(16, 19) gives "5.1". This assumes at least three characters follow
                    // the space.
                    wlVerStr = wlVer.substring(cVer + 16,cVer + 19);
                }
                
                // Get the Service Pack Version
                int cVerSP = wlVer.indexOf("SP");
                
                if(wlVer != null && cVerSP != -1) {
                    wlVerStr = wlVerStr + "." + wlVer.substring(cVerSP + 2,cVerSP + 3) +
                               ".0";
                }
                
            }
        }
        
        return wlVerStr;
        
    }
    
    
    /**
     * Get weblogic application server version
     *
     * For WebLogic 7/8, use weblogic ServerMBean, which has increased stability over
     * ServerRuntime and the returned version should be in the format of like
     * 7.0YW  7.0SP1  8.1YW  8.1SP1, where YW is the year week, SP is the service pack.
     * But the ServerMBean is not available for WebLogic 6.1 and its sub versions.
     * If no ServerMBean is found, call getAppServerVersionWL6 to get version
     *
     * @param serverName The server name whose version is to be determined.
     * @return The version of weblogic application server in format of 7.0YW and similar
     */
    public String getAppServerVersion(String serverName) {
        
        try {
            // try with new method
            
            // get handle to connected server Admin
            ServerMBean server = (ServerMBean)getMBean(serverName, "Server");
            if(server != null) {
                // The version read here is cached in _wlVer, and backupConfig later chooses its
                // path from that cached value.
                _wlVer = server.getServerVersion();
                
                return _wlVer;
            }
        } catch (Error e) {
            // This error occurs if getServerVersion() is not defined in ServerMbean
            log("DEBUG", "getAppServerVersion(): This is not WL 7 or WL 8.");
        }
        
        // fall back to the WL 6 way of getting the version
        _wlVer = getAppServerVersionWL6(serverName);
        // A null result from the WebLogic 6 lookup also clears _wlVer.
        return _wlVer;
        
    }
    
    /**
     * Get the name and location of the weblogic node manager
     * output file.
     *
     * @param serverName The name of a weblogic server
     * @return The name and location of the weblogic aserver output file
     */
    public String getNativeStdout(String serverName) {
        
        try {
            // get the ServerRuntime to get root directory of config file.
            
            MBeanHome serverHome = getServerMBeanHome(serverName);
            
            if(serverHome == null) {
                return null;
            }
            
            ServerRuntimeMBean serverRuntime =
                (ServerRuntimeMBean)getMBean(serverHome, serverName, "ServerRuntime");
            
            if (serverRuntime == null) {
                return null;
            }
            
            // get root directory
            String rootDir = serverRuntime.getCurrentDirectory();
            // The result is <currentDir>/NodeManagerLogs/<domain>_<server>/<server>_output.log.
            // For domain "d1" and server "s1" the ending is NodeManagerLogs/d1_s1/s1_output.log.
            String stdout = new StringBuffer().append(rootDir).
                            append(_fileSeparator).append("NodeManagerLogs").
                            append(_fileSeparator).append(_domainName).append("_").
                            append(serverName).append(_fileSeparator).
                            append(serverName).append("_output.log").toString();
            
            return stdout;
        } catch (Error e) {
            // This error occurs if ServerRuntimeMBean.getCurrentDirectory is not available
            log("DEBUG", "getNativeStdOut(): This is not WL 7 or WL 8.");
            
            // just get the WebLogic Server directory for WL 6.1
            String rootDir = _wlHome;
            // The WebLogic 6.1 fallback puts the same NodeManagerLogs tree under
            // <_wlHome>/config/<domain>.
            String stdout = new StringBuffer().append(rootDir).
                            append(_fileSeparator).append("config").
                            append(_fileSeparator).append(_domainName).append(_fileSeparator).
                            append("NodeManagerLogs").append(_fileSeparator).
                            append(_domainName).append("_").append(serverName).
                            append(_fileSeparator).append(serverName).append("_output.log").toString();
            
            return stdout;
        }
        
    }
    
    /** Set the installation Home directory of Weblogic
     * Default is current directory
     *
     * @param wlHome The installation Home directory of Weblogic
     */
    public void setWLHome(String wlHome) {
        _wlHome = wlHome;
    }
    
    /** Set the installation version of Weblogic
     *
     * @param wlVer The version of Weblogic
     */
    public void setWLVer(String wlVer) {
        _wlVer = wlVer;
    }
    
    
    /**
     * Get OS name of the local machine
     *
     * @param serverName The server name on a specific OS
     * @return OS name, null if name is not found
     */
    public String getOSName(String serverName) {
        
        // The value describes the JVM running this code, not the named server, and serverName is
        // ignored.
        return System.getProperty("os.name");
        
    }
    
    /**
     * Get version of the OS of the local machine
     *
     * @param serverName The server name on a specific OS
     * @return OS version, null if version is not found
     */
    public String getOSVersion(String serverName) {
        
        return System.getProperty("os.version");
        
    }
    
    /**
     * Get architecture name (i386) of the OS of the local machine
     *
     * @param serverName The server name
     * @return Machine architecture name
     */
    public String getOSArchitecture(String serverName) {
        
        return System.getProperty("os.arch");
        
    }
    
    /**
     * Get domain name
     *
     * @return Domain name
     */
    public String getDomainName() {
        return _domainName;
    }
    
    /**
     * Get the current time string with given format to be backup file postfix
     *
     * @param format Time format pattern string like yyMMddHHmmss
     */
    private String getCurrentTimeStr(String format) {
        
        // A new formatter is made on every call because SimpleDateFormat keeps mutable state.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String currentTimeStr = dateFormat.format(new Date());
        
        return currentTimeStr;
    }
    
    
    /**
     * Copy from soure file to destination file
     *
     * @param source The full path name of the source file to copy
     * @param destination The full path name of the backup/destination file
     */
    private void copyFile(String source, String destination) throws IOException {
        
        FileInputStream in = new FileInputStream(source);
        FileOutputStream out = null;
        
        try {
            // FileOutputStream truncates an existing destination, so a backup with the same name
            // replaces the earlier one.
            out = new FileOutputStream(destination);
            byte[] buffer = new byte[8192];
            int count = 0;
            // The write comes before the read. The first pass writes zero bytes, and each later
            // pass writes what the previous read returned. The loop ends as soon as read returns
            // -1, so nothing is written for end of stream.
            do {
                out.write(buffer, 0, count);
                count = in.read(buffer, 0, buffer.length);
            } while (count != -1);
            
        } finally {
            
            // Errors while closing are ignored, so an IOException from the copy itself is the one
            // that reaches the caller; each stream is closed on its own.
            try {
                in.close();
            } catch (IOException ignore) { }
            try {
                if (out != null)
                    out.close();
            } catch (IOException ignore) { }
        }
    }
    
    
    /**
     * Log the message
     */
    protected void log(String level, String msg) {
        // A failing logger falls back to standard output, so logging never throws into the caller.
        try{
            log.info(level, msg);
        } catch (Throwable t) {
            System.out.println(msg);
        }
    }
    
    /**
     * Log the exception
     */
    protected void log(String level, Throwable t) {
        try {
            // A failing logger prints its own stack trace instead, and the exception being logged
            // is not printed.
            log.info(level, t);
        } catch (Throwable t1) {
            t1.printStackTrace();
        }
    }
    
    /**
     * Helper method to detect if admin server is running on localhost
     * @param hostname Name of the admin server's host
     * @return Whether the admin server is run on local host
     */
    private boolean isAdminLocal(String hostname) {
        
        // A null, empty or "localhost" host name (in any case) counts as local without any address
        // lookup.
        if (hostname == null || hostname.length() == 0 || hostname.toLowerCase().equals("localhost")) {
            return true;
        } else {
            InetAddress addr1 = null;
            InetAddress addr2 = null;
            try {
                addr1 = InetAddress.getByName(hostname);
                addr2 = InetAddress.getLocalHost();
            } catch (UnknownHostException e) {
                log("ERROR", e);
                return false;
            }
            // Only the single address reported by getLocalHost counts as local. A name that
            // resolves to another address of this machine compares unequal.
            if (addr1.equals(addr2)) {
                return true;
            } else {
                return false;
            }
        }
    }
   
}
