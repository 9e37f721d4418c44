/*
 * Stand-in for the WebLogic management API (not the real product): a cluster of the domain's config.xml.
 */
package weblogic.management.configuration;

import weblogic.management.WebLogicMBean;

public interface ClusterMBean extends WebLogicMBean
{
    ServerMBean[] getServers();

    String getClusterAddress();
}
