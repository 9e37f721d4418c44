/*
 * Stand-in for the WebLogic management API (not the real product): a Cluster element; its servers are
 * those whose Cluster attribute names it.
 */
package weblogic.management;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import weblogic.management.configuration.ClusterMBean;
import weblogic.management.configuration.ServerMBean;

class ClusterImpl extends ElementMBean implements ClusterMBean
{
    ClusterImpl(Domain domain, Element element)
    {
        super(domain, element);
    }

    public ServerMBean[] getServers()
    {
        List servers = domain.getMBeans("Server");
        List members = new ArrayList();
        for (int i = 0; i < servers.size(); i++)
        {
            if (((ServerImpl)servers.get(i)).element.getAttribute("Cluster").equals(getName()))
                members.add(servers.get(i));
        }
        return (ServerMBean[])members.toArray(new ServerMBean[members.size()]);
    }

    public String getClusterAddress()
    {
        return (String)getAttribute("ClusterAddress");
    }
}
