<%@ include file="/jsp/common.jspf" %>
<%@ page import="com.crystaldecisions.sdk.plugin.desktop.report.IReport,com.crystaldecisions.sdk.plugin.desktop.common.IReportProcessingInfo,com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon" %>
<%-- Mappings of the job being promoted. pageName (set by the show actions) tells which kind:
     connectionMapping, qaaWSMapping, crystalReportMapping or FederationConnectionMapping. Source
     objects are in mappingSourceResourceList, destination ones in mappingDestinationResourceList. --%>
<html><head><title>LCM - Mappings</title></head><body>
<p><a href="<%= ctx %>/jsp/Mapping/NewPromote.jsp">Back to the promotion</a> |
<a href="<%= ctx %>/showConnectionMappings.do">Connections</a> | <a href="<%= ctx %>/showQaaWSMappings.do">QaaWS</a> |
<a href="<%= ctx %>/showCrystalReportMappings.do">Crystal reports</a> |
<a href="<%= ctx %>/showFederationConnectionMappings.do">Federation connections</a></p>
<% if (sd == null || sd.promoteJob == null) { %><p>No job is open for promotion.</p><% } else { try {
	String kind = sd.pageName == null ? "" : sd.pageName;
	boolean listMapping = kind.equals("connectionMapping") || kind.equals("qaaWSMapping");
	// a QaaWS is mapped to a destination's service URL, a connection to a destination's CUID
	boolean qaaws = kind.equals("qaaWSMapping");
	String save = kind.equals("qaaWSMapping") ? "saveQaaWSMappings" : "saveConnectionMappings";
	String close = kind.equals("qaaWSMapping") ? "saveQaawsMappingAndClose" : "saveConnectionMappingsAndClose";
	String edit = kind.equals("qaaWSMapping") ? "editQaaWsProperties.do?qaaWSCuidListForEdit="
			: kind.equals("crystalReportMapping") ? "editCrystalReportProperties.do?selectedResource="
			: kind.equals("FederationConnectionMapping") ? "editFederationConnectionProperties.do?selectedResource="
			: "editConnectionProperties.do?selectedResource=";
	List<Object> destinations = list(sd.mappingDestinationResourceList);
%>
<h1>Mappings (<%= h(kind) %>) of <%= h(sd.promoteJob.getTitle()) %></h1>
<form method="post" action="<%= ctx %>/<%= save %>.do">
<table border="1"><tr><th>Source</th><th>Kind</th><th><%= listMapping ? "Destination" : "" %></th><th></th></tr>
<%
	if (sd.mappingSourceResourceList != null) {
		for (Object item : sd.mappingSourceResourceList) {
			IInfoObject source = (IInfoObject) item;
			String cuid = h(source.getCUID());
%>
<tr><td><%= h(source.getTitle()) %></td><td><%= h(source.getKind()) %></td><td>
<% if (listMapping) { %><input type="hidden" name="sourceMappingResource" value="<%= cuid %>">
<select name="destinationMappingResource"><option value="nomapping">no mapping</option>
<option value="<%= qaaws ? "EditedCRD" : "crd" %>">the edited values</option>
<% for (Object d : destinations) { IInfoObject destination = (IInfoObject) d; %>
<option value="<%= h(qaaws ? destination.properties().getString("SI_SERVICE_URL") : destination.getCUID()) %>"><%= h(destination.getTitle()) %></option><% } %></select><% } %>
</td><td><% if (source instanceof IReport) {
	for (Object logon : ((IReportProcessingInfo) ((IReport) source).getPluginProcessingInterface("CrystalReport")).getReportLogons()) {
		String server = ((IReportLogon) logon).getServerName(); %>
<a href="<%= ctx %>/<%= edit %><%= cuid %>|<%= h(server) %>">Edit <%= h(server) %>/<%= h(((IReportLogon) logon).getDatabaseName()) %></a>
<% } } else { %><a href="<%= ctx %>/<%= edit %><%= cuid %>">Edit</a><% } %></td></tr>
<%
		}
	}
%>
</table>
<% if (listMapping) { %><input type="submit" value="Save"> <button formaction="<%= ctx %>/<%= close %>.do">Save and close</button><% } %>
</form>
<h2>Mappings kept for this promotion</h2>
<ul><% if (sd.sourceMappingCRDList != null) { for (Object crd : sd.sourceMappingCRDList) { %><li><%= h(crd) %></li><% } } %></ul>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
