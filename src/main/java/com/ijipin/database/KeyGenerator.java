/*
 * Issues integer keys per table name from the counter table OA_ZJ, through one shared instance
 * that owns its own DataConn. Being synchronized, two threads of this JVM never read the same last
 * value.
 */
package com.ijipin.database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class KeyGenerator
{
   private static KeyGenerator instance = new KeyGenerator();
   private DataConn dataConn = new DataConn();

   public static KeyGenerator getInstance()
   {
      return instance;
   }

   // the next key of that table, 1, 2, 3..., counted in OA_ZJ so that a restart goes on from the last one
   public synchronized int getNextKey(String table) throws Exception
   {
      PreparedStatement localStatement = this.dataConn.getConnection().prepareStatement("SELECT ZJZ FROM OA_ZJ WHERE BM=?");
      localStatement.setString(1, table);
      ResultSet localResultSet = localStatement.executeQuery();
      int key = localResultSet.next() ? localResultSet.getInt(1) + 1 : 1;
      localResultSet.close();
      localStatement.close();
      // Key 1 means no row was read, so a row is inserted; otherwise the existing row is updated.
      // Both statements bind the key first and the table name second.
      localStatement = this.dataConn.getConnection().prepareStatement(key == 1 ? "insert into OA_ZJ (ZJZ,BM) values (?,?)" : "update OA_ZJ set ZJZ=? WHERE BM=?");
      localStatement.setInt(1, key);
      localStatement.setString(2, table);
      localStatement.execute();
      localStatement.close();
      return key;
   }
}
