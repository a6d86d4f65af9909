<%@ include file="/jsp/common.jspf" %>
<%@ include file="/jsp/history/instanceRun.jspf" %>
<%-- recurringHistoryOpened and the pause/resume/delete results: recurring and pending instances
     of the job. /scheduleJob sends a rescheduled instance back here while pageName is
     "recurringHistory". --%>
<html><head><title>LCM - Recurring instances</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<% if (sd == null) { %><p>You are not logged on.</p><% } else { try {
	String jobCUID = request.getParameter("selectedListNode");
	if (jobCUID == null && sd.newJob != null) {
		jobCUID = sd.newJob.getCUID();
	}
	// openJobForSchedule and scheduleJob tell this page by this page name.
	sd.pageName = "recurringHistory";
%>
<h1>Recurring instances</h1>
<% if (jobCUID == null) { %><p>No job is selected.</p><% } else { %>
<form method="post" action="<%= ctx %>/pauseRecurringInstances.do" onsubmit="return lcmJoin(this, 'pick', 'selectedRecurringCUIDs')">
<input type="hidden" name="selectedRecurringCUIDs"><input type="hidden" name="selectedListNode" value="<%= h(jobCUID) %>">
<table border="1"><tr><th></th><th>Title</th><th>CUID</th><th>Status</th><th>Scheduled for</th><th>Started</th><th>Ended</th></tr>
<% for (Object o : list(sd.lcmCMS.getRecurringAndPendingInstances(IJob.PROGID, jobCUID, true))) { IInfoObject instance = (IInfoObject) o; %>
<tr><td><input type="checkbox" name="pick" value="<%= h(instance.getCUID()) %>"></td><td><%= h(instance.getTitle()) %></td>
<td><%= h(instance.getCUID()) %></td><%= runCells(instance) %></tr><% } %>
</table>
<input type="submit" value="Pause">
<button formaction="<%= ctx %>/resumePausedInstances.do">Resume</button>
<button formaction="<%= ctx %>/deleteSelectedInstances.do">Delete</button>
<button formaction="<%= ctx %>/openJobForSchedule.do">Reschedule</button>
</form>
<% } %>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
