package com.welnomex.installer;

/**
 * Thrown by every AppServerConfig method that an app server's configuration class does not
 * support.
 */
public class UnsupportedMethodException extends Exception
{
   public UnsupportedMethodException()
   {
      super("This method is not supported for this application server");
   }
}
