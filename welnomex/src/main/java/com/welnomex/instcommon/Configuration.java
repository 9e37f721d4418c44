/*
 * Carries parsed settings to the code that applies them: every setter stores its argument as
 * given, every getter hands back that same reference, and nothing is checked, copied or defaulted,
 * so a field left unset reads as null.
 */
package com.welnomex.instcommon;

import java.util.Vector;

/**
 * The configuration of one application server read from a configuration file: the OS and app
 * server it is for, single or cluster installation, the data collector's home, and one Vector of
 * Parameter for each section.
 */
public class Configuration {

     /**
      * The fields have no access modifier, so other classes of com.welnomex.instcommon can read or
      * change them directly, bypassing the accessors.
      */
     String os;
     String osVersion;
     String appServer;
     String appServerVersion;
     String singleOrCluster;
     /**
      * ApplyConfig.main fills this with its third argument, the data collector's home, after
      * ConfigParser has returned the configuration.
      */
     String cyHome;
     /**
      * These are raw Vectors, so nothing stops an element other than a Parameter from being added,
      * and a caller that casts each element to Parameter then fails with ClassCastException.
      */
     Vector jvmArgs;
     Vector envVars;
     Vector sysProps;
     Vector custServs;
     Vector pmiSets;
     Vector pmiCustom;
     Vector sharedLib;
     Vector classPath;
     Vector securityPolicy;

     public String getOs() {
          return os;
     }

     public void setOs(String os) {
          this.os = os;
     }

     public String getOsVersion() {
          return osVersion;
     }

     public void setOsVersion(String osVersion) {
          this.osVersion = osVersion;
     }

     public String getAppServer() {
          return appServer;
     }

     public void setAppServer(String appServer) {
          this.appServer = appServer;
     }

     public String getAppServerVersion() {
          return appServerVersion;
     }

     public void setAppServerVersion(String appServerVersion) {
          this.appServerVersion = appServerVersion;
     }

     public String getSingleOrCluster() {
          return singleOrCluster;
     }

     public void setSingleOrCluster(String singleOrCluster) {
          this.singleOrCluster = singleOrCluster;
     }

     public String getCyHome() {
          return cyHome;
     }

     public void setCyHome(String cyHome) {
          this.cyHome = cyHome;
     }

     /**
      * The stored Vector itself is returned, as by each Vector getter here, so adding to or
      * removing from it also changes this configuration's section.
      */
     public Vector getJvmArgs() {
          return jvmArgs;
     }

     /**
      * A null argument is kept, and getJvmArgs then returns null rather than an empty Vector.
      */
     public void setJvmArgs(Vector jvmArgs) {
          this.jvmArgs = jvmArgs;
     }

     public Vector getEnvVars() {
          return envVars;
     }

     public void setEnvVars(Vector envVars) {
          this.envVars = envVars;
     }

     public Vector getSysProps() {
          return sysProps;
     }

     public void setSysProps(Vector sysProps) {
          this.sysProps = sysProps;
     }

     public Vector getCustServs() {
          return custServs;
     }

     public void setCustServs(Vector custServs) {
          this.custServs = custServs;
     }

     public Vector getPmiSets() {
          return pmiSets;
     }

     public void setPmiSets(Vector pmiSets) {
          this.pmiSets = pmiSets;
     }

     public Vector getPmiCustom() {
          return pmiCustom;
     }

     public void setPmiCustom(Vector pmiCustom) {
          this.pmiCustom = pmiCustom;
     }

     public Vector getSharedLib() {
          return sharedLib;
     }

     public void setSharedLib(Vector sharedLib) {
          this.sharedLib = sharedLib;
     }

     public Vector getClassPath() {
          return classPath;
     }

     public void setClassPath(Vector classPath) {
          this.classPath = classPath;
     }

     public Vector getSecurityPolicy() {
          return securityPolicy;
     }

     public void setSecurityPolicy(Vector securityPolicy) {
          this.securityPolicy = securityPolicy;
     }
}
