/*
 * Tests Validation. The connection test needs wsadmin under WAS_HOME and a SOAP server on this
 * host at port 8879 with wasadmin credentials. checkWSConnection answers with the strings "true"
 * or "false" and keeps a WS5ConfigImpl only after success, clearing it after a failure. The other
 * checks return booleans for strings, ports and host names, and "-1" when a file cannot be read.
 */
package com.welnomex.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValidationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String connect(String port, String user, String password) throws Exception {
        return Validation.checkWSConnection("SOAP", InetAddress.getLocalHost().getHostName(), port, user, password,
                System.getenv("WAS_HOME") + "/bin/wsadmin.sh", null, tmp.getRoot().getPath());
    }

    @Test
    public void keepsAConnectionThatAnswersAndNoneOnAWrongPortOrWrongCredentials() throws Exception {
        assertEquals("false", connect("8880", "wasadmin", "wasadmin"));
        assertNull(Validation.getWS5ConfigImpl());
        assertEquals("true", connect("8879", "wasadmin", "wasadmin"));
        // The test expects exactly two nodes on the server reached through this connection.
        assertEquals(2, Validation.getWS5ConfigImpl().getNodes().size());
        assertEquals("false", connect("8879", "wasadmin", "wrong"));
        assertNull(Validation.getWS5ConfigImpl());
    }

    @Test
    public void checksAnswerTrueOnlyForUsableValues() {
        Validation v = Validation.getInstance();
        assertEquals("true false false false", Validation.checkString("a") + " " + Validation.checkString(" ") + " "
                + Validation.checkString("") + " " + Validation.checkString(null));
        // Ports from 1 to 65535 pass; 0, 65536, a non-number and an empty string fail.
        assertEquals("true true false false false false", v.checkPort("1") + " " + v.checkPort("65535") + " "
                + v.checkPort("0") + " " + v.checkPort("65536") + " " + v.checkPort("80a") + " " + v.checkPort(""));
        // A host name passes only if it resolves, so an unknown name and an empty string fail.
        assertEquals("true false false", v.checkHostName("localhost") + " " + v.checkHostName("no-such-host.invalid") + " "
                + v.checkHostName(""));
        assertEquals("-1", Validation.readFileLinebyLine(tmp.getRoot().getPath() + "/missing.txt"));
    }
}
