<%@ include file="/jsp/common.jspf" %>
<%@ page isErrorPage="true" %>
<html><head><title>LCM - Server error</title></head><body>
<h1>Server error</h1>
<pre><%= h(exception == null ? request.getAttribute("javax.servlet.error.message") : exception) %></pre>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a> | <a href="<%= ctx %>/jsp/logon.jsp">Log on</a></p>
</body></html>
