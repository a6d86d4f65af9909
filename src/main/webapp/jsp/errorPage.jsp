<%@ include file="/jsp/common.jspf" %>
<%-- errorPage: the Actions store the message of the failure in lcmSessionData. --%>
<html><head><title>LCM - Error</title></head><body>
<h1>Error</h1>
<% if (sd == null) { %>
<p>Your LCM session has ended or was never opened.</p>
<% } else { %>
<pre><%= h(sd.errorMessage) %></pre>
<% } %>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a> | <a href="<%= ctx %>/jsp/logon.jsp">Log on</a></p>
</body></html>
