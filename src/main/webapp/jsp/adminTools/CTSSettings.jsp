<%@ include file="/jsp/common.jspf" %>
<%-- CTS+ web service (updatedWebserviceSettings); WebServiceSettingsForm. --%>
<html><head><title>LCM - CTS+ web service</title></head><body>
<p><a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a></p>
<h1>CTS+ web service</h1>
<% if (sd != null && sd.lcmEngine != null) { try { %>
<% com.torvevia.lcm.cts.CTSWebServiceSettings saved = sd.lcmEngine.getAdminManager().getWebServiceAuthentication(); %>
<p>Current end point: <%= h(sd.lcmEngine.getAdminManager().getCTSWebServiceURLWithoutRightCheck()) %></p>
<p>Current user: <%= saved == null ? "" : h(saved.getUserName()) %></p>
<form method="post" action="<%= ctx %>/updateWebServiceSettings.do">
End point <input name="webserviceEndPoint" size="60"><br>User <input name="webserviceUser"><br>
Password <input type="password" name="webservicePassword"><br><input type="submit" value="Save"></form>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
