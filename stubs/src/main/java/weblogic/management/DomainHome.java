/*
 * Stand-in for the WebLogic management API (not the real product): the MBean home of the admin server
 * (every server's runtime) or of one managed server (its own runtime).
 */
package weblogic.management;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class DomainHome implements MBeanHome
{
    private Domain domain;
    private String serverName;

    DomainHome(Domain domain, String serverName)
    {
        this.domain = domain;
        this.serverName = serverName;
    }

    public String getDomainName()
    {
        return domain.getRoot().getAttribute("Name");
    }

    public Set getMBeansByType(String type)
    {
        if (!type.equals("ServerRuntime"))
            return new LinkedHashSet(domain.getMBeans(type));
        Set runtimes = new LinkedHashSet();
        List servers = domain.getMBeans("Server");
        for (int i = 0; i < servers.size(); i++)
        {
            ServerImpl server = (ServerImpl)servers.get(i);
            if (serverName == null || serverName.equals(server.getName()))
                runtimes.add(new ServerRuntimeImpl(domain, server.element));
        }
        return runtimes;
    }

    public WebLogicMBean createAdminMBean(String name, String type) throws MBeanCreationException
    {
        // Only StartupClass and ShutdownClass can be created in this stub, whereas WebLogic's
        // admin MBean home also creates MBeans of the other configuration types.
        if (!type.equals("StartupClass") && !type.equals("ShutdownClass"))
            throw new MBeanCreationException("Can't create a " + type);
        if (domain.getMBean(type, name) != null)
            throw new MBeanCreationException("A " + type + " named " + name + " exists");
        return domain.create(type, name);
    }
}
