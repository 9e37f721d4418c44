/*
 * Stand-in for the WebLogic management API (not the real product): thrown when an MBean can't be made.
 */
package weblogic.management;

public class MBeanCreationException extends Exception
{
    public MBeanCreationException(String message)
    {
        super(message);
    }
}
