<%@ include file="/jsp/common.jspf" %>
<%-- Edit page of one mapping; type comes from the forward: connection (connectionForEdit),
     voyager (a CommonConnection), qaaws (qaaWSObjectListForEdit), crystal
     (vCrystalObjectListForEdit, CrystalReportPropertiesForm) or federation
     (FederationConnectionForEdit). --%>
<html><head><title>LCM - Edit mapping</title></head><body>
<p><a href="<%= ctx %>/jsp/connectionMapping/mappingViewer.jsp">Back to the mappings</a></p>
<% if (sd == null) { %><p>You are not logged on.</p><% } else { try {
	String type = request.getParameter("type");
	// a QaaWS and a Crystal report page name their objects below the heading
	IInfoObject edited = "federation".equals(type) ? sd.FederationConnectionForEdit
			: "qaaws".equals(type) || "crystal".equals(type) ? null : sd.connectionForEdit;
	String cuid = edited == null ? "" : edited.getCUID();
%>
<h1>Edit mapping<%= edited == null ? "" : " of " + h(edited.getTitle()) %></h1>
<% if ("connection".equals(type)) { %>
<form method="post" action="<%= ctx %>/saveConnectionCRD.do"><input type="hidden" name="cuid" value="<%= h(cuid) %>">
Title <input name="title" value="<%= h(edited == null ? null : edited.getTitle()) %>"><br>
Server <input name="server"><br>Data source <input name="dataSource"><br>Database (RDBMS) <input name="rdbms"><br>
Network layer <input name="networkLayer"><br>User <input name="userName"><br>Password <input type="password" name="password"><br>
<input type="submit" value="Save"></form>
<% } else if ("voyager".equals(type)) { %>
<form method="post" action="<%= ctx %>/saveVoyagerConnectionCRD.do"><input type="hidden" name="cuid" value="<%= h(cuid) %>">
<% for (int i = 0; i < 4; i++) { %>Property <input name="propertyArray"> value <input name="propertyArray"><br><% } %>
<input type="submit" value="Save"></form>
<% } else if ("qaaws".equals(type)) { %>
<ul><% if (sd.qaaWSObjectListForEdit != null) { for (Object q : sd.qaaWSObjectListForEdit) { %>
<li><%= h(q instanceof IInfoObject ? ((IInfoObject) q).getTitle() : q) %></li><% } } %></ul>
<form method="post" action="<%= ctx %>/saveQaaWSCRD.do">New service URL <input name="serviceURL" size="60">
<input type="submit" value="Save"></form>
<% } else if ("crystal".equals(type)) { %>
<p><%= h(sd.EditCRTitle) %></p>
<form method="post" action="<%= ctx %>/saveCrystalReportMappings.do"><input type="hidden" name="cuid" value="<%= h(sd.EditCRCUID) %>">
<table border="1"><tr><th>Report</th><th>Old server/database</th><th>Server</th><th>Database</th><th>User</th><th>Password</th></tr>
<%
	String[] oldNames = sd.EditOldDbName == null ? new String[0] : sd.EditOldDbName.replaceFirst("^,", "").split(",");
	int row = 0;
	if (sd.vCrystalObjectListForEdit != null) {
		for (Object report : sd.vCrystalObjectListForEdit) {
%>
<tr><td><%= h(report instanceof IInfoObject ? ((IInfoObject) report).getTitle() : report) %></td>
<td><input name="oldServerDatabaseName" value="<%= h(row < oldNames.length ? oldNames[row] : "") %>"></td>
<td><input name="serverName"></td><td><input name="databaseName"></td><td><input name="userName"></td>
<td><input type="password" name="password"></td></tr>
<%
			row++;
		}
	}
%>
</table><input type="submit" value="Save"></form>
<% } else if ("federation".equals(type)) { %>
<form method="post" action="<%= ctx %>/saveFederationConnectionMappings.do"><input type="hidden" name="cuid" value="<%= h(cuid) %>">
Service URL <input name="serviceURL" size="60"><br>Cluster <input name="clusterName"><br>User <input name="userName"><br>
Password <input type="password" name="password"><br>Authentication <input name="authType" value="secEnterprise"><br>
<input type="submit" value="Save"></form>
<% } %>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
