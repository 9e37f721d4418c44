/*
 * Finds the Java version and vendor of a WebLogic install by reading JAVA_HOME from its start
 * script, running that JDK's java -version and parsing the lines it prints to standard error.
 * getJavaVersion and getJavaType share one probe, setJavaRuntime, which fills both javaVersion and
 * javaVendor, so whichever getter runs first does the work and the other returns the stored value.
 * The probe calls getJavaHome, then runScript, whose dump step collects output lines into
 * versionInfo, then parseVersionInfo. A failed run or short output falls back to
 * setDefaultJavaRuntime. If no JAVA_HOME is found, both fields stay null and the next getter call
 * probes again.
 */
package com.welnomex.installer.wl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * This class implements for WLS 6.1 
 * It overrides getJavaVersion and getJavaType
 *
 */
public class WL61ConfigImpl extends WLConfigImpl
{
    public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n@(#)68   1.4   ppe.probe/src/java/com/welnomex/installer/wl/WL61ConfigImpl.java, am_ppe.probe, claret, 20050427010014 1/6/05 22:12:04\n";

    /**
     * Results of the probe, null until setJavaRuntime sets them and never reset, so a later call
     * with a different wlHome still returns the first answer.
     */
    private String javaVersion = null;
    private String javaVendor = null;
    /**
     * Standard-error lines of each java -version run, in order; parseVersionInfo reads only
     * entries 0 and 2, and the list is only ever appended to.
     */
    private ArrayList versionInfo = null;

   /**
     * Constructor
     * @param url String
     * @param user String
     * @param password String
     * @throws IllegalArgumentException
     * @throws RemoteException
     */
    public WL61ConfigImpl(String url, String user, String password)
        throws IllegalArgumentException, RemoteException
    {
        super(url, user, password);
        // Created in both constructors because dump appends to it without a null check.
        versionInfo = new ArrayList();
    }
    
    /**
     * Constructor
     * @param host String
     * @param port String
     * @param user String
     * @param password String
     * @throws IllegalArgumentException
     * @throws RemoteException
     */
    public WL61ConfigImpl(String host, String port, String user, String password)
        throws IllegalArgumentException, RemoteException
    {
        super(host, port, user, password);
        versionInfo = new ArrayList();
    }

   /**
     * getJavaVersion
     *
     * @param wlHome String
     * @return String
     */
    public String getJavaVersion(String wlHome)
    {
        // The probe runs only while the field is null; both a parsed and a defaulted probe set the
        // version and the vendor together.
        if (javaVersion == null)
        {
            setJavaRuntime(wlHome);
        }
        if (javaVersion == null)
        {
            log("WARN", "Can't get java version");
        }
        return javaVersion;
    }

    public String getJavaType(String wlHome)
    {
        if (javaVendor == null)
        {
            setJavaRuntime(wlHome);
        }
        if (javaVendor == null)
        {
            log("WARN", "Can't get java Vendor");
        }
        return javaVendor;
    }

    private void setJavaRuntime(String wlHome)
    {
        String serverPath = wlHome;

        String scriptName = "startWebLogic.sh";

        String osname = System.getProperty("os.name");
        // Any os.name containing "Windows" switches to the .cmd script; every other OS reads the
        // .sh script.
        int index = osname.indexOf("Windows");
        if (index >= 0)
            scriptName = "startWebLogic.cmd";
        String scriptFileName = serverPath + File.separator + scriptName;

        String javaHome = getJavaHome(scriptFileName);
        // On Windows, a missing .cmd or one with no JAVA_HOME line falls back to
        // startWebLogic.bat; on other systems the same .sh path is built and read again.
        if (javaHome == null)
        {
            if (index >= 0)
                scriptName = "startWebLogic.bat";
            scriptFileName = serverPath + File.separator + scriptName;
            javaHome = getJavaHome(scriptFileName);
        }
        if (javaHome != null)
        {
            // For example, JAVA_HOME /opt/jdk gives /opt/jdk/bin/java.
            String command = javaHome + File.separator +
                "bin" + File.separator + "java";
            log("INFO", command + " -version");
            // A non-zero exit, or -1 when the process could not be run or waited for, falls back
            // to the defaults.
            // an argument list, so a javaHome with spaces stays one argument
            int returnCode = runScript(new String[] { command, "-version" });
            if (returnCode == 0)
            {
                parseVersionInfo();
            }
            else
            {
                log("INFO", "Set default java runtime");
                setDefaultJavaRuntime();
            }
        }
        else
        {
            // Both fields stay null here, so the getters log a warning and return null.
            log("WARN", "Can't get java home");
        }
    }

    private String getJavaHome(String filename)
    {
        File file = new File(filename);
        if (file.exists())
        {
            FileInputStream is = null;
            BufferedReader reader = null;
            try
            {
                is = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(is));
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    // The first line containing JAVA_HOME= wins, wherever the key sits in it. The
                    // rest of that line is only trimmed, so surrounding quotes are kept.
                    int index = line.indexOf("JAVA_HOME=");
                    if (index >= 0)
                    {
                        String javahome = line.substring(index+"JAVA_HOME=".length(), line.length()).trim();
                        // Returning here still runs the finally block, which closes the reader and
                        // then the stream.
                        return javahome;
                    }
                }
            }
            catch (FileNotFoundException e)
            {
                // Read errors are logged and end in a null result, the same as a missing file.
                log("ERROR", e);
            }
            catch (IOException e)
            {
                log("ERROR", e);
            }
            finally
            {
                try
                {
                    if (reader != null)
                        reader.close();
                    if (is != null)
                        is.close();
                }
                catch (IOException e1)
                {}
            }
        }
        else
        {
            log("WARN", filename + " doesn't exist");
        }
        return null;
    }

    private int runScript(String[] scriptCommand)
    {
        Runtime runtime = Runtime.getRuntime();
        try
        {
            Process process = runtime.exec(scriptCommand);
            // java -version writes to standard error, so that stream is read to its end before
            // waitFor; draining it first also keeps a full pipe from stalling the child.
            dump(process.getErrorStream());
            process.waitFor();
            return process.exitValue();
        }
        catch (IOException e)
        {
            log("ERROR", e);
        }
        catch (InterruptedException e)
        {
            log("ERROR", e);
        }
        return -1;
    }

    private void dump(InputStream stream)
        throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line = null;
        while ((line = reader.readLine()) != null)
        {
            log("INFO", line);
            versionInfo.add(line);
        }
    }

    private void parseVersionInfo()
    {
        // Fewer than three lines are not in the expected shape, so the defaults are used instead.
        if (versionInfo.size() >= 3)
        {
            String line0 = (String)versionInfo.get(0);
            String line2 = (String)versionInfo.get(2);
            int index = line0.indexOf("java version ");
            if (index >= 0)
            {
                // Skips the key plus the opening quote and drops the last character. For java
                // version "1.3.1_04" the start is 0+13+1=14, which gives 1.3.1_04.
                javaVersion = line0.substring(index+"java version ".length()+1, line0.length()-1);
            }
            else
            {
                javaVersion = "1.3.1";
            }
            // The vendor comes from the third output line. BEA is checked before IBM, and any
            // other text counts as Sun.
            index = line2.indexOf("BEA");
            if (index >= 0)
            {
                javaVendor = "BEA";
            }
            else
            {
                index = line2.indexOf("IBM");
                if (index >= 0)
                {
                    javaVendor = "IBM";
                }
                else
                {
                    javaVendor = "Sun";
                }
            }
        }
        else
            setDefaultJavaRuntime();
    }

    private void setDefaultJavaRuntime()
    {
        // Fallback version 1.3.1. The vendor is "SUN" in upper case on SunOS, unlike the "Sun" set
        // by parseVersionInfo, and "BEA" on every other OS, Linux included.
        javaVersion = "1.3.1";
        String osname = System.getProperty("os.name");
        if (osname.equals("SunOS"))
        {
            javaVendor = "SUN";
        }
        else if (osname.equals("Linux"))
        {
            javaVendor = "BEA";
        }
        else
        {
            javaVendor = "BEA";
        }
    }

}
