/*
 * Stand-in for the WebLogic management API (not the real product): a running server's Java.
 */
package weblogic.management.runtime;

import weblogic.management.WebLogicMBean;

public interface JVMRuntimeMBean extends WebLogicMBean
{
    String getJavaVersion();

    String getJavaVendor();
}
