/*
 * Stand-in for the WebLogic management API (not the real product): a configuration or runtime MBean.
 */
package weblogic.management;

import javax.management.Attribute;

public interface WebLogicMBean
{
    String getName();

    String getObjectName();

    /**
     * null when the MBean has no such attribute.
     */
    Object getAttribute(String name);

    void setAttribute(Attribute attribute);
}
