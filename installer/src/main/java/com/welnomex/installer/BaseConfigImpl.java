package com.welnomex.installer;

import java.util.Properties;
import java.util.Vector;

/**
 * This class is base class for all distributed app server config classes 
 * It implements AppServerConfig interface and throw UnSupportedMethodException
 * for all methods. App server config classes should implement these methods 
 * as necessary. App server config classes extend this base class and override
 * only methods are needed to be changed for this app server.
 *
 */
public class BaseConfigImpl implements AppServerConfig
{
   public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n@(#)71   1.5   ppe.probe/src/java/com/welnomex/installer/BaseConfigImpl.java, am_ppe.probe, claret, 20050215010007 1/6/05 22:12:08\n";

   /**
    * Connection settings shared by subclasses. Which ones are filled depends on the constructor
    * used, and the rest stay null. User and password are set by both constructors.
    */
   protected String _host;
   protected String _port;
   protected String _conntype;
   protected String _user;
   protected String _password;
   protected String _url;

   /**
    * Host/port form: sets connection type, host and port, and leaves _url null.
    */
   protected BaseConfigImpl(String conntype, String host, String port, String user, String password)
   {
      _host = host;
      _port = port;
      _conntype = conntype;
      _user = user;
      _password = password;
   }

   /**
    * URL form: only the URL and credentials are set, so _host, _port and _conntype stay null.
    */
   protected BaseConfigImpl(String url, String user, String password)
   {
      _url = url;
      _user = user;
      _password = password;
   }
   /**
    * getServerAttribute
    *
    * @param serverName String
    * @param attributeName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getServerAttribute(String serverName, String attributeName)
      throws UnsupportedMethodException
   {
      // Every method in this class throws UnsupportedMethodException without reading any field. A
      // subclass therefore supports exactly the operations it overrides, and callers must expect
      // this exception from every other method.
      throw new UnsupportedMethodException();
   }

   /**
    * getServersForHost
    *
    * @param hostName String
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getServersForHost(String hostName)
      throws UnsupportedMethodException
   {
      // Lookups by host, cluster and node are separate defaults. Overriding one of them leaves the
      // others throwing.
      throw new UnsupportedMethodException();
   }

   /**
    * getServersForCluster
    *
    * @param clusterName String
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getServersForCluster(String clusterName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getApplicationServers
    *
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getApplicationServers()
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getApplicationServers
    *
    * @param hostname String
    * @param port int
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getApplicationServers(String hostname, int port)
      throws UnsupportedMethodException
   {
      // This host/port overload is a separate method from the no-argument getApplicationServers. A
      // subclass that overrides only one of them still throws from the other.
      throw new UnsupportedMethodException();
   }

   /**
    * getClusters
    *
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getClusters()
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getClusters
    *
    * @param hostname String
    * @param port int
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getClusters(String hostname, int port)
      throws UnsupportedMethodException
   {
      // As with getApplicationServers, the no-argument and host/port forms of getClusters must
      // each be overridden.
      throw new UnsupportedMethodException();
   }

   /**
    * setClasspath
    *
    * @param serverName String
    * @param classpath String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean setClasspath(String serverName, String classpath)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getClasspath
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getClasspath(String serverName)
      throws UnsupportedMethodException
   {
      // Each getter here is independent of its setter, so overriding setClasspath alone does not
      // make getClasspath available. The same holds for the system property, environment variable,
      // PMI, custom service, command line, shared library and security policy pairs below.
      throw new UnsupportedMethodException();
   }

   /**
    * getHostNamesForCluster
    *
    * @param clusterName String
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getHostNamesForCluster(String clusterName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getNodes
    *
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getNodes()
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getServersForNode
    *
    * @param nodeName String
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getServersForNode(String nodeName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getClustersForNode
    *
    * @param nodeName String
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getClustersForNode(String nodeName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getNodeForServer
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getNodeForServer(String serverName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * setSystemProperty
    *
    * @param serverName String
    * @param var String
    * @param value String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean setSystemProperty(String serverName, String var, String value)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * setEnvVariable
    *
    * @param serverName String
    * @param var String
    * @param value String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean setEnvVariable(String serverName, String var, String value)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * setPmiSettings
    *
    * @param serverName String
    * @param moduleName String
    * @param level String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean setPmiSettings(String serverName, String moduleName, String level)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * setCustomService
    *
    * @param serverName String
    * @param serviceName String
    * @param description String
    * @param className String
    * @param enable boolean
    * @param classpath String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean setCustomService(String serverName,
                                   String serviceName,
                                   String description,
                                   String className,
                                   boolean enable,
                                   String classpath)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * setCommandLineArgs
    *
    * @param serverName String
    * @param argument String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean setCommandLineArgs(String serverName, String argument)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * setSharedLibraryVariable
    *
    * @param nodeName String
    * @param var String
    * @param value String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean setSharedLibraryVariable(String nodeName, String var, String value)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getSystemProperty
    *
    * @param serverName String
    * @param var String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getSystemProperty(String serverName, String var)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getEnvVariable
    *
    * @param serverName String
    * @param var String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getEnvVariable(String serverName, String var)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getPmiSettings
    *
    * @param serverName String
    * @param moduleName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getPmiSettings(String serverName, String moduleName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getCustomService
    *
    * @param serverName String
    * @param serviceName String
    * @throws UnsupportedMethodException
    * @return Properties
    */
   public Properties getCustomService(String serverName, String serviceName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getCommandLineArgs
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getCommandLineArgs(String serverName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getSharedLibraryVariable
    *
    * @param nodeName String
    * @param var String
    * @throws UnsupportedMethodException
    * @return Vector
    */
   public Vector getSharedLibraryVariable(String nodeName, String var)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * setSecurityPolicy
    *
    * @param serverName String
    * @param policy String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean setSecurityPolicy(String serverName, String policy)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getSecurityPolicy
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getSecurityPolicy(String serverName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * backupConfig
    *
    * @throws UnsupportedMethodException
    * @return String
    */
   public String backupConfig()
      throws UnsupportedMethodException
   {
      // The no-argument backupConfig and backupConfig(String) further down are separate overloads,
      // and each must be overridden to be supported.
      throw new UnsupportedMethodException();
   }

   /**
    * restoreConfig
    *
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean restoreConfig()
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * commitConfig
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean commitConfig(String serverName)
      throws UnsupportedMethodException
   {
      // commitConfig and resetConfig take a server name, while backupConfig and restoreConfig take
      // none. Each is a separate default.
      throw new UnsupportedMethodException();
   }

   /**
    * resetConfig
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return boolean
    */
   public boolean resetConfig(String serverName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getAppServerVersion
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getAppServerVersion(String serverName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getAppServerProcessType
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getAppServerProcessType(String serverName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getOSName
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getOSName(String serverName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getOSVersion
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getOSVersion(String serverName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getOSArchitecture
    *
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String
    */
   public String getOSArchitecture(String serverName)
      throws UnsupportedMethodException
   {
      throw new UnsupportedMethodException();
   }

   /**
    * getHostNameForNode
    * 
    * @param nodeName String
    * @throws UnsupportedMethodException
    * @return String 
    */
	public String getHostNameForNode(String nodeName) 
		throws UnsupportedMethodException {
		throw new UnsupportedMethodException();
	}	
	
   /**
    * getNativeStdout
    * 
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return String  
    */
	public String getNativeStdout(String serverName) 
		throws UnsupportedMethodException {
		throw new UnsupportedMethodException();
	}

   /**
    * getRMIBootstrapPort
    * 
    * @param serverName String
    * @throws UnsupportedMethodException
    * @return int  
    */
	public int getRMIBootstrapPort(String serverName) 
		throws UnsupportedMethodException {
		// Throws instead of returning a placeholder port, so an unsupported lookup cannot be
		// mistaken for a real port number.
		throw new UnsupportedMethodException();
	}

	/**
	 * backupConfig(String backupCmd)
	 * 
	 * @param backupCmd
	 * @return String
	 * @throws UnsupportedMethodException
	 */
	 public String backupConfig(String backupCmd)
	   throws UnsupportedMethodException
	 {
	 	throw new UnsupportedMethodException();
	 }
	 
   /**
    * getVersionForNode(String nodeName) 
    * 
    * @param nodeName
    * @return String
    */
   public String getVersionForNode(String nodeName) 
   	throws UnsupportedMethodException
   {
   	throw new UnsupportedMethodException();
   }
   
   /**
    * setShutdownClass(String serverName, String serviceName, String className);
    * 
    * @param serverName
    * @param serviceName
    * @param className
    * @return boolean
    */
    public boolean setShutdownClass(String serverName, String serviceName, String className)
    	throws UnsupportedMethodException
    {
    	throw new UnsupportedMethodException();
    }

   /* 
    * getJavaVersion/getJavaType
    */
   public String getJavaVersion(String serverName)
   	throws UnsupportedMethodException
   {
   	// Subclasses read this argument differently despite its name. WL61ConfigImpl and
   	// WL70ConfigImpl treat it as the installation directory holding a start script and drop the
   	// throws clause. WL81ConfigImpl treats it as a server name.
   	throw new UnsupportedMethodException();
   }
   
    public String getJavaType(String serverName)
    	throws UnsupportedMethodException
    {
    	// Follows the argument convention of getJavaVersion. The WebLogic overrides return null
    	// instead of throwing when the value cannot be found.
    	throw new UnsupportedMethodException();
    }
    
    /* getDomainName/getProfileName */    
    public String getDomainName()
    	throws UnsupportedMethodException
    {
    	// Takes no server name, so an override can only answer from the object's own state.
    	throw new UnsupportedMethodException(); 
    }
    
    public String getProfileName(String wasHome)
    	throws UnsupportedMethodException
    {
    	throw new UnsupportedMethodException(); 
    }
    
    /* getServersOfType */
    public Vector getServersOfType(int type, String nodeName) throws UnsupportedMethodException 
    {
        throw new UnsupportedMethodException(); 
    }
}
