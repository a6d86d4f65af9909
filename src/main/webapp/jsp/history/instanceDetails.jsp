<%@ include file="/jsp/common.jspf" %>
<%-- jobInstanceDetails: the schedule of a job instance. --%>
<html><head><title>LCM - Instance details</title></head><body>
<p><a href="<%= ctx %>/historyJob.do">History</a></p>
<h1>Instance details</h1>
<% if (sd != null) { %>
<p>Job: <%= h(sd.promoteJob == null ? null : sd.promoteJob.getTitle()) %></p>
<p>Start: <%= h(sd.startDate) %><br>End: <%= h(sd.endDate) %><br>Recurrence: <%= h(sd.recurrenceMessage) %></p>
<% } %>
</body></html>
