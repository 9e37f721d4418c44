/*
 * Stand-in for the WebLogic management API (not the real product): a server of the domain's config.xml.
 */
package weblogic.management.configuration;

public interface ServerMBean extends TargetMBean
{
    int getListenPort();

    String getListenAddress();

    MachineMBean getMachine();

    ServerStartMBean getServerStart();

    /**
     * Throws NoSuchMethodError in a WebLogic 6 domain, as its ServerMBean lacked it.
     */
    String getServerVersion();
}
