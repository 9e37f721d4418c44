/*
 * Builds wsadmin command lines from connection settings and runs each one through a temporary
 * shell or batch script. It supports a topology query, reading and setting server attributes, and
 * config backup and restore. The constructor assembles the base command once, along with a copy
 * that has the password masked for logging. Each public method adds its own arguments, runs the
 * script, logs every output line, and on exit code 0 either loads the properties file that the
 * script wrote or returns true. Scripts are looked for beside getTopology.jacl on the class path,
 * otherwise in the working directory.
 */
package com.welnomex.installer.ws5;

import com.welnomex.common.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.util.Properties;

public class WS5Installer {
  public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n"
  		      		+ "\n"
  						+ "(C) Copyright Example Corp. 2005 All Rights Reserved.\n"
  						+ "\n"
  						+ "US Government Users Restricted Rights - Use, duplication or\n"
  						+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n"
  						+ "\n"
  						+ "@(#)76   1.4   ppe.probe/src/java/com/welnomex/installer/ws5/WS5Installer.java, am_ppe.probe, claret 1/6/05 22:12:15\n";

  private String _host;
  private String _port;
  private String _conntype;
  private String _user;
  private String _password;
  /**
   * Base wsadmin command with connection flags and the real password; every jacl-based call
   * appends its own -f suffix to it.
   */
  private String _command;
  /**
   * Same as _command but with everything after " -password " replaced, so logs never show the
   * password.
   */
  private String _logCommand;
  private String _scriptDir;
  private String _fileSeparator;

  // setup for logging messages
  private static Log log = new Log(WS5Installer.class, "InstallerLogMessages");

  public WS5Installer(String wsadmin) {
    this(wsadmin, null);
  }

  /**
   * Chains with connection type "NONE" and no host, port, user or password, so only the connection
   * type is added to the command.
   */
  public WS5Installer(String wsadmin, String script_dir) {
    this("NONE", null, null, wsadmin, script_dir);
  }

  public WS5Installer(String conntype, String host, String port,
      String wsadmin, String script_dir) {
    this(conntype, host, port, null, null, wsadmin, script_dir);
  }

  public WS5Installer(String conntype, String host, String port, String user,
      String password, String wsadmin, String script_dir) {
    _host = host;
    _port = port;
    _conntype = conntype;
    _user = user;
    _password = password;
    String wsadminPath = null;
    try {
      // A null wsadmin makes the File constructor throw; the error is logged and wsadminPath stays
      // null, so the command starts with the text null.
      File wsadminFile = new File(wsadmin);
      wsadminPath = wsadminFile.getAbsolutePath();
      // On Windows the path given by the caller is quoted as passed, not made absolute, so paths
      // containing spaces survive cmd parsing.
      if (System.getProperty("os.name").toString().toLowerCase().indexOf(
          "windows") > -1) {
        wsadminPath = "\"" + wsadmin + "\"";
      }
    }
    catch (Exception ex) {
      log("ERROR", "File " + wsadmin + " not found.\n" + ex.toString());
    }
    // Flags are added only for non-null, non-empty values; for example conntype SOAP, host h and
    // port 8880 give "wsadmin.sh -conntype SOAP -host h -port 8880".
    _command = wsadminPath + " -conntype " + _conntype;
    if (_host != null && _host.length() != 0) {
      _command += " -host " + host;
    }
    if (_port != null && _port.length() != 0) {
      _command += " -port " + _port;
    }
    if (_user != null && _user.length() != 0) {
      _command += " -user " + _user;
    }
    if (_password != null && _password.length() != 0) {
      _command += " -password " + _password;
    }

    _fileSeparator = System.getProperty("file.separator");
    // An explicit script_dir wins; otherwise the class path is searched, and if that fails too the
    // JVM working directory is used.
    if (script_dir == null) {
      _scriptDir = getScriptDir();
    }
    else {
      _scriptDir = script_dir;
    }
    if (_scriptDir == null) {
      _scriptDir = System.getProperty("user.dir");
    }

    _logCommand = _command;
    // The password is appended last, so cutting at its flag drops nothing else, e.g. "... -user
    // admin -password secret" logs as "... -user admin -password XXXX".
    int index = _logCommand.indexOf(" -password ");
    if (index > -1) {
      _logCommand = _logCommand.substring(0, index) + " -password "
          + "XXXX";
    }
  }

  /**
   * Returns the properties the script wrote to topologyFile, or null if the script exits non-zero,
   * cannot be run (-1), or the file cannot be read.
   */
  public Properties getTopology(String topologyFile) {
    // Both the script path and topologyFile are wrapped in double quotes so they stay single
    // arguments even with spaces.
    String commandSuffix = " -f \"" + _scriptDir + _fileSeparator
        + "getTopology.jacl\" " + "\"" + topologyFile + "\"";
    String command = _command + commandSuffix;
    log("INFO", "Executing command :" + _logCommand + commandSuffix);
    int ret = runScript(command);
    if (ret == 0) {
      try {
        return loadProperties(topologyFile);
      }
      catch (IOException e) {
        log("ERROR", e);
        return null;
      }
    }
    else
      return null;
  }

  public Properties getServerAttributes(String serverId, String outputFile) {
    String commandSuffix = " -f \"" + _scriptDir + _fileSeparator
        + "getServerAttributes.jacl\" " + "\"" + serverId + "\" " + "\""
        + outputFile + "\"";
    String command = _command + commandSuffix;
    log("INFO", "Executing command :" + _logCommand + commandSuffix);
    int ret = runScript(command);
    if (ret == 0) {
      try {
        return loadProperties(outputFile);
      }
      catch (IOException e) {
        log("ERROR", e);
        return null;
      }
    }
    else
      return null;
  }

  /**
   * The input file is passed through to configDataCollector.jacl; success means only that the
   * script exited with 0.
   */
  public boolean setServerAttributes(String inputFile) {
    String commandSuffix = " -f \"" + _scriptDir + _fileSeparator
        + "configDataCollector.jacl\" " + "\"" + inputFile + "\"";
    String command = _command + commandSuffix;
    log("INFO", "Executing command :" + _logCommand + commandSuffix);
    int ret = runScript(command);
    if (ret == 0)
      return true;
    else
      return false;
  }

  /**
   * Builds its command from backupCmd instead of _command, so the credentials are re-added here as
   * -username and -password.
   */
  public boolean backupConfig(String backupCmd, String backupFile,
      String options) {
    String command = backupCmd + " " + backupFile;
    // Null or empty options default to -nostop.
    if (options == null || options.length() == 0)
      options = "-nostop";
    if (options != null)
      command += " " + options;
    if (_user != null && _user.length() != 0) {
      command += " -username " + _user;
    }
    String logCommand = command;
    if (_password != null && _password.length() != 0) {
      command += " -password " + _password;
      logCommand += " -password XXXXX";
    }
    log("INFO", "Executing command :" + logCommand);
    int ret = runScript(command);
    if (ret == 0)
      return true;
    else
      return false;
  }

  /**
   * Unlike backupConfig, no user or password is appended, so the full command is logged as is.
   */
  public boolean restoreConfig(String restoreCmd, String backupFile,
      String options) {
    String command = restoreCmd + " " + backupFile;
    if (options != null)
      command += " " + options;
    log("INFO", "Executing command :" + command);
    int ret = runScript(command);
    if (ret == 0)
      return true;
    else
      return false;
  }

  /**
   * Writes the command into a fresh temp script, runs it with "sh" on Unix or directly as a .bat
   * on Windows, and returns the exit code, or -1 if an IO error or interrupt occurs.
   */
  private int runScript(String scriptCommand) {
    Runtime runtime = Runtime.getRuntime();
    File wscmdFile = null;
    try {
      String wscmdFileName = "wscmd";
      String suffix = ".sh";
      String shCmd = "sh ";
      if (System.getProperty("os.name").toLowerCase().indexOf("windows") > -1) {
        suffix = ".bat";
        shCmd = "";
      }
      // the script can hold the password, so only its owner may read it
      wscmdFile = Files.createTempFile(wscmdFileName, suffix).toFile();
      Process p;
      if (System.getProperty("os.name").toLowerCase().indexOf("windows") > -1) {
      }
      else {
        // Output of chmod is drained so that process cannot block on a full pipe.
        p = runtime.exec("chmod a+x " + wscmdFile.getAbsolutePath());
        dump(p.getInputStream());
        dump(p.getErrorStream());
      }

      FileWriter fWriter = new FileWriter(wscmdFile.getAbsolutePath(), false);
      PrintWriter writer = new PrintWriter(fWriter);
      // the command's error stream joins its output, which dump reads to the end
      writer.println(scriptCommand + " 2>&1");
      writer.close();
      p = runtime.exec(shCmd + wscmdFile.getAbsolutePath());

      // Standard output is read to its end before the error stream, then waitFor collects the exit
      // code.
      dump(p.getInputStream());
      dump(p.getErrorStream());
      // Wait until the script has finished
      p.waitFor();
      return p.exitValue();
    }
    catch (IOException e) {
      log("ERROR", e);
    }
    catch (InterruptedException e) {
      log("ERROR", e);
    }
    finally {
      // removed as soon as it has run
      if (wscmdFile != null) {
        wscmdFile.delete();
      }
    }
    return -1;
  }

  /**
   * Reads with the platform default charset until the stream ends and logs each line at INFO, so
   * it blocks until the process closes that stream.
   */
  private void dump(InputStream stream) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
    String line = null;
    while ((line = reader.readLine()) != null) {
      log("INFO", "WSADMIN OUTPUT :" + line);
    }
  }

  /**
   * A missing file propagates as an IOException to the caller; a failure while closing is
   * swallowed so it cannot hide the loaded result.
   */
  private Properties loadProperties(String propertyFile) throws IOException {
    FileInputStream input = null;
    try {
      input = new FileInputStream(propertyFile);
      Properties properties = new Properties();
      properties.load(input);
      return properties;
    }
    finally {
      try {
        if (input != null) {
          input.close();
        }
      }
      catch (Throwable t) {
      }
    }
  }

  /**
   * If the logger itself throws, the message falls back to standard output so it is not lost.
   */
  private void log(String level, String str) {
    try {
      log.info(level, str);
    }
    catch (Throwable t) {
      System.out.println(str);
    }
  }

  private void log(String level, Throwable thr) {
    try {
      log.info(level, thr);
    }
    catch (Throwable t) {
      thr.printStackTrace();
    }
  }

  /**
   * Returns the folder holding getTopology.jacl at the class path root, or null when no such
   * resource exists.
   */
  private String getScriptDir() {
    Class thisClass = getClass();
    URL resource = thisClass.getResource("/getTopology.jacl");
    if (resource != null) {
      // the URL escapes characters such as spaces, which the folder's path must not keep
      File file = new File(URI.create(resource.getFile()).getPath());
      return file.getParent();
    }
    else
      return null;
  }

  /**
   * Sample run: queries the topology with a local wsadmin and prints the properties, or prints
   * nothing when the query fails.
   */
  public static void main(String[] args) {
    WS5Installer installer = new WS5Installer(
        "/opt/WebSphere/AppServer51/bin/wsadmin.sh");
    Properties properties = installer.getTopology("dev-lnx-w05.topology");
    if (properties != null)
      properties.list(System.out);
  }
}
