package com.welnomex.common.log;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Writes one line a call: the message that a key names in a resource bundle, formatted with
 * MessageFormat. info goes to standard output and error to standard error. A Log is built in
 * static initialisers, so neither building nor logging ever throws: a missing bundle or key
 * prints the key's own text.
 */
public class Log
{
   private String _className;
   private ResourceBundle _bundle;

   public Log(Class owner, String bundleName)
   {
      _className = owner == null ? "" : owner.getName();
      try
      {
         _bundle = ResourceBundle.getBundle(bundleName);
      }
      catch (RuntimeException e)
      {
         _bundle = null;
      }
   }

   public void info(String key)
   {
      write(false, key, new Object[] {""});
   }

   /**
    * An Object[] gives the message arguments, a Throwable is printed with its stack trace, and
    * anything else is the one argument.
    */
   public void info(String key, Object arg)
   {
      write(false, key, arg);
   }

   public void error(String key, Object arg)
   {
      write(true, key, arg);
   }

   public void error(String key, String message, Throwable t)
   {
      write(true, key, message);
      if (t != null)
         t.printStackTrace();
   }

   private void write(boolean error, String key, Object arg)
   {
      Object[] args = arg instanceof Object[] ? (Object[])arg : new Object[] {arg};
      String pattern = key;
      try
      {
         if (_bundle != null)
            pattern = _bundle.getString(key);
      }
      catch (MissingResourceException e)
      {
      }
      String text;
      try
      {
         text = MessageFormat.format(pattern, args);
      }
      catch (IllegalArgumentException e)
      {
         text = pattern;
      }
      String line = _className + " " + key + ": " + text;
      if (error)
         System.err.println(line);
      else
         System.out.println(line);
      if (arg instanceof Throwable)
         ((Throwable)arg).printStackTrace(error ? System.err : System.out);
   }
}
