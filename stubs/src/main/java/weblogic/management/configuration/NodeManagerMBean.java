/*
 * Stand-in for the WebLogic management API (not the real product): a machine's node manager.
 */
package weblogic.management.configuration;

import weblogic.management.WebLogicMBean;

public interface NodeManagerMBean extends WebLogicMBean
{
    String getListenAddress();
}
