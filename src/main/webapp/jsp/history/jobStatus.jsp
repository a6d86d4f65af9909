<%@ include file="/jsp/common.jspf" %>
<%@ include file="/jsp/history/instanceRun.jspf" %>
<%-- jobStatus: status and result of a job or instance (lcmSessionData.jobStatus, testJobStatus). --%>
<html><head><title>LCM - Job status</title></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a> | <a href="<%= ctx %>/historyJob.do">History</a></p>
<h1>Job status</h1>
<% if (sd != null) { %>
<p>Job: <%= h(sd.promoteJob == null ? null : sd.promoteJob.getTitle()) %></p>
<p>Status: <%= h(sd.jobStatus) %></p>
<% if (sd.promoteJob != null && sd.promoteJob.isInstance()) { %>
<table border="1"><tr><th>Schedule status</th><th>Scheduled for</th><th>Started</th><th>Ended</th></tr><tr><%= runCells(sd.promoteJob) %></tr></table><% } %>
<pre><%= h(sd.testJobStatus) %></pre>
<% } %>
</body></html>
