/*
 * Stand-in for the WebLogic management API (not the real product): an MBean backed by an element of the
 * domain's config.xml, whose attributes are the element's.
 */
package weblogic.management;

import javax.management.Attribute;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

class ElementMBean implements WebLogicMBean
{
    Domain domain;
    Element element;

    ElementMBean(Domain domain, Element element)
    {
        this.domain = domain;
        this.element = element;
    }

    static WebLogicMBean of(Domain domain, Element element)
    {
        String type = element.getTagName();
        if (type.equals("Server"))
            return new ServerImpl(domain, element);
        if (type.equals("Cluster"))
            return new ClusterImpl(domain, element);
        if (type.equals("Machine"))
            return new MachineImpl(domain, element);
        if (type.equals("StartupClass") || type.equals("ShutdownClass"))
            return new DeploymentImpl(domain, element);
        return new ElementMBean(domain, element);
    }

    public String getName()
    {
        return element.getAttribute("Name");
    }

    public String getObjectName()
    {
        return domain.getRoot().getAttribute("Name") + ":Name=" + getName() + ",Type=" + element.getTagName();
    }

    public Object getAttribute(String name)
    {
        // An attribute the element lacks gives null in this stub, whereas WebLogic's MBeans, which
        // are JMX DynamicMBeans, give a default value or throw AttributeNotFoundException for a
        // name they don't define.
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public void setAttribute(Attribute attribute)
    {
        element.setAttribute(attribute.getName(), String.valueOf(attribute.getValue()));
        domain.save();
    }

    /**
     * The first child element of a type, or null.
     */
    Element child(String type)
    {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && ((Element)n).getTagName().equals(type))
                return (Element)n;
        }
        return null;
    }
}
