/*
 * Stand-in for the WebLogic management API (not the real product): a StartupClass or ShutdownClass
 * element; its Targets attribute lists the names of its servers, joined by commas.
 */
package weblogic.management;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.management.Attribute;

import org.w3c.dom.Element;

import weblogic.management.configuration.ShutdownClassMBean;
import weblogic.management.configuration.StartupClassMBean;
import weblogic.management.configuration.TargetMBean;

class DeploymentImpl extends ElementMBean implements StartupClassMBean, ShutdownClassMBean
{
    DeploymentImpl(Domain domain, Element element)
    {
        super(domain, element);
    }

    private List getTargetNames()
    {
        String targets = element.getAttribute("Targets");
        return targets.length() == 0 ? new ArrayList() : Arrays.asList(targets.split(","));
    }

    public void addTarget(TargetMBean target)
    {
        String targets = element.getAttribute("Targets");
        if (!getTargetNames().contains(target.getName()))
            setAttribute(new Attribute("Targets", (targets.length() == 0 ? "" : targets + ",") + target.getName()));
    }

    public TargetMBean[] getTargets()
    {
        List names = getTargetNames();
        List targets = new ArrayList();
        for (int i = 0; i < names.size(); i++)
        {
            // Only Server elements are looked up, so a target that names a cluster is dropped
            // here, while WebLogic's getTargets can return clusters as well as servers.
            WebLogicMBean server = domain.getMBean("Server", (String)names.get(i));
            if (server != null)
                targets.add(server);
        }
        return (TargetMBean[])targets.toArray(new TargetMBean[targets.size()]);
    }
}
