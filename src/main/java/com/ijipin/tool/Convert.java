/*
 * Static text helpers: a null or empty string becomes "0", and a Date becomes 24-hour text in the
 * JVM's default time zone.
 */
package com.ijipin.tool;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Convert
{
   public static String toZeroStr(String str)
   {
      return (str == null || str.length() == 0) ? "0" : str;
   }

   public static String dateToString(Date date)
   {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
   }
}
