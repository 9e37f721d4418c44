/*
 * Stand-in for the WebLogic management API (not the real product): a startup class of the domain's config.xml.
 */
package weblogic.management.configuration;

import weblogic.management.WebLogicMBean;

public interface StartupClassMBean extends WebLogicMBean
{
    void addTarget(TargetMBean target);

    TargetMBean[] getTargets();
}
