/*
 * Describes one access rule: a threat name, a check flag, a list of handle strings, and parameters
 * holding a version.
 */
package com.zenraria.emmsdk.base.model;

import java.util.ArrayList;
import java.util.List;

public class AppAccessModuleBean {

   public String threatName;
   public boolean check;
   public List<String> handle;
   public LimitParam params;

   /**
    * Creating the list and parameters here keeps toString from failing on a freshly built bean.
    */
   public AppAccessModuleBean() {
      handle = new ArrayList<String>();
      params = new LimitParam();
   }

   /**
    * As a non-static inner class, a LimitParam can only be created through an enclosing bean
    * instance.
    */
   public class LimitParam {
      public String version;

      @Override
      public String toString() {
         return "LimitParam { version = " + version
          + "}";
      }
   }

   @Override
   public String toString() {
      return "limit {" +
       ", threatName = " + threatName +
       ", check = " + check +
       ", handle = " + handle.toString() +
       ", params = " + params.toString() +
       "}";
   }
}
