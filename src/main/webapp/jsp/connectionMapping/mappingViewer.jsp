<%@ include file="/jsp/common.jspf" %>
<%@ page import="com.crystaldecisions.sdk.plugin.desktop.report.IReport,com.crystaldecisions.sdk.plugin.desktop.common.IReportProcessingInfo,com.crystaldecisions.sdk.plugin.desktop.common.IReportLogon,
    com.torvevia.lcm.overrides.ConflictResolutionData,com.torvevia.lcm.overrides.QaaWSCRD" %>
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
<% if (listMapping) {
	// the stored choice: a destination's CUID or service URL, else the edited values, else none
	String chosen = "nomapping";
	for (Object stored : sd.sourceMappingCRDList == null ? Collections.emptyList() : sd.sourceMappingCRDList) {
		ConflictResolutionData crd = (ConflictResolutionData) stored;
		if (source.getCUID().equals(crd.getSourceObject())) {
			chosen = crd instanceof QaaWSCRD ? ((QaaWSCRD) crd).getServiceURL() : crd.getDestObject() == null ? "crd" : (String) crd.getDestObject();
		}
	}
	StringBuilder options = new StringBuilder();
	boolean destinationChosen = false;
	for (Object d : destinations) {
		IInfoObject destination = (IInfoObject) d;
		String value = qaaws ? destination.properties().getString("SI_SERVICE_URL") : destination.getCUID();
		boolean mine = value != null && value.equals(chosen);
		destinationChosen |= mine;
		options.append("<option value=\"" + h(value) + "\"" + (mine ? " selected" : "") + ">" + h(destination.getTitle()) + "</option>");
	} %><input type="hidden" name="sourceMappingResource" value="<%= cuid %>">
<select name="destinationMappingResource"><option value="nomapping">no mapping</option>
<option value="<%= qaaws ? "EditedCRD" : "crd" %>"<%= destinationChosen || "nomapping".equals(chosen) ? "" : " selected" %>>the edited values</option>
<%= options %></select><% } %>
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
