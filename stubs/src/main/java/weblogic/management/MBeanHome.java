/*
 * Stand-in for the WebLogic management API (not the real product): a connection to an admin or managed server.
 */
package weblogic.management;

import java.util.Set;

public interface MBeanHome
{
    String getDomainName();

    Set getMBeansByType(String type);

    WebLogicMBean createAdminMBean(String name, String type) throws MBeanCreationException;
}
