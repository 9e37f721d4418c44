/*
 * Stand-in for the WebLogic management API (not the real product): how a node manager starts a server.
 */
package weblogic.management.configuration;

import javax.management.InvalidAttributeValueException;

import weblogic.management.WebLogicMBean;

public interface ServerStartMBean extends WebLogicMBean
{
    String getClassPath();

    void setClassPath(String classPath) throws InvalidAttributeValueException;

    String getArguments();

    void setArguments(String arguments) throws InvalidAttributeValueException;

    String getSecurityPolicyFile();

    void setSecurityPolicyFile(String file) throws InvalidAttributeValueException;
}
