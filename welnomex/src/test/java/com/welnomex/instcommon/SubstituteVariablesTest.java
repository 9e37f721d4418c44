/*
 * Tests SubstituteVariables, which copies an input file to an output path and replaces @{NAME}
 * placeholders with values from a Properties object. replaceVars returns false when any
 * placeholder is left unresolved, as in the first test, and true otherwise. Nested @[NAME]
 * placeholders are resolved first to form the outer key, and backslashes in substituted values are
 * doubled, including under Windows settings.
 */
package com.welnomex.instcommon;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SubstituteVariablesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String replace(String text, Properties values, boolean expected) throws Exception {
        File in = tmp.newFile();
        Files.write(in.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The output sits in a folder that does not exist yet, so the class must create it.
        File out = new File(tmp.getRoot(), "made/out.txt");
        assertEquals(expected, new SubstituteVariables(in.getPath(), out.getPath(), values).replaceVars());
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void keepsCommentLinesAndLeavesUnresolvedPlaceholdersAsWritten() throws Exception {
        Properties values = new Properties();
        values.setProperty("HOME", "/opt/dc");
        values.setProperty("EMPTY", "");

        // Lines starting with # are copied unchanged, unknown names stay as written, and an empty
        // value leaves nothing. An unresolved inner @[MISSING] keeps the whole outer placeholder
        // intact.
        assertEquals("# @{HOME} stays\na=/opt/dc b=@{MISSING} c= d=@{x.@[MISSING]}/opt/dc\n",
                replace("# @{HOME} stays\na=@{HOME} b=@{MISSING} c=@{EMPTY} d=@{x.@[MISSING]}@{HOME}\n", values, false));
    }

    @Test
    public void resolvesANestedPlaceholderAndDoublesBackslashes() throws Exception {
        Properties values = new Properties();
        values.setProperty("NAME", "server1");
        values.setProperty("server1.STDOUT", "C:\\logs\\out.log");

        // @[NAME] first becomes server1, giving the key server1.STDOUT, and each backslash of its
        // value is written twice.
        assertEquals("out=C:\\\\logs\\\\out.log\n", replace("out=@{@[NAME].STDOUT}\n", values, true));
    }

    @Test
    public void doublesEachBackslashOfAValueWhereverItStandsOnWindowsToo() throws Exception {
        Properties values = new Properties();
        values.setProperty("SHARE", "\\\\server\\share\\");
        String doubled = "\\\\\\\\server\\\\share\\\\\n";
        assertEquals(doubled, replace("@{SHARE}\n", values, true));
        String os = System.getProperty("os.name");
        String separator = System.getProperty("file.separator");
        // Simulates Windows through these system properties; the finally block restores them so
        // later tests see the real values.
        System.setProperty("os.name", "Windows XP");
        System.setProperty("file.separator", "\\");
        try {
            assertEquals(doubled, replace("@{SHARE}\n", values, true));
        } finally {
            System.setProperty("os.name", os);
            System.setProperty("file.separator", separator);
        }
    }
}
