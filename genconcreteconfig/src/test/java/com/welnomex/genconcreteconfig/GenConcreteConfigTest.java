/*
 * Runs GenConcreteConfig.main on files in a temporary folder. The arguments are an inputs file, a
 * template folder, a destination folder and an optional server path. The template is chosen by OS,
 * APPSERVER and APPSERVER_VERSION, as in cfg_linux_was_61.xml. One output file is written per
 * server, named with the requested version and the server's last path segment plus _Gen. Each
 * output has its @{...} placeholders filled, except in lines starting with #. Two tests cover the
 * fallback to a lower-version template.
 */
package com.welnomex.genconcreteconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GenConcreteConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String TEMPLATE = "# kept: @{MS_AM_HOME}\n"
            + "home=@{MS_AM_HOME} server=@{APP_SERVER_NAME}\n"
            + "stdout=@{@[APP_SERVER_NAME].STDOUT}\n"
            + "codebase=file:@{FILE_SEP}@{MS_AM_HOME}/lib\n";

    private File write(File dir, String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The first server is given as a full path and the second as a bare name; the two STDOUT
     * entries pair with them by position.
     */
    private File inputs(String version) throws Exception {
        return write(tmp.getRoot(), "userInput.properties", "APPSERVER=was\nAPPSERVER_VERSION=" + version + "\nOS=linux\n"
                + "MS_AM_HOME=/opt/dc\nAPP_SERVER_NAMES=cells/c/nodes/n/servers/server1,server2\n"
                + "STDOUT=/logs/server1.log,/logs/server2.log\n");
    }

    @Test
    public void makesOneFilePerServerWithItsPlaceholdersFilled() throws Exception {
        File templates = tmp.newFolder("templates");
        write(templates, "cfg_linux_was_61.xml", TEMPLATE);
        File dest = new File(tmp.getRoot(), "config");

        GenConcreteConfig.main(new String[] {inputs("61").getPath(), templates.getPath(), dest.getPath()});

        // server1 comes from the last segment of its full path, and the comment line keeps its
        // placeholder untouched.
        assertEquals("# kept: @{MS_AM_HOME}\nhome=/opt/dc server=server1\nstdout=/logs/server1.log\n"
                + "codebase=file:///opt/dc/lib\n", read(new File(dest, "cfg_linux_was_61_server1_Gen.xml")));
        assertEquals("# kept: @{MS_AM_HOME}\nhome=/opt/dc server=server2\nstdout=/logs/server2.log\n"
                + "codebase=file:///opt/dc/lib\n", read(new File(dest, "cfg_linux_was_61_server2_Gen.xml")));
    }

    @Test
    public void aNamedServerGetsTheOnlyFile() throws Exception {
        File templates = tmp.newFolder("templates");
        write(templates, "cfg_linux_was_61.xml", TEMPLATE);
        File dest = new File(tmp.getRoot(), "config");

        // A fourth argument replaces the inputs' server list, so exactly one file is written.
        GenConcreteConfig.main(new String[] {inputs("61").getPath(), templates.getPath(), dest.getPath(),
                "cells/c/nodes/n/servers/server3"});

        assertEquals(1, dest.list().length);
        // server3 has no STDOUT entry, so that placeholder becomes the text STDOUT.
        assertTrue(read(new File(dest, "cfg_linux_was_61_server3_Gen.xml")).contains("server=server3\nstdout=STDOUT\n"));
    }

    @Test
    public void fallsBackToTheNearestLowerVersionsTemplate() throws Exception {
        File templates = tmp.newFolder("templates");
        write(templates, "cfg_linux_was_62.xml", "higher\n");
        write(templates, "cfg_linux_was_61.xml", "nearest @{APP_SERVER_NAME}\n");
        write(templates, "cfg_linux_was_6.xml", "lower\n");
        File dest = new File(tmp.getRoot(), "config");

        // With 6102 requested, the 61 template is chosen over 62, which is higher, and over 6,
        // which is further away; the output name keeps 6102.
        GenConcreteConfig.main(new String[] {inputs("6102").getPath(), templates.getPath(), dest.getPath()});

        assertEquals("nearest server1\n", read(new File(dest, "cfg_linux_was_6102_server1_Gen.xml")));
    }

    @Test
    public void fallsBackToTheTemplateOfTheMajorVersionsZeroMinor() throws Exception {
        File templates = tmp.newFolder("templates");
        write(templates, "cfg_linux_was_60.xml", "major @{APP_SERVER_NAME}\n");
        File dest = new File(tmp.getRoot(), "config");

        // With only a 60 template present, version 61 falls back to it, and the output name still
        // says 61.
        GenConcreteConfig.main(new String[] {inputs("61").getPath(), templates.getPath(), dest.getPath()});

        assertEquals("major server1\n", read(new File(dest, "cfg_linux_was_61_server1_Gen.xml")));
    }
}
