<%@ include file="/jsp/common.jspf" %>
<%@ include file="/jsp/history/instanceRun.jspf" %>
<%-- jobHistoryOpened and the rollback results: the instances of lcmSessionData.newJob (of its job
     when it is an instance), and the result /rollbackObjects leaves in pageName.
     With view=objects it lists the resources /rollbackObjectView put in specificKindResources. --%>
<html><head><title>LCM - History</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<% if (sd == null || sd.newJob == null) { %><p>No job is selected.</p><% } else { try {
	IJob job = sd.newJob.isInstance() ? sd.lcmEngine.getJob(sd.newJob.getParentCUID()) : sd.newJob; // /rollbackObjectView opens the instance
	String history = ctx + "/jsp/history/history.jsp";
%>
<h1>History of <%= h(job.getTitle()) %></h1>
<% if (sd.rollbackMessage != null) { %><p><%= h(sd.rollbackMessage) %> <%= h(sd.rollbackErrorMessage) %></p><%
	sd.rollbackMessage = null; sd.rollbackErrorMessage = null; } %>
<% if ("rollbackObjects".equals(sd.pageName)) { %><p>All the objects of the instance were rolled back, and the instance is deleted.</p><% } %>
<% if ("history_total_resource".equals(sd.pageName)) { %><p>The checked objects of the instance were rolled back.</p><% } %>
<% if ("logonFail".equals(request.getParameter("result")) || "logonFail".equals(request.getParameter("view"))) { %>
<p>Log on to the destination system to roll back.</p>
<% String logonAction = "/rollBackLogin", logonCmsType = "desCMS"; %>
<%@ include file="/jsp/cmsLogonForm.jspf" %>
<% } %>
<% if ("objects".equals(request.getParameter("view"))) { %>
<h2>Objects to roll back</h2>
<form method="post" action="<%= ctx %>/rollbackObjects.do" onsubmit="return lcmJoin(this, 'pick', 'selectedObjects') && lcmPost(this)">
<input type="hidden" name="selectedObjects">
<table border="1"><tr><th></th><th>Title</th><th>Kind</th><th>CUID</th></tr><%= objectRows(sd.specificKindResources, "pick") %></table>
<input type="submit" value="Roll back the checked objects"></form>
<% } %>
<h2>Instances</h2>
<table border="1"><tr><th>Title</th><th>Status</th><th>Schedule status</th><th>Scheduled for</th><th>Started</th><th>Ended</th><th></th></tr>
<%
	IJob[] instances = job.getHistory();
	for (int i = 0; instances != null && i < instances.length; i++) {
		if (instances[i] == null) {
			continue;
		}
		String cuid = h(instances[i].getCUID());
%>
<tr><td><%= h(instances[i].getTitle()) %></td><td><%= h(instances[i].getStatus()) %></td><%= runCells(instances[i]) %><td>
<a href="<%= ctx %>/showJobInstanceStatus.do?selectedInstanceCUID=<%= cuid %>">Status</a>
<a href="<%= ctx %>/showJobInstanceDetails.do?selectedInstanceCUID=<%= cuid %>">Details</a>
<a href="<%= ctx %>/rollbackJob.do?toRollbackCUIDs=<%= cuid %>">Roll back</a>
<form method="post" action="<%= ctx %>/rollbackObjectView.do" onsubmit="return lcmPost(this)"
 data-rollbackobjectopened="<%= history %>?view=objects" data-logonfail="<%= history %>?view=logonFail">
<input type="hidden" name="toRollbackCUIDs" value="<%= cuid %>"><input type="hidden" name="LcmAjaxRequest" value="true">
<input type="hidden" name="LcmMethod" value="POST"><input type="submit" value="Roll back objects"></form>
</td></tr>
<% } %>
</table>
<p><a href="<%= ctx %>/showRecurringHistory.do">Recurring instances</a> | <a href="<%= ctx %>/openBWHistory.do">BW history</a></p>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
