/*
 * Stand-in for the WebLogic management API (not the real product): a machine of the domain's config.xml.
 */
package weblogic.management.configuration;

import weblogic.management.WebLogicMBean;

public interface MachineMBean extends WebLogicMBean
{
    NodeManagerMBean getNodeManager();
}
