<%-- Stand-in for the sign-in of the larger office system, which is not rebuilt: signs in the employee that YGID, YGXM and BMMC name. --%>
<%@ page contentType="text/plain; charset=UTF-8" import="com.ijipin.system.UserInfor,com.ijipin.tool.Convert" %><%
UserInfor user = new UserInfor();
user.setYGID(Integer.parseInt(Convert.toZeroStr(request.getParameter("YGID"))));
user.setYGXM(request.getParameter("YGXM"));
user.setBMMC(request.getParameter("BMMC"));
session.setAttribute("UserInfor", user);
%>signed in: <%= user.getYGXM() %> [<%= user.getBMMC() %>], YGID <%= user.getYGID() %>
