/*
 * Keeps one JDBC connection per instance, opened on demand from the classpath file db.properties
 * (driver, url, user, password). Every class given this instance shares that connection; after
 * close() the next getConnection() opens a new one.
 */
package com.ijipin.database;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

public class DataConn
{
   private Connection conn = null;

   // opens the database named in db.properties on first use and keeps that connection until close()
   public Connection getConnection() throws Exception
   {
      if (this.conn == null)
      {
         Properties localProperties = new Properties();
         InputStream localInputStream = DataConn.class.getResourceAsStream("/db.properties");
         localProperties.load(localInputStream);
         localInputStream.close();
         // Loads the named driver class so DriverManager can use it before the url is resolved.
         Class.forName(localProperties.getProperty("driver"));
         this.conn = DriverManager.getConnection(localProperties.getProperty("url"), localProperties.getProperty("user"), localProperties.getProperty("password"));
      }
      return this.conn;
   }

   public void close()
   {
      try
      {
         if (this.conn != null)
         {
            this.conn.close();
         }
      }
      catch (Exception localException)
      {
         System.out.println(localException.toString());
      }
      // Cleared even when closing failed, so a broken connection is never handed out again.
      this.conn = null;
   }
}
