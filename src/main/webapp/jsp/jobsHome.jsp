<%@ include file="/jsp/common.jspf" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- /jsp/jobsHome.faces (JobListPage): pick the job a new job is copied from, in the explorer
     of the jobs the bean newJobBeanExisting sets up. --%>
<jsp:useBean id="newJobBeanExisting" class="com.torvevia.beans.NewJobBeanExisting" scope="session"/>
<f:view>
<html><head><title>LCM - Copy a job</title></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<h1>New job from an existing job</h1>
<% if (sd == null || sd.lcmCMS == null) { %><p>You are not logged on. <a href="<%= ctx %>/jsp/logon.jsp">Log on</a></p><% } else { %>
<form method="post" action="<%= ctx %>/openExistingJob.do">
<%
	try {
		newJobBeanExisting.createTreeList(request);
		out.print(new com.torvevia.components.explorer.model.impl.RepositoryExplorer(request)
				.render(ctx + "/jsp/jobsHome.faces", "cuidExisting", true, "SI_CUID"));
	} catch (Exception e) {
		out.print("<p>" + h(e) + "</p>");
	}
%>
<input type="submit" value="Copy"></form>
<% } %>
</body></html>
</f:view>
