<%@ include file="/jsp/common.jspf" %>
<%-- secondLevelResourcesCalculated: second-level external (BW) resources of the job. --%>
<html><head><title>LCM - External resources</title></head><body>
<p><a href="<%= ctx %>/jsp/Mapping/NewPromote.jsp">Back to the promotion</a></p>
<h1>External resources</h1>
<% if (sd != null) { try { %>
<table border="1"><tr><th></th><th>Title</th><th>Kind</th><th>CUID</th></tr>
<%= objectRows(sd.secondLevelSelectedExternalBIResources, null) %></table>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
