/*
 * Looks up bars in OA_LM by LMID over the caller's DataConn; SJLM holds a bar's parent LMID. Both
 * lookups go through query, which prints any failure and treats it like a missing row.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Bar
{
   private DataConn dataConn;

   public Bar(DataConn dataConn)
   {
      this.dataConn = dataConn;
   }

   public BarInfor getInfor(int id)
   {
      String name = query("SELECT LMMC FROM OA_LM WHERE LMID=?", id);
      // A missing LMID gives null rather than a BarInfor.
      return name == null ? null : new BarInfor(id, name);
   }

   public String getParentBarName(int id)
   {
      String name = query("SELECT p.LMMC FROM OA_LM c JOIN OA_LM p ON p.LMID=c.SJLM WHERE c.LMID=?", id);
      // A bar with no parent, or an unknown id, gives an empty string, because the inner join then
      // finds no row.
      return name == null ? "" : name;
   }

   // the first column of the first row, null when there is none
   private String query(String sql, int id)
   {
      String value = null;
      try
      {
         PreparedStatement localStatement = this.dataConn.getConnection().prepareStatement(sql);
         localStatement.setInt(1, id);
         ResultSet localResultSet = localStatement.executeQuery();
         if (localResultSet.next())
         {
            value = localResultSet.getString(1);
         }
         localResultSet.close();
         localStatement.close();
      }
      catch (Exception localException)
      {
         System.out.println(localException.toString());
      }
      return value;
   }
}
