/*
 * Checks the key counter, the bar lookups and the manager check against the test database. The key
 * test expects no counter rows yet for TEST_A or TEST_B.
 */
package com.ijipin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ijipin.database.DataConn;
import com.ijipin.database.KeyGenerator;
import com.ijipin.system.Bar;
import com.ijipin.system.Right;

import org.junit.Test;

// the rules the page rests on, against the in-memory database of src/test/resources/db.properties
public class DatabaseTest
{
   @Test
   public void keysCountUpPerTable() throws Exception
   {
      KeyGenerator keys = KeyGenerator.getInstance();
      assertEquals(1, keys.getNextKey("TEST_A"));
      assertEquals(2, keys.getNextKey("TEST_A"));
      // Counters are kept per name, so TEST_B's first key leaves TEST_A to continue at 3.
      assertEquals(1, keys.getNextKey("TEST_B"));
      assertEquals(3, keys.getNextKey("TEST_A"));
   }

   @Test
   public void barsAndTheirManagers() throws Exception
   {
      DataConn conn = new DataConn();
      // Bar 2 has parent 1, bar 1 has none, and employee 7 manages only bar 2; the asserts below
      // check both sides of each lookup.
      conn.getConnection().createStatement().execute("insert into OA_LM (LMID,LMMC,SJLM) values (1,'总部',NULL),(2,'通知',1);"
            + "insert into OA_LMGLY (YGID,LMID) values (7,2)");
      Bar bar = new Bar(conn);
      assertEquals("通知", bar.getInfor(2).getLMMC());
      assertNull(bar.getInfor(3));
      assertEquals("总部", bar.getParentBarName(2));
      assertEquals("", bar.getParentBarName(1));
      Right right = new Right(conn);
      assertTrue(right.isBarManager(7, 2));
      assertFalse(right.isBarManager(7, 1));
      assertFalse(right.isBarManager(8, 2));
      conn.close();
   }
}
