<%@ include file="/jsp/common.jspf" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- /jsp/jobsHome.faces (JobListPage): pick the job a new job is copied from. --%>
<f:view>
<html><head><title>LCM - Copy a job</title></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<h1>New job from an existing job</h1>
<% if (sd == null || sd.lcmCMS == null) { %><p>You are not logged on. <a href="<%= ctx %>/jsp/logon.jsp">Log on</a></p><% } else { %>
<form method="post" action="<%= ctx %>/openExistingJob.do">
<%
	try {
		com.crystaldecisions.sdk.occa.infostore.IInfoObjects jobs = sd.lcmCMS.getInfoObjects(IJob.PROGID);
		for (int i = 0; i < jobs.size(); i++) {
			IInfoObject job = (IInfoObject) jobs.get(i);
			if (!job.isInstance()) {
%><input type="radio" name="cuidExisting" value="<%= h(job.getCUID()) %>"> <%= h(job.getTitle()) %><br>
<%
			}
		}
	} catch (Exception e) {
		out.print("<p>" + h(e) + "</p>");
	}
%>
<input type="submit" value="Copy"></form>
<% } %>
</body></html>
</f:view>
