/*
 * Stand-in for the WebLogic management API (not the real product): what a startup or shutdown class targets.
 */
package weblogic.management.configuration;

import weblogic.management.WebLogicMBean;

public interface TargetMBean extends WebLogicMBean
{
}
