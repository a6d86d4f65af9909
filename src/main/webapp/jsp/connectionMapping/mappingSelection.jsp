<%@ include file="/jsp/common.jspf" %>
<%-- PageConstants.MAPPING_SELECTION: which kind of mapping to open. --%>
<html><head><title>LCM - Mappings</title></head><body>
<h1>Mappings</h1>
<ul><li><a href="<%= ctx %>/showConnectionMappings.do">Connections</a></li>
<li><a href="<%= ctx %>/showQaaWSMappings.do">QaaWS</a></li>
<li><a href="<%= ctx %>/showCrystalReportMappings.do">Crystal reports</a></li>
<li><a href="<%= ctx %>/showFederationConnectionMappings.do">Federation connections</a></li></ul>
<p><a href="<%= ctx %>/jsp/Mapping/NewPromote.jsp">Back to the promotion</a> | <a href="<%= ctx %>/help/en/html/topic28.html">Help</a></p>
</body></html>
