/*
 * Reads and changes the configuration of an application server cell by handing each operation to a
 * WS5Installer, which exchanges properties files with admin scripts. Cell topology is discovered
 * once, on first need, and kept for the life of the object. Each server has a cached reader, built
 * from one attribute fetch, and a cached writer that collects set calls in memory until
 * commitConfig writes them to a file and hands it to the installer. resetConfig drops both caches
 * for one server, so the next read fetches again and the next set starts empty. Every generated
 * file name carries a millisecond timestamp and, if configured, a directory prefix.
 */
package com.welnomex.installer.ws5;

import com.welnomex.common.log.Log;
import com.welnomex.installer.BaseConfigImpl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * Most public methods follow one pattern: log entry, make sure topology or the server's cache is
 * loaded, delegate, and log the result in a finally block so it is logged even when an exception
 * escapes.
 */
public class WS5ConfigImpl extends BaseConfigImpl {

  /**
   * Performs every remote operation here; built in the constructor from the same connection
   * settings and script directory.
   */
  private WS5Installer commImpl = null;
  private String wsadmin = null;
  private String script_dir = null;
  /**
   * Null until initializeTopology first runs, then reused; resetConfig does not clear it, so
   * topology is never rediscovered for this object.
   */
  private TopologyParser topology = null;

  /**
   * Maps the server name exactly as callers pass it to a reader parser; filled on first read of
   * that server, emptied per server by resetConfig.
   */
  private Hashtable getAttrs = new Hashtable();
  /**
   * Maps the server name to the writer that holds staged changes; entries persist across
   * commitConfig and are removed only by resetConfig.
   */
  private Hashtable setAttrs = new Hashtable();
  /**
   * Directory prefix that always ends in "/" when set; null means files are named with no
   * directory.
   */
  private String fileLocations = null;
  private String backUpFile = null;

  /**
   * Shared by all instances; the private log methods wrap it so a logging failure falls back to
   * standard output.
   */
  private static Log log = new Log(WS5ConfigImpl.class,"InstallerLogMessages");

  public WS5ConfigImpl(String conntype, String host, String port, String user, String password, String wsadmin, String script_dir) {
    super(conntype, host, port, user, password);
    this.wsadmin = wsadmin;
    this.script_dir = script_dir;
    this.commImpl = new WS5Installer(conntype, host, port, user, password, wsadmin, script_dir);
    // The password is replaced by a fixed mask so it never reaches the log.
    log("INFO","Created an instance of WS5ConfigImpl with properties  conntype "+conntype+" host "+host+
      " port "+port+" user "+user+" password "+"XXXX"+" wsadmin "+wsadmin+" script_dir "+script_dir);
  }

  /**
   * Adds an output directory for generated files; for example "C:\work" on Windows becomes
   * "C:/work/", which appendDirToFile then prefixes to each file name.
   */
  public WS5ConfigImpl(String conntype, String host, String port, String user, String password, String wsadmin, String script_dir, String fileLocation) {
    this(conntype, host, port, user, password, wsadmin, script_dir);
    if (fileLocation != null && fileLocation.length() > 0) {
      // Null or empty input leaves fileLocations null, so files are named with no directory and
      // the message below logs "null".
      this.fileLocations = getOSSpecificFileName(fileLocation)+"/";
    }
    log("INFO","The log files will be written in "+fileLocations+" directory");
  }

  /**
   * Returns the generated file name, not the boolean from commImpl; that result is only logged, so
   * the caller gets the name whether or not the backup succeeded.
   */
  public String backupConfig(String backupCmd) {
    log("DEBUG","backupConfig() called, cmd is "+backupCmd);
    boolean result = false;
    try {
      // The directory is prefixed before separators are converted, so a Windows directory with
      // backslashes also ends up with forward slashes.
      String fileName = getOSSpecificFileName(appendDirToFile("WebSphereConfig_backup__"+new Date().getTime()));
      log("INFO","Filename for WebSphere Backup  "+fileName);
      backUpFile = fileName;
      result = commImpl.backupConfig(backupCmd, fileName, null);
      return fileName;
    } finally {
      log("DEBUG"," returning result : "+result);
    }
  }

  /**
   * Synchronized so concurrent first callers run discovery only once; the first call has commImpl
   * write topology to a properties file and parses it, and later calls return the cached parser.
   */
  private synchronized TopologyParser initializeTopology() {
    if (this.topology != null) {
      return this.topology;
    }
    // The timestamp gives each discovery run its own file instead of overwriting an earlier one.
    String fileName = getOSSpecificFileName(appendDirToFile("topology_"+new Date().getTime()+".properties"));
    log("INFO","Filename for Topology Discover "+fileName);
    Properties props = commImpl.getTopology(fileName);
    topology = new TopologyParser(props);
    log("DEBUG"," returning  from initializeTopology");
    return topology;
  }

  /**
   * On Windows, File.separatorChar is a backslash, so "C:\logs\a.properties" becomes
   * "C:/logs/a.properties"; on other systems names pass through unchanged. A missing os.name
   * property is read as "", which counts as non-Windows, and the match is case-sensitive.
   */
  private String getOSSpecificFileName(String name) {
    String osName = System.getProperty("os.name","");
    if (osName.indexOf("Windows") > -1) {
      return name.replace(File.separatorChar,'/');
    }
    return name;
  }

  private String appendDirToFile(String file) {
    if (fileLocations != null) {
      return fileLocations+file;
    }
    return file;
  }

  /**
   * Topology is loaded first because getCompleteName needs it; the writer is built with the
   * complete id but cached under the short name, so repeated set calls for one server accumulate
   * in the same object.
   */
  private synchronized SetServerAttributeParser initializesetServerAttributes(String serverName) {
    initializeTopology();
    SetServerAttributeParser setAttr = null;
    setAttr = (SetServerAttributeParser) setAttrs.get(serverName);
    if (setAttr == null) {
      String serverId = this.topology.getCompleteName(serverName);
      log("INFO", "Creating cache for SetServerAttributes for server "+ serverId);
      setAttr = new SetServerAttributeParser(serverId);
      setAttrs.put(serverName,setAttr);
    }
    log("DEBUG"," returning  from initializesetServerAttributes");
    return setAttr;
  }

  /**
   * The first call for a server fetches all its attributes through commImpl into a timestamped
   * file named after the topology's unique server name; later reads reuse the cached values even
   * if the server has since changed, until resetConfig.
   */
  private synchronized GetServerAttributesParser initializegetServerAttributes(String serverName) {
    initializeTopology();
    GetServerAttributesParser attrs = null;
    attrs = (GetServerAttributesParser)getAttrs.get(serverName);
    if (attrs == null) {
      String serverId = this.topology.getCompleteName(serverName);
      log("INFO","getting Attributes for Server "+serverName);
      String fileName = getOSSpecificFileName(appendDirToFile("getAttrsForserver_"+this.topology.getUniqueServerName(serverName)+"_"+new Date().getTime()+".properties"));
      log("INFO","Filename for getServerAttributes "+fileName);
      Properties props = commImpl.getServerAttributes(serverId,fileName);
      attrs = new GetServerAttributesParser(props);
      getAttrs.put(serverName,attrs);
    }
    log("DEBUG"," returning  from initializegetServerAttributes");
    return attrs;
  }

  /**
   * initializesetServerAttributes has already loaded topology, which is why this.topology can be
   * used directly on the next line.
   */
  public boolean commitConfig(String serverName) {
    log("INFO","commitConfig() called for server "+serverName);
    boolean result = false;
    try {
      SetServerAttributeParser setAttr = initializesetServerAttributes(serverName);
      String fileName = appendDirToFile("setAttrsForserver_"+this.topology.getUniqueServerName(serverName)+"_"+new Date().getTime()+".properties");
      // The file is written under the name before separator conversion; only the name handed to
      // commImpl gets forward slashes.
      setAttr.writeToFile(fileName);
      log("DEBUG","commiting setAttributes for server "+serverName);
      fileName = getOSSpecificFileName(fileName);
      log("INFO","Filename for setAttributes is "+fileName);
      // The entry stays in setAttrs after a commit, so staged values are still held on the next
      // commit unless resetConfig is called.
      result = commImpl.setServerAttributes(fileName);
      return result;
    } finally {
      log("DEBUG"," returning  result : "+result);
    }
  }

  private void resetGetAttrs(String serverName) {
    getAttrs.remove(serverName);
  }

  private void resetSetAttrs(String serverName) {
    setAttrs.remove(serverName);
  }
  
  /**
   * Always returns true; topology is loaded if needed but kept, while both per-server caches are
   * dropped.
   */
  public boolean resetConfig(String serverName) {
    log("INFO","Reset Config for server "+serverName);
    try {
      initializeTopology();
      resetGetAttrs(serverName);
      resetSetAttrs(serverName);
      return true;
    } finally {
      log("DEBUG"," returning .");
    }
  }

  /**
   * Builds a log string with each element followed by a newline; an empty vector yields "".
   */
  private String convertVectorToString(Vector v) {
    StringBuffer buf = new StringBuffer();
    int size = v.size();
    for (int i = 0; i < size; i++) {
      buf.append(v.get(i)+"\n");
    }
    return buf.toString();
  }

	public Vector getServersForCluster(String clusterName) {
    log("INFO","getServersForCluster() called for cluster "+clusterName);
    // Starting from an empty Vector gives the finally block a list to print if initializeTopology
    // throws before result is assigned.
    Vector result = new Vector();
    try {
      initializeTopology();
      result = this.topology.getServersForCluster(clusterName);
      return result;
    } finally {
      log("DEBUG"," returning :\n"+convertVectorToString(result));
    }
  }

	public Vector getClusters() {
    log("INFO","getClusters() called");
    Vector result = new Vector();
    try {
      initializeTopology();
      result = this.topology.getClusters();
      return result;
    } finally {
      log("DEBUG"," returning :\n"+convertVectorToString(result));
    }
  }

	public Vector getApplicationServers() {
    log("INFO","getApplicationServers() called");
    Vector result = new Vector();
    try {
      initializeTopology();
      result = this.topology.getAllApplicationServers();
      return result;
    } finally {
      log("DEBUG"," returning :\n"+convertVectorToString(result));
    }
  }

	public Vector getNodes()  {
    log("INFO","getNodes() called");
    Vector result = new Vector();
    try {
      initializeTopology();
      result = this.topology.getNodes();
      return result;
    } finally {
      log("DEBUG"," returning :\n"+convertVectorToString(result));
    }
  }

	public Vector getServersForNode(String nodeName) {
    log("INFO","getServersForNode() called for node "+nodeName);
    Vector result = new Vector();
    try {
      initializeTopology();
      result = this.topology.getAllServersForNode(nodeName);
      return result;
    } finally {
      log("DEBUG"," returning :\n"+convertVectorToString(result));
    }
  }

  /**
   * Used only for log text: 1 and 2 are named, and any other number is logged as "ALL_TYPES".
   */
  private String getTypeInString(int type) {
    if (type == 1) return "WAS_NON_PORTAL_TYPE";
    if (type == 2) return "WAS_PORTAL_TYPE";
    return "ALL_TYPES";
  }

	/**
	 * Type 1 keeps the node's non-portal servers and type 2 its portal servers; any other type
	 * returns the empty result. For a node with portal server a and plain server b, type 1 gives
	 * [b] and type 2 gives [a].
	 */
	public Vector getServersOfType(int type, String nodeName) {
    log("INFO","getServersOfType() called for node "+nodeName+" and type "+getTypeInString(type));
    Vector result = new Vector();
    Vector allServers = new Vector();
    String serverName = null;
    try {
      initializeTopology();
      allServers = this.topology.getAllServersForNode(nodeName);
      if (type == 1) {
        for (int i = 0; i < allServers.size(); i++) {
         serverName = (String)allServers.get(i);
         // Each uncached server on the node triggers its own attribute fetch here, so the first
         // call can issue one remote call per server.
         GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
         if (!attrs.isServerPortal()) {
          result.add(serverName);
         }
        }
        return result;
      } else if (type == 2) {
        for (int i = 0; i < allServers.size(); i++) {
         serverName = (String)allServers.get(i);
         GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
         if (attrs.isServerPortal()) {
          result.add(serverName);
         }
        }
        return result;
      }
      return result;
    } finally {
      log("DEBUG"," returning :\n"+convertVectorToString(result));
    }
  }

	public Vector getClustersForNode(String nodeName) {
    log("INFO","getClustersForNode() called for node "+nodeName);
    try {
      initializeTopology();
    return null;
    } finally {
      log("DEBUG"," returning null");
    }
  }

	/**
	 * Plain delegation to the topology cache; whatever TopologyParser returns is passed through
	 * and logged as is.
	 */
	public String getNodeForServer(String serverName) {
    String result = null;
    log("INFO","getNodeForServer() called for server "+serverName);
    try {
      initializeTopology();
      result = this.topology.getNodeForServer(serverName);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getAppServerVersion(String serverName) {
    String result = null;
    log("INFO","getAppServerVersion() called for server "+serverName);
    try {
      initializeTopology();
      result = this.topology.getAppServerVersion(serverName);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getVersionForNode(String nodeName) {
    String result = null;
    log("INFO","getVersionForNode() called for node "+nodeName);
    try {
      initializeTopology();
      result = this.topology.getVersionForNode(nodeName);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getAppServerProcessType(String serverName) {
    String result = null;
    log("INFO","getAppServerProcessType() called for server "+serverName);
    try {
      initializeTopology();
      result = this.topology.getAppServerProcessType(serverName);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	/**
	 * Builds the profile script command from wasHome; on Windows the script path and profile path
	 * are each wrapped in double quotes, and elsewhere, for example, "/opt/was" gives
	 * "/opt/was/bin/wasprofile.sh -getName -profilePath /opt/was".
	 */
	public String getProfileName(String wasHome) {
    String result = null;
    log("INFO","getProfileName() called for wasHome"+wasHome);
    try {
      String command = null;
      if (System.getProperty("os.name").toString().toLowerCase().trim().indexOf("windows") > -1) {
        command = "\""+wasHome+"\\bin\\wasprofile.bat"+"\"";
        command = command+" -getName -profilePath "+ "\"" +wasHome +"\"";
      } else {
        command = wasHome+"/bin/wasprofile.sh";
        command = command+" -getName -profilePath "+ wasHome;
      }
      // The raw command output is returned as is, including any trailing newline, or "-1" if
      // runCommand failed.
      result = runCommand(command);
      return result;
    } finally {
      log("INFO"," returning "+result);
    }
  }

  /**
   * Runs cmd with Runtime.exec and returns its standard output, or its error output when standard
   * output is empty, or "-1" if any exception occurs; the exit code is not examined.
   */
  public String runCommand(String cmd) {
    log("INFO","runCommand() called for command"+cmd);
    String outputText = "";
    try {

    Process p = java.lang.Runtime.getRuntime().exec(cmd);
    InputStream reader = new BufferedInputStream(p.getInputStream());
    // The error stream is read beside stdout, so a command that fills it cannot stall.
    final InputStream errorReader = new BufferedInputStream(p.getErrorStream());
    final StringBuffer errorBuffer = new StringBuffer();
    Thread errorThread = new Thread() {
      public void run() {
        try {
          for (;;) {
            int c = errorReader.read();
            if (c == -1) break;
            // Each byte read is appended as one char, with no character decoding.
            errorBuffer.append((char)c);
          }
          errorReader.close();
        } catch (IOException e) {
        }
      }
    };
    errorThread.start();

    StringBuffer buffer = new StringBuffer();
    for (;;) {
       int c = reader.read();
       if (c == -1) break;
       buffer.append((char)c);
    }
    outputText = buffer.toString();
    reader.close();
    // Joining before the fallback below ensures errorBuffer holds the complete error output and
    // that its contents are visible to this thread.
    errorThread.join();
    // nothing on stdout: fall back to the error stream
    if (outputText.length() == 0) {
      outputText = errorBuffer.toString();
    }
    return outputText;
    } catch (Exception e) {
       log("ERROR","Could not run the below command succesfully. \n"+cmd);
       return "-1";
    }
  }

	/**
	 * Like the other topology queries, the answer comes from the discovery data loaded once, not
	 * from a fresh call.
	 */
	public String getOSName(String serverName) {
    String result = null;
    log("INFO","getOSName() called for server "+serverName);
    try {
      initializeTopology();
      result = this.topology.getOSName(serverName);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getOSVersion(String serverName) {
    String result = null;
    log("INFO","getOSVersion() called for server "+serverName);
    try {
      initializeTopology();
      result = this.topology.getOSVersion(serverName);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getOSArchitecture(String serverName) {
    String result = null;
    log("INFO","getOSArchitecture() called for server "+serverName);
    try {
      initializeTopology();
      result = this.topology.getOSArchitecture(serverName);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getHostNameForNode(String nodeName) {
    String result = null;
    log("INFO","getHostNameForNode() called for node "+nodeName);
    try {
      initializeTopology();
      result = this.topology.getHostNameForNode(nodeName);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	/**
	 * Attribute queries read from the per-server reader, so only the first query for a server goes
	 * remote.
	 */
	public String getJavaVersion(String serverName) {
    String result = null;
    log("INFO","getJavaVersion() called for server "+serverName);
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      result = attrs.getJavaVersion();
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getJavaType(String serverName) {
    String result = null;
    log("INFO","getJavaType() called for server "+serverName);
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      result = attrs.getJavaType();
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getSystemProperty(String serverName, String var) {
    String result = null;
    log("INFO","getSystemProperty() called for server "+serverName+" var name "+var);
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      result = attrs.getSystemProperty(var);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public int getRMIBootstrapPort(String serverName) {
    // Starting at -1 means the finally block logs -1 if the fetch or lookup throws.
    int result = -1;
    log("INFO","getRMIBootstrapPort() called for server "+serverName);
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      result = attrs.getRMIBootstrapPort();
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getEnvVariable(String serverName, String var) {
    log("INFO","getEnvVariable() called called for server "+serverName+" var name "+var);
    String result = null;
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      result = attrs.getEnvVariable(var);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public String getPmiSettings(String serverName, String moduleName) {
    log("INFO","getPmiSettings() called called for server "+serverName+" moduleName "+moduleName);
    String result = null;
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      result = attrs.getPmiSettings(moduleName);
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

  private String convertPropertiesToString(Properties p) {
     StringBuffer buff = new StringBuffer();
     Enumeration enumeration = p.keys();
     String key = null;
     while (enumeration.hasMoreElements()) {
       key = (String)enumeration.nextElement();
       buff.append(key+"="+p.getProperty(key)+"\n");
     }
     return buff.toString();
  }

	/**
	 * The finally block logs the Properties through its own toString rather than line by line.
	 */
	public Properties getCustomService(String serverName, String serviceName) {
    log("INFO","getCustomService() called called for server "+serverName+" serviceName "+serviceName);
    Properties result = new Properties();
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      result = attrs.getCustomService(serviceName);
      return result;
    } finally {
      log("DEBUG"," returning :\n"+result);
    }
  }

	public String getCommandLineArgs(String serverName) {
    log("INFO","getCommandLineArgs() called called for server "+serverName);
    String result = null;
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      result = attrs.getCommandLineArgs();
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	public Vector getSharedLibraryVariable(String serverName, String var)  {
    Vector result = new Vector();
    log("INFO","getSharedLibraryVariable() called called for server "+serverName+" var name "+var);
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      // The parser receives the server name again along with the variable name.
      result = attrs.getSharedLibraryVariable(serverName,var);
      return result;
    } finally {
      log("DEBUG"," returning : \n"+convertVectorToString(result));
    }
  }

	public String getNativeStdout(String serverName) {
    log("INFO","getNativeStdOut() called called for server "+serverName);
    String result = null;
    try {
      GetServerAttributesParser attrs = initializegetServerAttributes(serverName);
      result = attrs.getNativeStdOut();
      return result;
    } finally {
      log("DEBUG"," returning "+result);
    }
  }

	/**
	 * Set methods only stage a change in the server's cached writer; nothing reaches the server
	 * until commitConfig, and the boolean is whatever the writer returns.
	 */
	public boolean setSystemProperty(String serverName, String var, String value) {
    log("INFO","setSystemProperty() called for server "+serverName+" var "+var+ " value "+value);
    try {
      SetServerAttributeParser  setAttr = initializesetServerAttributes(serverName);
      return setAttr.setSystemProperty(var,value);
    } finally {
      log("DEBUG"," returning .");
    }
  }

	public boolean setEnvVariable(String serverName, String var, String value) {
    log("INFO","setEnvVariable() called for server "+serverName+" var "+var+ " value "+value);
    try {
      SetServerAttributeParser  setAttr = initializesetServerAttributes(serverName);
      return setAttr.setEnvVariable(var,value);
    } finally {
      log("DEBUG"," returning .");
    }
  }

	public boolean setPmiSettings(String serverName, String moduleName, String  level) {
    log("INFO","setPmiSettings() called for server "+serverName+ " moduleName "+moduleName + " level "+level);
    try {
      SetServerAttributeParser  setAttr = initializesetServerAttributes(serverName);
      return setAttr.setPmiSettings(moduleName, level);
    } finally {
      log("DEBUG"," returning .");
    }
  }

	/**
	 * Staged like the other setters; all six service values go to the writer in one call.
	 */
	public boolean setCustomService(String serverName, String serviceName, String description, String className, boolean enable, String classpath) {
    log("INFO","setCustomService() called for server "+serverName+ " serviceName "+serviceName + " description "+
      description + " className "+className + " enable "+ enable + " classpath "+classpath);
    try {
      SetServerAttributeParser  setAttr = initializesetServerAttributes(serverName);
      return setAttr.setCustomService(serviceName, description, className, enable, classpath);
    } finally {
      log("DEBUG"," returning .");
    }
  }

	public boolean setCommandLineArgs(String serverName, String argument) {
    log("INFO","setCommandLineArgs() called for server "+serverName+" argument "+argument);
    try {
      SetServerAttributeParser  setAttr = initializesetServerAttributes(serverName);
      return setAttr.setCommandLineArgs(argument);
    } finally {
      log("DEBUG"," returning .");
    }
  }

	public boolean setSharedLibraryVariable(String serverName, String var, String value) {
    log("INFO","setSharedLibraryVariable() called for server "+serverName+" var "+var+ " value "+value);
    try {
      SetServerAttributeParser  setAttr = initializesetServerAttributes(serverName);
      return setAttr.setSharedLibraryVariable(serverName,var,value);
    } finally {
      log("DEBUG"," returning .");
    }
  }

  /**
   * Any Throwable from the logger is caught and the message is printed to standard output instead,
   * without the level, so logging cannot abort the caller.
   */
  private void log(String level, String str) {
    try {
    log.info(level,str);
    } catch (Throwable t) {
      System.out.println(str);
    }
  }

  /**
   * Same fallback for a Throwable: if logging it fails, its stack trace is printed.
   */
  private void log(String level, Throwable thr) {
    try {
    log.info(level,thr);
    } catch (Throwable t) {
      thr.printStackTrace();
    }
  }
}
