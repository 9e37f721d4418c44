/*
 * Declares the operations an installer may need from an application server's configuration. They
 * fall into four groups: discovery of servers, clusters and nodes; get and set pairs for
 * per-server settings such as system properties, environment variables, PMI, custom services,
 * command-line arguments, classpath and security policy; configuration lifecycle (backup, restore,
 * commit, reset); and facts about the server's version, Java and OS. Every method declares
 * UnsupportedMethodException, so a caller must expect any single operation to be unavailable for a
 * given server kind. The lists are raw Vectors, and the interface does not fix their element type.
 */
package com.welnomex.installer;

import java.util.Properties;
import java.util.Vector;

/**
 * Access to an application server's configuration. BaseConfigImpl implements every method by
 * throwing UnsupportedMethodException, and each app server's class overrides those it supports.
 */
public interface AppServerConfig
{
   /**
    * The attribute names accepted are left to each implementation.
    */
   String getServerAttribute(String serverName, String attributeName) throws UnsupportedMethodException;
   Vector getServersForHost(String hostName) throws UnsupportedMethodException;
   Vector getServersForCluster(String clusterName) throws UnsupportedMethodException;
   Vector getApplicationServers() throws UnsupportedMethodException;
   /**
    * These overloads take an explicit host name and port; the no-argument forms take none.
    */
   Vector getApplicationServers(String hostname, int port) throws UnsupportedMethodException;
   Vector getClusters() throws UnsupportedMethodException;
   Vector getClusters(String hostname, int port) throws UnsupportedMethodException;
   /**
    * The setters return a boolean, and an unsupported operation is reported by the exception, not
    * by false.
    */
   boolean setClasspath(String serverName, String classpath) throws UnsupportedMethodException;
   String getClasspath(String serverName) throws UnsupportedMethodException;
   Vector getHostNamesForCluster(String clusterName) throws UnsupportedMethodException;
   Vector getNodes() throws UnsupportedMethodException;
   Vector getServersForNode(String nodeName) throws UnsupportedMethodException;
   Vector getClustersForNode(String nodeName) throws UnsupportedMethodException;
   String getNodeForServer(String serverName) throws UnsupportedMethodException;
   boolean setSystemProperty(String serverName, String var, String value) throws UnsupportedMethodException;
   boolean setEnvVariable(String serverName, String var, String value) throws UnsupportedMethodException;
   boolean setPmiSettings(String serverName, String moduleName, String level) throws UnsupportedMethodException;
   /**
    * Sets up a custom service in a single call: its class, description, classpath and whether it
    * is enabled.
    */
   boolean setCustomService(String serverName, String serviceName, String description, String className, boolean enable, String classpath) throws UnsupportedMethodException;
   boolean setCommandLineArgs(String serverName, String argument) throws UnsupportedMethodException;
   boolean setSharedLibraryVariable(String nodeName, String var, String value) throws UnsupportedMethodException;
   String getSystemProperty(String serverName, String var) throws UnsupportedMethodException;
   String getEnvVariable(String serverName, String var) throws UnsupportedMethodException;
   String getPmiSettings(String serverName, String moduleName) throws UnsupportedMethodException;
   Properties getCustomService(String serverName, String serviceName) throws UnsupportedMethodException;
   String getCommandLineArgs(String serverName) throws UnsupportedMethodException;
   Vector getSharedLibraryVariable(String nodeName, String var) throws UnsupportedMethodException;
   boolean setSecurityPolicy(String serverName, String policy) throws UnsupportedMethodException;
   String getSecurityPolicy(String serverName) throws UnsupportedMethodException;
   /**
    * Returns a String; the overload taking a backup command is declared further down.
    */
   String backupConfig() throws UnsupportedMethodException;
   boolean restoreConfig() throws UnsupportedMethodException;
   /**
    * Commit and reset both take a server name, while restore takes none.
    */
   boolean commitConfig(String serverName) throws UnsupportedMethodException;
   boolean resetConfig(String serverName) throws UnsupportedMethodException;
   String getAppServerVersion(String serverName) throws UnsupportedMethodException;
   String getAppServerProcessType(String serverName) throws UnsupportedMethodException;
   String getOSName(String serverName) throws UnsupportedMethodException;
   String getOSVersion(String serverName) throws UnsupportedMethodException;
   String getOSArchitecture(String serverName) throws UnsupportedMethodException;
   String getHostNameForNode(String nodeName) throws UnsupportedMethodException;
   String getNativeStdout(String serverName) throws UnsupportedMethodException;
   /**
    * The only getter returning an int.
    */
   int getRMIBootstrapPort(String serverName) throws UnsupportedMethodException;
   String backupConfig(String backupCmd) throws UnsupportedMethodException;
   String getVersionForNode(String nodeName) throws UnsupportedMethodException;
   boolean setShutdownClass(String serverName, String serviceName, String className) throws UnsupportedMethodException;
   String getJavaVersion(String serverName) throws UnsupportedMethodException;
   String getJavaType(String serverName) throws UnsupportedMethodException;
   String getDomainName() throws UnsupportedMethodException;
   String getProfileName(String wasHome) throws UnsupportedMethodException;
   /**
    * The meaning of the int type code is not defined here.
    */
   Vector getServersOfType(int type, String nodeName) throws UnsupportedMethodException;
}
