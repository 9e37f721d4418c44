/*
 * Stand-in for the WebLogic management API (not the real product): a Machine element and its NodeManager
 * child.
 */
package weblogic.management;

import org.w3c.dom.Element;

import weblogic.management.configuration.MachineMBean;
import weblogic.management.configuration.NodeManagerMBean;

class MachineImpl extends ElementMBean implements MachineMBean
{
    MachineImpl(Domain domain, Element element)
    {
        super(domain, element);
    }

    public NodeManagerMBean getNodeManager()
    {
        final Element nodeManager = child("NodeManager");
        if (nodeManager == null)
            return null;
        class NodeManagerImpl extends ElementMBean implements NodeManagerMBean
        {
            NodeManagerImpl()
            {
                super(MachineImpl.this.domain, nodeManager);
            }

            public String getListenAddress()
            {
                return (String)getAttribute("ListenAddress");
            }
        }
        return new NodeManagerImpl();
    }
}
