package com.welnomex.instcommon;

/**
 * One setting of a configuration section: its name and value, the class it belongs to, and the
 * place (append, prepend or replace) where the value goes in the server's existing value.
 */
public class Parameter {

     String name;
     String value;
     String className;
     String place;

     public String getName() {
          return name;
     }

     public void setName(String name) {
          this.name = name;
     }

     public String getValue() {
          return value;
     }

     public void setValue(String value) {
          this.value = value;
     }

     public String getClassName() {
          return className;
     }

     public void setClassName(String className) {
          this.className = className;
     }

     public String getPlace() {
          return place;
     }

     public void setPlace(String place) {
          this.place = place;
     }
}
