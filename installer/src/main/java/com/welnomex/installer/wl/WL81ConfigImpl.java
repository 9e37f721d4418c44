/*
 * Reads the Java version and vendor of a running WebLogic server from its runtime MBeans instead
 * of from install files. Both getters walk the same chain: the server's MBeanHome from
 * getServerMBeanHome, its ServerRuntime MBean from getMBean, then that MBean's JVMRuntime. Nothing
 * is cached, so each call queries the server again.
 */
package com.welnomex.installer.wl;

import java.rmi.RemoteException;

import weblogic.management.MBeanHome;
import weblogic.management.runtime.JVMRuntimeMBean;
import weblogic.management.runtime.ServerRuntimeMBean;

/**
 * This class implements for WLS 8.1
 * It overrides getJavaVersion and getJavaType
 *
 */
public class WL81ConfigImpl extends WLConfigImpl
{
   public static final String COPYRIGHT =
      "Licensed Materials - Property of Example Vendor\n\n\n(C) Copyright Example Vendor 2005 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor\n\n@(#)69   1.4   ppe.probe/src/java/com/welnomex/installer/wl/WL81ConfigImpl.java, am_ppe.probe, claret, 20050427010014 1/6/05 22:12:05\n";

   /**
     * Constructor
     * @param url String
     * @param user String
     * @param password String
     * @throws IllegalArgumentException
     * @throws RemoteException
     */
    public WL81ConfigImpl(String url, String user, String password)
        throws IllegalArgumentException, RemoteException
    {
        super(url, user, password);
    }
    
    /**
     * Constructor
     * @param host String
     * @param port String
     * @param user String
     * @param password String
     * @throws IllegalArgumentException
     * @throws RemoteException
     */
    public WL81ConfigImpl(String host, String port, String user, String password)
        throws IllegalArgumentException, RemoteException
    {
        super(host, port, user, password);
    }

   /**
     * getJavaVersion
     *
     * @param serverName String
     * @return String
     */
    public String getJavaVersion(String serverName)
    {
        // Takes a server name, not a home directory. A null at any step of the chain ends in a
        // null result, with nothing logged.
        MBeanHome serverHome = getServerMBeanHome(serverName);
        if (serverHome != null)
        {
            ServerRuntimeMBean serverRuntime = (ServerRuntimeMBean)getMBean(serverHome, serverName, "ServerRuntime");
            if (serverRuntime != null)
            {
                JVMRuntimeMBean jvmRuntime = serverRuntime.getJVMRuntime();
                if (jvmRuntime != null)
                {
                    return jvmRuntime.getJavaVersion();
                }
            }
        }
        return null;
    }

   /**
     * getJavaType
     *
     * @param serverName String
     * @return String
     */
    public String getJavaType(String serverName)
    {
        // This follows the same chain as getJavaVersion and returns the vendor string as the JVM
        // reports it, so unlike the 6.1 and 7.0 classes the value is not reduced to BEA, IBM or
        // Sun.
        MBeanHome serverHome = getServerMBeanHome(serverName);
        if (serverHome != null)
        {
            ServerRuntimeMBean serverRuntime = (ServerRuntimeMBean)getMBean(serverHome, serverName, "ServerRuntime");
            if (serverRuntime != null)
            {
                JVMRuntimeMBean jvmRuntime = serverRuntime.getJVMRuntime();
                if (jvmRuntime != null)
                {
                    return jvmRuntime.getJavaVendor();
                }
            }
        }
        return null;
    }
}
