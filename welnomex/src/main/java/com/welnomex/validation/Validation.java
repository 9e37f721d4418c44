package com.welnomex.validation;

import com.welnomex.common.log.Log;
import com.welnomex.installer.ws5.WS5ConfigImpl;
import com.welnomex.instcommon.SubstituteVariables;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Checks of the values the wizard's panels gather. Each check answers "true" or "false" as text.
 */
public class Validation {

     private static Validation instance = new Validation();
     private static WS5ConfigImpl ws5ConfigImpl = null;
     private static Log _log = new Log(Validation.class, "InstallerLogMessages");

     private Validation() {}

     public static Validation getInstance() {
          return instance;
     }

     /**
      * "true" when s holds a text that is not blank.
      */
     public static String checkString(String s) {
          return String.valueOf(s != null && s.trim().length() > 0);
     }

     /**
      * "true" when the host name or address resolves.
      */
     public String checkHostName(String host) {
          if (!checkString(host).equals("true"))
               return "false";
          try {
               InetAddress.getByName(host.trim());
               return "true";
          } catch (UnknownHostException e) {
               return "false";
          }
     }

     /**
      * "true" for a whole number from 1 to 65535.
      */
     public String checkPort(String port) {
          try {
               int p = Integer.parseInt(port.trim());
               return String.valueOf(p >= 1 && p <= 65535);
          } catch (RuntimeException e) {
               return "false";
          }
     }

     public static String putTwoBackSlashes(String s) {
          return SubstituteVariables.putTwoBackSlashes(s);
     }

     /**
      * Asks wsadmin for the cell's nodes through a new WS5ConfigImpl. When it answers, that
      * instance is kept for getWS5ConfigImpl and "true" is returned; when wsadmin fails, the
      * topology comes back empty, parsing it throws, and none is kept.
      */
     public static String checkWSConnection(String conntype, String host, String port, String user, String password,
               String wsadminPath, String scriptOutput, String tmpDir) {
          ws5ConfigImpl = null;
          try {
               WS5ConfigImpl ws = new WS5ConfigImpl(conntype, host, port, user, password, wsadminPath, null, tmpDir);
               ws.getNodes();
               ws5ConfigImpl = ws;
               return "true";
          } catch (RuntimeException e) {
               _log.error("ERROR", "No answer from wsadmin " + wsadminPath + " at " + host + ":" + port);
               return "false";
          }
     }

     public static WS5ConfigImpl getWS5ConfigImpl() {
          return ws5ConfigImpl;
     }

     /**
      * Returns the file's lines joined by "\n", or "-1" when it can't be read.
      */
     public static String readFileLinebyLine(String fileName) {
          try {
               BufferedReader in = new BufferedReader(new FileReader(fileName));
               StringBuffer text = new StringBuffer();
               String line;
               while ((line = in.readLine()) != null) {
                    if (text.length() > 0)
                         text.append("\n");
                    text.append(line);
               }
               in.close();
               return text.toString();
          } catch (IOException e) {
               return "-1";
          }
     }
}
