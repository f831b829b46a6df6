/*
 * Tells whether an employee manages a bar by looking for a row with that YGID and LMID in
 * OA_LMGLY, over the caller's DataConn.
 */
package com.ijipin.system;

import com.ijipin.database.DataConn;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class Right
{
   private DataConn dataConn;

   public Right(DataConn dataConn)
   {
      this.dataConn = dataConn;
   }

   public boolean isBarManager(int ygid, int lmid)
   {
      boolean manager = false;
      try
      {
         PreparedStatement localStatement = this.dataConn.getConnection().prepareStatement("SELECT 1 FROM OA_LMGLY WHERE YGID=? AND LMID=?");
         localStatement.setInt(1, ygid);
         localStatement.setInt(2, lmid);
         ResultSet localResultSet = localStatement.executeQuery();
         // Any matching row means manager; a failed query is printed and leaves the answer false.
         manager = localResultSet.next();
         localResultSet.close();
         localStatement.close();
      }
      catch (Exception localException)
      {
         System.out.println(localException.toString());
      }
      return manager;
   }
}
