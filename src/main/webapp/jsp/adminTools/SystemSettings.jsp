<%@ include file="/jsp/common.jspf" %>
<%@ page import="com.torvevia.lcm.admin.IAdminSystem" %>
<%-- Rollback settings (systemSettingsSet): AdminToolsForm.rollBackSystems holds host:port of the
     systems with rollback on. --%>
<html><head><title>LCM - Rollback settings</title></head><body>
<p><a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a></p>
<h1>Rollback settings</h1>
<% if (sd != null && sd.lcmEngine != null) { try { %>
<form method="post" action="<%= ctx %>/systemSettings.do">
<% for (IAdminSystem system : sd.lcmEngine.getAdminManager().getAdminSystems().values()) { %>
<input type="checkbox" name="rollBackSystems" value="<%= h(system.getHostName() + ":" + system.getPortNumber()) %>"<%=
		system.isRollBackEnabled() ? " checked" : "" %>> <%= h(system.getDisplayName()) %><br>
<% } %>
<input type="submit" value="Save"> <button formaction="<%= ctx %>/saveSystemSettingsAndClose.do">Save and close</button></form>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
