/*
 * Stand-in for the WebLogic management API (not the real product): a domain's config.xml, read when a
 * connection is made and saved at once after each change.
 */
package weblogic.management;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class Domain
{
    private File dir;
    private Document doc;

    Domain(File dir)
    {
        this.dir = dir;
        try
        {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dir, "config.xml"));
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Can't read the configuration of " + dir + ": " + e);
        }
    }

    File getDir()
    {
        return dir;
    }

    Element getRoot()
    {
        return doc.getDocumentElement();
    }

    String getAdminServerName()
    {
        return getRoot().getAttribute("AdminServerName");
    }

    String getVersion()
    {
        return getRoot().getAttribute("ConfigurationVersion");
    }

    /**
     * WebLogic 6 MBeans lacked some methods that later versions have.
     */
    void checkNotVersion6()
    {
        if (getVersion().startsWith("6"))
            throw new NoSuchMethodError("not in WebLogic " + getVersion());
    }

    /**
     * The admin credentials are those of the domain's boot.properties.
     */
    boolean accepts(String user, String password)
    {
        Properties boot = new Properties();
        try
        {
            FileInputStream in = new FileInputStream(new File(dir, "boot.properties"));
            boot.load(in);
            in.close();
        }
        catch (Exception e)
        {
            return false;
        }
        return boot.getProperty("username", "").equals(user) && boot.getProperty("password", "").equals(password);
    }

    /**
     * The MBeans of the domain's elements of one type, in the order of config.xml.
     */
    List getMBeans(String type)
    {
        List mbeans = new ArrayList();
        NodeList elements = getRoot().getElementsByTagName(type);
        for (int i = 0; i < elements.getLength(); i++)
        {
            if (elements.item(i).getParentNode() == getRoot())
                mbeans.add(ElementMBean.of(this, (Element)elements.item(i)));
        }
        return mbeans;
    }

    WebLogicMBean getMBean(String type, String name)
    {
        List mbeans = getMBeans(type);
        for (int i = 0; i < mbeans.size(); i++)
        {
            if (((WebLogicMBean)mbeans.get(i)).getName().equals(name))
                return (WebLogicMBean)mbeans.get(i);
        }
        return null;
    }

    WebLogicMBean create(String type, String name)
    {
        Element element = doc.createElement(type);
        element.setAttribute("Name", name);
        getRoot().appendChild(element);
        save();
        return ElementMBean.of(this, element);
    }

    void save()
    {
        try
        {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc),
                new StreamResult(new File(dir, "config.xml")));
        }
        catch (Exception e)
        {
            throw new IllegalStateException("Can't save the configuration of " + dir + ": " + e);
        }
    }
}
