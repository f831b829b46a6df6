/*
 * Holds one bar's LMID and LMMC as read from OA_LM by Bar.getInfor; there are no setters.
 */
package com.ijipin.system;

// one bar of OA_LM, kept in session attribute "BarInfor"
public class BarInfor
{
   private int LMID;
   private String LMMC;

   public BarInfor(int LMID, String LMMC)
   {
      this.LMID = LMID;
      this.LMMC = LMMC;
   }

   public int getLMID()
   {
      return this.LMID;
   }

   public String getLMMC()
   {
      return this.LMMC;
   }
}
