package com.welnomex.instcommon;

import com.welnomex.common.log.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * The user inputs that the wizard gathers, kept for the whole run and keyed "section.KEY" with
 * the sections common, ws, wl and config. dumpToFile writes them as the user inputs file that
 * GenConcreteConfig and ApplyConfig read back with InstallProperties.
 */
public class InputProperties {

     private static InputProperties instance = new InputProperties();
     private static Properties values = new Properties();
     public static Log _log = new Log(InputProperties.class, "InstallerLogMessages"); //$NON-NLS-1$

     private InputProperties() {}

     public static InputProperties getInstance() {
          return instance;
     }

     /**
      * Returns null for a key that was never set.
      */
     public static String getValue(String key) {
          return values.getProperty(key);
     }

     /**
      * A null value is kept as an empty one.
      */
     public static void setValue(String key, String value) {
          values.setProperty(key, value == null ? "" : value);
     }

     public static String getEnvValue(String name) {
          return System.getenv(name);
     }

     /**
      * Drops every key of the section, e.g. "wl" drops wl.WL_HOME and wl.WL_ADMIN_HOST.
      */
     public static void resetValuesByKey(String section) {
          Iterator keys = values.keySet().iterator();
          while (keys.hasNext()) {
               if (((String)keys.next()).startsWith(section + "."))
                    keys.remove();
          }
     }

     /**
      * Writes one KEY=value line for each input, its section dropped and nothing escaped, as the
      * callers already double the backslashes of paths.
      */
     public static void dumpToFile(String fileName) {
          try {
               PrintWriter out = new PrintWriter(new FileWriter(fileName, false));
               Iterator entries = new TreeMap(values).entrySet().iterator();
               while (entries.hasNext()) {
                    Map.Entry entry = (Map.Entry)entries.next();
                    String key = (String)entry.getKey();
                    out.println(key.substring(key.indexOf('.') + 1) + "=" + entry.getValue());
               }
               out.close();
          } catch (IOException e) {
               _log.error("CANNOTWRITECONFIG", fileName);
               _log.error("IOEXCEPTION", e);
          }
     }
}
