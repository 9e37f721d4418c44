/*
 * Checks WS5Installer.getTopology, which runs wsadmin and returns as Properties the file named by
 * its argument. One test uses a fake wsadmin that floods its error stream and then writes that
 * file. It checks the result and that no file starting with wscmd is left in the system temp
 * folder. The other test loads the class anew from a class path whose first folder has a space in
 * its name and holds getTopology.jacl. It then reads the sample cell through WAS_HOME's
 * wsadmin.sh.
 */
package com.welnomex.installer.ws5;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WS5InstallerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Lists the names in java.io.tmpdir that begin with wscmd, so the sets taken before and after
     * the run show whether one was left behind.
     */
    private static HashSet commandScripts() {
        return new HashSet(Arrays.asList(new File(System.getProperty("java.io.tmpdir")).list((dir, name) -> name.startsWith("wscmd"))));
    }

    @Test(timeout = 60000)
    public void runsAWsadminThatFillsItsErrorStreamAndLeavesNoCommandScriptBehind() throws Exception {
        File wsadmin = tmp.newFile("wsadmin.sh");
        // writes much on its error stream, then the topology file that its last argument names
        Files.write(wsadmin.toPath(), "head -c 70000 /dev/zero | tr '\\0' x >&2\nfor a; do out=$a; done\necho cell0=c > \"$out\"\n".getBytes());
        // The script is run as a program, so it needs the executable bit.
        wsadmin.setExecutable(true);
        // Taken before the run, since the shared temp folder may already hold wscmd files.
        HashSet before = commandScripts();

        Properties topology = new WS5Installer("NONE", null, null, "wasadmin", "secret", wsadmin.getPath(), null)
                .getTopology(new File(tmp.getRoot(), "topology.properties").getPath());

        // The script's single line becomes the property cell0=c.
        assertEquals("c", topology.getProperty("cell0"));
        assertEquals(before, commandScripts());
    }

    @Test
    public void findsItsScriptsInAFolderWhosePathHasASpace() throws Exception {
        // The space in this folder's name is the point of the test: the script must be found and
        // used from such a path.
        File scripts = tmp.newFolder("wsadmin scripts");
        Files.copy(new File(WS5Installer.class.getResource("/getTopology.jacl").toURI()).toPath(),
                new File(scripts, "getTopology.jacl").toPath());
        // WS5Installer as a class path with that folder loads it
        URLClassLoader loader = new URLClassLoader(new URL[] {scripts.toURI().toURL(),
                WS5Installer.class.getProtectionDomain().getCodeSource().getLocation()}, null);
        // This class is not the test's own WS5Installer, so it is reached only by reflection; the
        // cast to Properties works because that is a bootstrap class.
        Class installer = loader.loadClass(WS5Installer.class.getName());
        Object wsadmin = installer.getConstructor(String.class).newInstance(System.getenv("WAS_HOME") + "/bin/wsadmin.sh");

        Properties topology = (Properties) installer.getMethod("getTopology", String.class)
                .invoke(wsadmin, new File(tmp.getRoot(), "topology.properties").getPath());

        // The cell comes back as its name followed by (path|file#id).
        assertEquals("sampleCell(cells/sampleCell|cell.xml#Cell_1)", topology.getProperty("cell0"));
    }
}
