<%-- Stand-in for the sign-out of the larger office system, which is not rebuilt: ends the session. --%>
<%@ page contentType="text/plain; charset=UTF-8" %><% session.invalidate(); %>signed out
