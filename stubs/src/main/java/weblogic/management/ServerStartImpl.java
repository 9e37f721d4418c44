/*
 * Stand-in for the WebLogic management API (not the real product): the ServerStart child of a Server
 * element, made when a value is first set.
 */
package weblogic.management;

import javax.management.Attribute;

import org.w3c.dom.Element;

import weblogic.management.configuration.ServerStartMBean;

class ServerStartImpl extends ElementMBean implements ServerStartMBean
{
    private Element server;

    ServerStartImpl(Domain domain, Element server)
    {
        super(domain, server);
        this.server = server;
        element = child("ServerStart");
    }

    public String getName()
    {
        return server.getAttribute("Name");
    }

    public Object getAttribute(String name)
    {
        return element == null ? null : super.getAttribute(name);
    }

    public void setAttribute(Attribute attribute)
    {
        if (element == null)
        {
            element = server.getOwnerDocument().createElement("ServerStart");
            element.setAttribute("Name", getName());
            server.appendChild(element);
        }
        super.setAttribute(attribute);
    }

    public String getClassPath()
    {
        return (String)getAttribute("ClassPath");
    }

    public void setClassPath(String classPath)
    {
        setAttribute(new Attribute("ClassPath", classPath));
    }

    public String getArguments()
    {
        return (String)getAttribute("Arguments");
    }

    public void setArguments(String arguments)
    {
        setAttribute(new Attribute("Arguments", arguments));
    }

    public String getSecurityPolicyFile()
    {
        return (String)getAttribute("SecurityPolicyFile");
    }

    public void setSecurityPolicyFile(String file)
    {
        setAttribute(new Attribute("SecurityPolicyFile", file));
    }
}
