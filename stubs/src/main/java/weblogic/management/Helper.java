/*
 * Stand-in for the WebLogic management API (not the real product): connects to a server of a domain
 * under $WL_HOME/config, as the admin server's or a managed server's MBean home.
 */
package weblogic.management;

import java.io.File;

public class Helper
{
    /**
     * The domain whose admin server listens on the url's port and whose admin credentials match;
     * else the connection is refused with IllegalArgumentException.
     */
    public static MBeanHome getAdminMBeanHome(String user, String password, String url)
        throws IllegalArgumentException
    {
        return connect(user, password, url, null);
    }

    public static MBeanHome getMBeanHome(String user, String password, String url, String serverName)
        throws IllegalArgumentException
    {
        return connect(user, password, url, serverName);
    }

    private static MBeanHome connect(String user, String password, String url, String serverName)
    {
        String wlHome = System.getenv("WL_HOME");
        File[] dirs = wlHome == null ? null : new File(wlHome, "config").listFiles();
        String port = url.substring(url.lastIndexOf(':') + 1);
        for (int i = 0; dirs != null && i < dirs.length; i++)
        {
            if (!new File(dirs[i], "config.xml").isFile())
                continue;
            Domain domain = new Domain(dirs[i]);
            String name = serverName == null ? domain.getAdminServerName() : serverName;
            ServerImpl server = (ServerImpl)domain.getMBean("Server", name);
            if (server != null && port.equals(String.valueOf(server.getListenPort())) && domain.accepts(user, password))
                return new DomainHome(domain, serverName);
        }
        throw new IllegalArgumentException("Connection refused: no server of a domain under WL_HOME " + wlHome
            + " listens at " + url + " for user " + user);
    }
}
