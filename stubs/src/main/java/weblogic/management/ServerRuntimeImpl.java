/*
 * Stand-in for the WebLogic management API (not the real product): a server of the domain, running; its
 * current directory is the domain's folder and its Java is the Server element's JavaVersion and
 * JavaVendor.
 */
package weblogic.management;

import org.w3c.dom.Element;

import weblogic.management.runtime.JVMRuntimeMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

class ServerRuntimeImpl extends ElementMBean implements ServerRuntimeMBean, JVMRuntimeMBean
{
    ServerRuntimeImpl(Domain domain, Element server)
    {
        super(domain, server);
    }

    public boolean isAdminServer()
    {
        return getName().equals(domain.getAdminServerName());
    }

    public String getCurrentDirectory()
    {
        domain.checkNotVersion6();
        return domain.getDir().getAbsolutePath();
    }

    public String getWeblogicVersion()
    {
        return "WebLogic Server " + domain.getVersion() + " (stand-in)";
    }

    public String getAdminServerHost()
    {
        return ((ServerImpl)domain.getMBean("Server", domain.getAdminServerName())).getListenAddress();
    }

    public JVMRuntimeMBean getJVMRuntime()
    {
        return this;
    }

    public String getJavaVersion()
    {
        return (String)getAttribute("JavaVersion");
    }

    public String getJavaVendor()
    {
        return (String)getAttribute("JavaVendor");
    }
}
