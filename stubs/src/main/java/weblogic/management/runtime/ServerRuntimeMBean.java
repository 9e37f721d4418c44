/*
 * Stand-in for the WebLogic management API (not the real product): a running server.
 */
package weblogic.management.runtime;

import weblogic.management.WebLogicMBean;

public interface ServerRuntimeMBean extends WebLogicMBean
{
    boolean isAdminServer();

    /**
     * Throws NoSuchMethodError in a WebLogic 6 domain, as its ServerRuntimeMBean lacked it.
     */
    String getCurrentDirectory();

    String getWeblogicVersion();

    String getAdminServerHost();

    JVMRuntimeMBean getJVMRuntime();
}
