/*
 * Copies a text file line by line, replacing each @{NAME} placeholder with that key's value from a
 * Properties object, and writes the result to a destination path, which may be the source itself.
 * The constructors store the paths, properties and log flag in static fields, so replaceVars on
 * any instance uses whichever settings were stored last. Each value passes through getWinFile,
 * which doubles backslashes or separators. An inner @[NAME] is resolved when the outer name is
 * unknown, and unresolved placeholders are kept as written. The result is buffered whole, missing
 * directories are created, and success is reported only when every placeholder resolved.
 */
package com.welnomex.instcommon;

import com.welnomex.common.log.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Properties;
import java.util.StringTokenizer;

public class SubstituteVariables {
  
  public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft\n\n"
    + "\n"
    + "(C) Copyright Examplesoft Inc. 2005 All Rights Reserved.\n"
    + "\n"
    + "US Government Users Restricted Rights - Use, duplication or\n"
    + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.\n"
    + "\n"
    + "@(#)22   1.1.1.2   installer-common/src/java/com/welnomex/instcommon/MSInputProperties.java, am_installer-common, claret 1/6/05 21:39:25\n";
  
  public static Log _log = new Log(SubstituteVariables.class,"InstallerLogMessages");
  
  /**
   * Static, not per instance: every constructor overwrites these, so creating a second object
   * changes what the first one reads, writes and looks up.
   */
  public static String orgFile;
  public static String destFile;
  
  public static boolean logErr = true; 
  
  public static final int RC_FAIL = 0;
  public static final int RC_SUCCESS = 1;
  
  public static Properties inputsProps = new Properties();
  
  /**
   * Set by the shorter constructors to the object they build; because all settings are static,
   * that object and the caller's share them.
   */
  public static SubstituteVariables substObj = null;
  
  // Variables default start and postfix
  public static String prefix = "@{";
  /**
   * replaceVars slices names with fixed offsets (start plus 2, end plus 1), so the prefix must
   * stay two characters and the postfix one; the nested @[ and ] markers are fixed separately.
   */
  public static String postfix = "}";
  
  
  /**
   * Source and destination are the same path, so the file is rewritten in place.
   */
  public SubstituteVariables(String sfile, Properties iprop) {
    substObj = new SubstituteVariables(sfile, sfile, iprop, true);
  }
  
  public SubstituteVariables(String sfile, Properties iprop, boolean logError) {
    substObj = new SubstituteVariables(sfile, sfile, iprop, logError);
  }
  
  public SubstituteVariables(String sfile, String dfile, Properties iprop) {
    substObj = new SubstituteVariables(sfile, dfile, iprop, true);
  }
  
  /**
   * The properties object is stored by reference; a null one makes the first lookup in replaceVars
   * throw.
   */
  public SubstituteVariables(String sfile, String dfile, Properties iprop, boolean logError) {
    orgFile = sfile;
    inputsProps = iprop;
    destFile = dfile;
    logErr = logError;
  }
  
  // Replaces @{VAR} (and a nested @[VAR] inside it) in non-comment lines with the property values
  public boolean replaceVars() {
    
    String fullString = "";
    String inputFile = orgFile;
    String turnVar = "";
    
    boolean startReplace = true;
    
    int startIndex = 0;
    int endIndex = 0;
    int startInner = 0;
    int endInner = 0;
    
    String outString = "";
    String oneLine = null;
    // Counts placeholders left unresolved; any nonzero count makes replaceVars return false even
    // though the output is still written.
    int notFound = 0;
    
    try
      {
    BufferedReader in = new BufferedReader(new FileReader(inputFile));
    
    
      while ((oneLine = in.readLine()) != null)
      {
          
          // Only a "#" in the first column marks a comment; such lines are copied unchanged, and
          // indented ones are still scanned.
          if (!(oneLine.startsWith("#"))) {
              startReplace = true;
              startIndex = 0;
              endIndex = 0;
              startInner = 0;
              endInner = 0;
              
              // Each pass searches the text after the last substitution, so a substituted value is
              // not scanned again and a value that holds its own placeholder cannot loop.
              while(startReplace) {
                  startIndex = oneLine.indexOf(prefix);
                  // When no prefix is found startIndex is -1, which indexOf treats as 0; the next
                  // check handles that case anyway.
                  endIndex = oneLine.indexOf(postfix, startIndex);
                  
                  // No complete placeholder remains, for example "a=@{X" with no closing brace, so
                  // the already processed text is joined back onto the rest and the line is
                  // finished.
                  if (startIndex == -1 || endIndex == -1) {
                      oneLine = outString+oneLine;
                      outString = "";
                      startIndex = 0;
                      endIndex = 0;
                      startReplace = false;
                      
                  } else {
                      String prefix_str = oneLine.substring(0, startIndex);
                      // The name runs to the first "}" after "@{", so "@{A}}" looks up A and keeps
                      // the extra brace.
                      turnVar = oneLine.substring(startIndex+2, endIndex);                       
                      String postfix_str = oneLine.substring(endIndex+1,
                              oneLine.length());
                      // Normalize the separator in the Input File(Response/Silent)
                      String turnValue = getWinFile(inputsProps.getProperty(turnVar));
                    
                      // "0"+null is "0null", so a missing key and a value that is literally the
                      // text null are both treated as not found; an empty value is still
                      // substituted.
                      if (!(("0"+turnValue).equals(("0"+null)))) {
                        outString = outString+prefix_str+turnValue;
                        oneLine = postfix_str;
                      } else {
                          // The outer name is unknown, so an inner @[NAME] inside it may build the
                          // real key.
                          if (turnVar.indexOf("@[") > -1 &&
                                  turnVar.indexOf("]") > -1) {
                              
                              startInner = turnVar.indexOf("@[");
                              endInner = turnVar.indexOf("]");
                              String prefix_inner_str = turnVar.substring(0, startInner);
                              String inner_var = turnVar.substring(startInner+2, endInner);
                              String postfix_inner_str = turnVar.substring(endInner+1,
                                      turnVar.length());
                              // Normalize the separator in the Input File(Response/Silent)
                              String inner_turnValue = getWinFile(inputsProps.getProperty(inner_var));
                             
                              if (!(("0"+inner_turnValue).equals(("0"+null)))) {
                                  turnVar = prefix_inner_str +
                                          inner_turnValue +
                                          postfix_inner_str;
                                  // The line is rebuilt with the resolved key and scanned again.
                                  // For OS=win and DIR_win=C:\x, "p=@{DIR_@[OS]}" becomes
                                  // "p=@{DIR_win}", and the next pass puts in the DIR_win value.
                                  oneLine = prefix_str+
                                          prefix+turnVar+postfix+
                                          postfix_str;
                              } else {
                                  startIndex = startIndex + turnVar.length() +
                                          prefix.length() + postfix.length();
                                  // The unresolved placeholder, braces included, moves to the
                                  // output untouched and scanning resumes after it.
                                  outString = outString+
                                          oneLine.substring(0, endIndex+1);
                                  oneLine = oneLine.substring(endIndex+1, oneLine.length());
                                  notFound++;
                                  Object[] args = { prefix+turnVar+postfix, inputFile };
                                  if(logErr) {
                                    _log.error("VAR_NOT_FOUND", args);
                                  }
                              }
                          } else {
                              startIndex = startIndex + turnVar.length() +
                                prefix.length() + postfix.length();
                              outString = outString+oneLine.substring(0, endIndex+1);
                              oneLine = oneLine.substring(endIndex+1, oneLine.length());
                            notFound++;
                            Object[] args = { prefix+turnVar+postfix, inputFile };
                            if(logErr) {
                              _log.error("VAR_NOT_FOUND", args);
                            }
                          }
                      }
                  }
              }
          }
          // Every line is written with "\n", whatever terminator it had, including a last line
          // that had none.
          fullString = fullString+oneLine+"\n";
      }
      // The whole input is read and closed before the destination is opened, which is what lets
      // source and destination be the same file.
      in.close();
      
      File dFile = null;
      // Make sure the destination file and its parent directory exist
      try {
         dFile = new File(destFile);
         if(!dFile.exists()){
            File parentDir = dFile.getParentFile();
            if(parentDir != null && !parentDir.exists()){
               // If the directory cannot be created, replaceVars returns false before anything is
               // written.
               if(false == parentDir.mkdirs()){
                  _log.error("ERROR", "Failed to make a directory " +parentDir);
                  return false;
               }
            }
            dFile.createNewFile();
         }
      } catch (IOException ex) {
         _log.error("ERROR", ex);
         return false;
      }
      
      // FileWriter truncates the destination, and the buffered text replaces it entirely.
      PrintWriter out = new PrintWriter(new FileWriter(dFile.getAbsolutePath()));
      out.print(fullString);
      out.close();
      // Both branches have already written the file; the return value only reports whether every
      // placeholder resolved.
      if (notFound == 0) {
    	  Object[] args = { orgFile, dFile };
          _log.info("MODIFIED_PASS", args);
          _log.info("INFO", "\n");
          return true;
      } else {
    	  Object[] args = { orgFile, dFile, notFound+"" };
          if(logErr) {
            _log.info("MODIFIED_FAIL", args);
          } else {
            _log.info("INFO", "File "+orgFile+" is modified and copied to a file "+dFile);
          }
          _log.info("INFO", "\n");
          return false;
      }
    
      } catch (FileNotFoundException e) {
          // Reached when the source is missing or the destination cannot be opened for writing; it
          // is logged under a different key from other I/O errors.
          _log.error("ERROR", e);
          return false;
      } catch (IOException e) {
          _log.error("IOEXCEPTION", e);
          return false;
      }
  }
  
  /**
   * Returns null or empty input as given. Otherwise, outside Windows it doubles each backslash
   * through putTwoBackSlashes, and on Windows it doubles each file.separator character, so C:\a\b
   * becomes C:\\a\\b on both.
   */
  public String getWinFile(String file) {
     
      if (file != null && !file.equals("")) {
      
          if (!System.getProperty("os.name").toString().toLowerCase().startsWith("windows")) {
              if (file.indexOf("\\") > -1) {
                  return putTwoBackSlashes(file);
              } else {
                  return file;
              }
          } else {
      	
	      // A value with no separator is returned unchanged.
	      if (file.indexOf(System.getProperty("file.separator")) > -1) {      		
	          String installPath = file;
	          String search = System.getProperty("file.separator");
	          String replace = search+search;
	          
	          String new_path = "";
	          
	          // The separators come back as tokens, so each one is doubled where it stands, leading,
	          // trailing or repeated.
	          StringTokenizer st = new StringTokenizer(installPath, search, true);
	          while (st.hasMoreTokens()) {
	              String tmpString = st.nextToken().toString();
	              if (tmpString.equals(search)) {
	                  new_path = new_path+replace;
	              } else {
	                  new_path = new_path+tmpString;
	              }
	          }
	          
	          return new_path;
	      } else {
	          return file;
	      }
          }
      } else {
          return file;
      }
  }

  /**
   * Doubles every backslash and returns text without one unchanged, so a\b\\c becomes a\\b\\\\c; a
   * null argument throws at the first indexOf.
   */
  public static String putTwoBackSlashes(String file) {
      String search = "\\";
      String installPath = file;
      
      if (file.indexOf(search) > -1) {
          String replace = search+search;
          
          String new_path = "";
          
          // The backslashes come back as tokens, so each one is doubled where it stands, leading,
          // trailing or repeated.
          StringTokenizer st = new StringTokenizer(installPath, search, true);
          while (st.hasMoreTokens()) {
              String tmpString = st.nextToken().toString();
              if (tmpString.equals(search)) {
                  new_path = new_path+replace;
              } else {
                  new_path = new_path+tmpString;
              }
          }
          
          return new_path;
      } else {
          return installPath;
      }
  }

}
