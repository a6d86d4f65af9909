<%@ include file="/jsp/common.jspf" %>
<%@ page import="com.torvevia.lcm.admin.IAdminSystem,com.torvevia.lcm.admin.BWSystem" %>
<%-- Systems (PageConstants.MANAGE_SYSTEMS). The forward passes the action's answer as result;
     the failures leave their message in lcmSessionData.errorMessage. --%>
<%
	String result = request.getParameter("result");
	boolean failed = "systemNotFound".equals(result) || "invalidPortNumber".equals(result) || "systemNotSelected".equals(result);
	// /updateSystem answers displayNamePresent whether it stored the edit or refused it: it refused
	// when another system holds the display name posted.
	if ("displayNamePresent".equals(result) && sd != null && sd.lcmEngine != null) {
		for (IAdminSystem other : sd.lcmEngine.getAdminManager().getAdminSystems().values()) {
			failed |= other.getDisplayName().equalsIgnoreCase(request.getParameter("displayName"))
				&& !(other.getHostName().equalsIgnoreCase(request.getParameter("hostName"))
					&& String.valueOf(other.getPortNumber()).equals(request.getParameter("portNumber")));
		}
	}
%>
<html><head><title>LCM - Systems</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a> | <a href="<%= ctx %>/help/en/html/topic8.html">Help</a></p>
<h1>Systems</h1>
<% if (failed && sd != null) { %><p><%= h(sd.errorMessage) %></p><% } %>
<% if (sd == null || sd.lcmEngine == null) { %><p>You are not logged on.</p><% } else { try { %>
<p><a href="<%= ctx %>/jsp/adminTools/AddSystem.jsp">Add a system</a> | <a href="<%= ctx %>/jsp/adminTools/AddBWSystem.jsp">Add a BW system</a></p>
<table border="1"><tr><th>Remove</th><th>Origin</th><th>Host</th><th>Port</th><th>Display name</th><th>Description</th><th></th></tr>
<% for (IAdminSystem system : sd.lcmEngine.getAdminManager().getAdminSystems().values()) {
	String key = system.getHostName() + "|" + system.getPortNumber(); %>
<tr><td><input type="checkbox" form="remove" name="pick" value="<%= h(key) %>"></td>
<td><input type="checkbox" form="origin" name="pick" value="<%= h(key + "|" + system.getDisplayName()) %>"<%= system.isOrigin() ? " checked" : "" %>></td>
<td><%= h(system.getHostName()) %></td>
<td colspan="4"><form method="post" action="<%= ctx %>/updateSystem.do"><input type="hidden" name="hostName" value="<%= h(system.getHostName()) %>">
<input type="hidden" name="portNumber" value="<%= system.getPortNumber() %>"><%= system.getPortNumber() %> <input name="displayName" value="<%= h(system.getDisplayName()) %>">
<input name="systemDescription" value="<%= h(system.getSystemDescription()) %>">
<select name="hddhostName"><option value="false">not origin</option><option value="true"<%= system.isOrigin() ? " selected" : "" %>>origin</option></select>
<input type="submit" value="Update"></form></td></tr>
<% } %>
</table>
<form id="remove" method="post" action="<%= ctx %>/removeSystem.do" onsubmit="return lcmJoin(this, 'pick', 'deleteSystem')">
<input type="hidden" name="deleteSystem"><input type="submit" value="Remove the checked systems"></form>
<form id="origin" method="post" action="<%= ctx %>/updatesystemorigin.do" onsubmit="return lcmJoin(this, 'pick', 'hddhostName')">
<input type="hidden" name="hddhostName"><input type="submit" value="Save the origin systems"></form>
<h2>BW systems</h2>
<form method="post" action="<%= ctx %>/removeBWSystem.do" onsubmit="return lcmJoin(this, 'pick', 'deleteSystem')">
<input type="hidden" name="deleteSystem">
<table border="1"><tr><th></th><th>SID</th><th>Host</th><th>System number</th><th>Client</th><th>User</th></tr>
<% for (BWSystem bw : sd.lcmEngine.getAdminManager().getBWAdminSystems().values()) { %>
<tr><td><input type="checkbox" name="pick" value="<%= h(bw.getHostBWSID()) %>"></td><td><%= h(bw.getHostBWSID()) %></td>
<td><%= h(bw.getHostBWName()) %></td><td><%= h(bw.getSystemNumber()) %></td><td><%= h(bw.getBWClient()) %></td><td><%= h(bw.getBWUser()) %></td></tr>
<% } %>
</table><input type="submit" value="Remove the checked BW systems"></form>
<form method="post" action="<%= ctx %>/updateBWSystem.do">SID <input name="hostBWSID"> host <input name="hostBWName">
system number <input name="systemNumber" size="3"> client <input name="client" size="3"> user <input name="user">
password <input type="password" name="password"> language <input name="language" size="2">
<input type="submit" value="Update the BW system"></form>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
