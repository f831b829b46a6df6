/*
 * Reads rows of OA_SX over the caller's DataConn into a DataList of column-name maps. The caller's
 * where text is appended to the query as it stands. Any failure is printed, and the rows gathered
 * so far are returned, possibly none.
 */
package com.ijipin.property;

import com.ijipin.database.DataConn;
import com.ijipin.database.DataList;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.HashMap;

public class Module
{
   private DataConn dataConn;

   public Module(DataConn dataConn)
   {
      this.dataConn = dataConn;
   }

   // the modules of OA_SX that match where, a condition such as "SXLM=1 order by SXSX"
   public DataList getList(String where)
   {
      DataList list = new DataList();
      try
      {
         Statement localStatement = this.dataConn.getConnection().createStatement();
         // where must not be empty, or the query text ends at WHERE.
         ResultSet localResultSet = localStatement.executeQuery("SELECT * FROM OA_SX WHERE " + where);
         ResultSetMetaData localMetaData = localResultSet.getMetaData();
         while (localResultSet.next())
         {
            HashMap row = new HashMap();
            for (int i = 1; i <= localMetaData.getColumnCount(); i++)
            {
               // Keys are the column names the metadata reports, and values are what getObject
               // returns, null for SQL NULL.
               row.put(localMetaData.getColumnName(i), localResultSet.getObject(i));
            }
            list.add(row);
         }
         localResultSet.close();
         localStatement.close();
      }
      catch (Exception localException)
      {
         System.out.println(localException.toString());
      }
      return list;
   }
}
