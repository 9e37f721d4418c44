/*
 * Stand-in for the WebLogic management API (not the real product): a Server element.
 */
package weblogic.management;

import org.w3c.dom.Element;

import weblogic.management.configuration.MachineMBean;
import weblogic.management.configuration.ServerMBean;
import weblogic.management.configuration.ServerStartMBean;

class ServerImpl extends ElementMBean implements ServerMBean
{
    ServerImpl(Domain domain, Element element)
    {
        super(domain, element);
    }

    /**
     * 7001 when config.xml gives none, as in WebLogic.
     */
    public int getListenPort()
    {
        return element.hasAttribute("ListenPort") ? Integer.parseInt(element.getAttribute("ListenPort")) : 7001;
    }

    public String getListenAddress()
    {
        return (String)getAttribute("ListenAddress");
    }

    public MachineMBean getMachine()
    {
        return (MachineMBean)domain.getMBean("Machine", element.getAttribute("Machine"));
    }

    public ServerStartMBean getServerStart()
    {
        return new ServerStartImpl(domain, element);
    }

    public String getServerVersion()
    {
        domain.checkNotVersion6();
        return domain.getVersion();
    }
}
