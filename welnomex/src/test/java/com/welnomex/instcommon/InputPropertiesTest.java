/*
 * Tests InputProperties, whose values are set and read through static methods and so stay for the
 * rest of the JVM run. Keys are written as section.NAME; resetValuesByKey("wl") clears the wl
 * entries, and dumpToFile writes each remaining one as NAME=value in the order asserted. A null
 * value is written as empty. The doubled backslashes written for MS_AM_HOME read back through
 * InstallProperties as single ones.
 */
package com.welnomex.instcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InputPropertiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void dumpsEveryInputWithoutItsSectionAsInstallPropertiesReadsIt() throws Exception {
        InputProperties.setValue("ws.WS_HOST", "host1");
        InputProperties.setValue("wl.WL_ADMIN_HOST", "host2");
        InputProperties.setValue("common.COBRAND", null);
        InputProperties.setValue("config.MS_AM_HOME", "C:\\\\dc");
        InputProperties.setValue("STDOUT", "/a.log,/b.log");
        InputProperties.resetValuesByKey("wl");
        File file = new File(tmp.getRoot(), "userInput.properties");

        InputProperties.dumpToFile(file.getPath());

        assertNull(InputProperties.getValue("wl.WL_ADMIN_HOST"));
        assertEquals("host1", InputProperties.getInstance().getValue("ws.WS_HOST"));
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Line endings are normalised to "\n" so the comparison holds on any platform.
        assertEquals("STDOUT=/a.log,/b.log\nCOBRAND=\nMS_AM_HOME=C:\\\\dc\nWS_HOST=host1\n", text.replace(System.lineSeparator(), "\n"));
        InstallProperties read = new InstallProperties(file.getPath());
        assertEquals("C:\\dc", read.getValue("MS_AM_HOME"));
        assertEquals("", read.getValue("COBRAND"));
    }
}
