<%@ include file="/jsp/common.jspf" %>
<%-- securityDependenciesDetermined: lcmSessionData.securityDependencies, resource -> its
     security dependencies. --%>
<html><head><title>LCM - Security dependencies</title></head><body>
<p><a href="<%= ctx %>/jsp/Mapping/NewPromote.jsp">Back to the promotion</a></p>
<h1>Security dependencies</h1>
<% if (sd != null && sd.securityDependencies != null) { try {
	for (Object entry : sd.securityDependencies.entrySet()) {
		Map.Entry<?, ?> e = (Map.Entry<?, ?>) entry; %>
<h2><%= h(e.getKey() instanceof IInfoObject ? ((IInfoObject) e.getKey()).getTitle() : e.getKey()) %></h2>
<table border="1"><%= e.getValue() instanceof Collection ? objectRows((Collection<?>) e.getValue(), null) : h(e.getValue()) %></table>
<% } } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
