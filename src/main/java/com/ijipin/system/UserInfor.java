/*
 * Plain bean of the signed-in employee's YGID, YGXM and BMMC, filled through its setters; until
 * then YGID is 0 and the strings are null.
 */
package com.ijipin.system;

// the signed-in employee, kept in session attribute "UserInfor"
public class UserInfor
{
   private int YGID;
   private String YGXM;
   private String BMMC;

   public int getYGID()
   {
      return this.YGID;
   }

   public void setYGID(int YGID)
   {
      this.YGID = YGID;
   }

   public String getYGXM()
   {
      return this.YGXM;
   }

   public void setYGXM(String YGXM)
   {
      this.YGXM = YGXM;
   }

   public String getBMMC()
   {
      return this.BMMC;
   }

   public void setBMMC(String BMMC)
   {
      this.BMMC = BMMC;
   }
}
