<%@ include file="/jsp/common.jspf" %>
<%-- promotionStatus: the result of /testPromotion (request attribute attbTestPromote is set
     when the test ran to its end). --%>
<html><head><title>LCM - Test promotion</title></head><body>
<p><a href="<%= ctx %>/jsp/Mapping/NewPromote.jsp">Back to the promotion</a></p>
<h1>Test promotion</h1>
<% if (request.getAttribute("attbTestPromote") == null) { %><p>The test did not complete.</p><% } %>
<pre><%= h(sd == null ? null : sd.testJobStatus) %></pre>
</body></html>
