<%@ include file="/jsp/common.jspf" %>
<%-- BWHistoryCalculated: the external (BW) resources kept with the job instances. --%>
<html><head><title>LCM - BW history</title></head><body>
<p><a href="<%= ctx %>/historyJob.do">History</a></p>
<h1>BW history</h1>
<% if (sd != null && sd.retrievedPersistedExternalBIResources != null) { try {
	for (Map.Entry<String, ? extends Collection<?>> e : sd.retrievedPersistedExternalBIResources.entrySet()) { %>
<h2><%= h(e.getKey()) %></h2>
<table border="1"><tr><th></th><th>Title</th><th>Kind</th><th>CUID</th></tr><%= objectRows(e.getValue(), null) %></table>
<% } } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
