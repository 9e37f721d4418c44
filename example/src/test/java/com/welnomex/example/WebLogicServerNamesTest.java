package com.welnomex.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.installshield.datacollector.event.InstallScript;

import org.junit.Test;

/**
 * The wizard for WebLogic against the test domain namesdomain, whose server names overlap; a
 * class of its own, as the handlers keep the servers found in a static list.
 */
public class WebLogicServerNamesTest extends WizardTestBase {

    @Test
    public void aServerWhoseNameIsPartOfAnothersIsOfferedToo() throws Exception {
        System.setProperty("CYN_APPSERVER", "wls");
        new InstallScript().onExecutingGetAppServer(host.action());
        assertTrue(leaveHostPort(localHost, "7301", "weblogic", "weblogic"));
        new InstallScript().onExecutingServers(host.action());
        assertEquals("server10 server1 2", variable("Server_List") + " " + variable("Server_List_Size"));
    }
}
