/*
 * Tests ConfigParser reading an install-config XML into a Configuration and writeXML writing one
 * back out. describe flattens a Configuration into one string, so that two configurations compare
 * equal exactly when their OS and server fields and every section's parameters match. CONFIG
 * covers all nine sections plus XML entities and a parameter outside the OS element.
 */
package com.welnomex.instcommon;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The am.args value must come back with its entities decoded, and the outsideOS parameter,
     * which sits outside OS, must land in no section.
     */
    private static final String CONFIG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<InstallConfig name=\"DataCollector\">\n<ApplicationServers>\n<AppServer name=\"wls\" version=\"81\">\n"
            + "<OS name=\"linux\" version=\"2.6\">\n<SingleInstallation>\n"
            + "<JVMArguments><Mandatory><Parameter name=\"jvmMode\" value=\"-server\" /></Mandatory></JVMArguments>\n"
            + "<EnvVariables><Parameter name=\"LD_LIBRARY_PATH\" value=\"/opt/dc/lib\" place=\"prepend\" /></EnvVariables>\n"
            + "<SysProperties><Parameter name=\"am.home\" value=\"/opt/dc\" class=\"dc\" place=\"replace\" />"
            + "<Parameter name=\"am.args\" value=\"-Dx=&quot;a &amp; b&quot; &lt;c&gt;\" /></SysProperties>\n"
            + "<CustServices><Parameter name=\"DCStartup\" value=\"com.example.Startup\" /></CustServices>\n"
            + "<PmiSettings><Parameter name=\"initialSpecLevel\" value=\"beanModule=X\" /></PmiSettings>\n"
            + "<PmiCustom><Parameter name=\"jvmRuntimeModule\" value=\"H\" /></PmiCustom>\n"
            + "<SharedLibSettings><Parameter name=\"DCLib\" value=\"/opt/dc/lib/dc.jar\" /></SharedLibSettings>\n"
            + "<ClassPath><Parameter name=\"classpath\" value=\"/opt/dc/lib/dc.jar\" place=\"prepend\" /></ClassPath>\n"
            + "<SecurityPolicy><Parameter name=\"java.security.policy\" value=\"/opt/dc/dc.policy\" place=\"true\" /></SecurityPolicy>\n"
            + "</SingleInstallation>\n</OS>\n<Parameter name=\"outsideOS\" value=\"ignored\" />\n"
            + "</AppServer>\n</ApplicationServers>\n</InstallConfig>\n";

    /**
     * Starts with OS, OS version, server, server version and Single or Cluster, then adds " |" per
     * section in a fixed order and name=value,class,place for each parameter. A null section
     * prints the same as an empty one.
     */
    private static String describe(Configuration c) {
        Vector[] sections = {c.getJvmArgs(), c.getEnvVars(), c.getSysProps(), c.getCustServs(), c.getPmiSets(), c.getPmiCustom(),
                c.getSharedLib(), c.getClassPath(), c.getSecurityPolicy()};
        StringBuffer text = new StringBuffer(c.getOs() + " " + c.getOsVersion() + " " + c.getAppServer() + " " + c.getAppServerVersion() + " "
                + c.getSingleOrCluster());
        for (int i = 0; i < sections.length; i++) {
            text.append(" |");
            for (int j = 0; sections[i] != null && j < sections[i].size(); j++) {
                Parameter p = (Parameter) sections[i].get(j);
                text.append(" " + p.getName() + "=" + p.getValue() + "," + p.getClassName() + "," + p.getPlace());
            }
        }
        return text.toString();
    }

    /**
     * Writes the text to a fresh temporary file because getConfiguration takes a path.
     */
    private Configuration parse(String text) throws Exception {
        File f = tmp.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return new ConfigParser().getConfiguration(f.getPath());
    }

    @Test
    public void readsEachSectionOfTheOSIntoTheConfiguration() throws Exception {
        // "Single" comes from the SingleInstallation element; attributes left out, such as class
        // and place, read back as null.
        assertEquals("linux 2.6 wls 81 Single | jvmMode=-server,null,null | LD_LIBRARY_PATH=/opt/dc/lib,null,prepend"
                + " | am.home=/opt/dc,dc,replace am.args=-Dx=\"a & b\" <c>,null,null | DCStartup=com.example.Startup,null,null"
                + " | initialSpecLevel=beanModule=X,null,null | jvmRuntimeModule=H,null,null"
                + " | DCLib=/opt/dc/lib/dc.jar,null,null | classpath=/opt/dc/lib/dc.jar,null,prepend"
                + " | java.security.policy=/opt/dc/dc.policy,null,true", describe(parse(CONFIG)));
    }

    @Test
    public void writeXMLWritesAFileThatParsesBackToTheSameSettings() throws Exception {
        Configuration single = parse(CONFIG);
        File first = tmp.newFile();
        ConfigParser.writeXML(single, first.getPath());

        Configuration cluster = new Configuration();
        cluster.setOs("aix");
        cluster.setAppServer("was");
        cluster.setAppServerVersion("51");
        cluster.setSingleOrCluster("Cluster");
        Vector args = new Vector();
        args.add(single.getJvmArgs().get(0));
        cluster.setJvmArgs(args);
        File second = tmp.newFile();
        ConfigParser.writeXML(cluster, second.getPath());

        assertEquals(describe(single), describe(new ConfigParser().getConfiguration(first.getPath())));
        // The hand-built configuration has no OS version and one section, so it reads back with
        // "null" for the version and eight empty sections after the first.
        assertEquals("aix null was 51 Cluster | jvmMode=-server,null,null | | | | | | | |",
                describe(new ConfigParser().getConfiguration(second.getPath())));
    }

    @Test
    public void anUnreadableFileGivesNoConfiguration() throws Exception {
        // Both a missing file and truncated XML must give null rather than throw.
        assertEquals(null, new ConfigParser().getConfiguration(new File(tmp.getRoot(), "missing.xml").getPath()));
        assertEquals(null, parse("<InstallConfig><OS name=\"linux\">"));
    }
}
