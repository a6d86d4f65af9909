<%@ include file="/jsp/common.jspf" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- Home page (/jsp/homePage/homePage.faces): the promotion jobs of the LCM repository, in the
     explorer the bean newJobBean sets up (its folders, and the jobs by status). --%>
<jsp:useBean id="newJobBean" class="com.torvevia.beans.NewJobBean" scope="session"/>
<f:view>
<html><head><title>LCM - Home</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<% if (sd == null || sd.lcmCMS == null) { %>
<p>You are not logged on. <a href="<%= ctx %>/jsp/logon.jsp">Log on</a></p>
<% } else { %>
<p>User <%= h(sd.userName) %> on <%= h(sd.loginCMSName) %> |
<a href="<%= ctx %>/jsp/preferences.jsp">Preferences</a> |
<a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a> |
<a href="<%= ctx %>/OverrideMappingSeletion.do">Overrides</a> |
<a href="<%= ctx %>/logontocms.do">Version management</a> |
<a href="<%= ctx %>/jsp/homePage/about.jsp">About</a> |
<a href="<%= ctx %>/lcmAppLogoff.do">Log off</a></p>
<h1>Promotion jobs</h1>
<% if (sd.showErrorOnHomePage && sd.errorMessage != null) { %><p><%= h(sd.errorMessage) %></p><% } %>
<p><a href="<%= ctx %>/openNewJob.do?parentSIID=<%= sd.rootFolderId %>">New job</a> |
<a href="<%= ctx %>/getExistingJob.do">New job from an existing job</a></p>
<form method="post" action="<%= ctx %>/openJobForPromotion.do" data-next="<%= ctx %>/showPromotionPage.do">
<input type="hidden" name="LcmAjaxRequest" value="false"><input type="hidden" name="LcmMethod" value="POST">
<input type="hidden" name="srcProperty" value="job">
<%
	try {
		newJobBean.init(request);
		out.print(new com.torvevia.components.explorer.model.impl.RepositoryExplorer(request)
				.render(ctx + "/jsp/homePage/homePage.faces", "selectedListNode", true, "SI_CUID"));
	} catch (Exception e) {
		out.print("<p>" + h(e) + "</p>");
	}
%>
<input type="submit" value="Promote">
<button formaction="<%= ctx %>/editJob.do">Edit</button>
<button formaction="<%= ctx %>/historyJob.do">History</button>
<button formaction="<%= ctx %>/showJobStatus.do">Status</button>
<button formaction="<%= ctx %>/showPropertiesPage.do">Properties</button>
<button formaction="<%= ctx %>/showRecurringHistory.do">Recurring instances</button>
<button onclick="return lcmPost(this.form, '<%= ctx %>/delete.do')">Delete</button>
</form>
<h2>Import a job file</h2>
<form method="post" enctype="multipart/form-data" action="<%= ctx %>/openJobFromFile.do"
 data-newjobpage="<%= ctx %>/jsp/newjob/NewJob.faces" data-importpasswordpage="<%= ctx %>/jsp/newjob/importPassword.jsp"
 onsubmit="return lcmPost(this)">
<input type="hidden" name="LcmAjaxRequest" value="true"><input type="hidden" name="LcmMethod" value="POST">
<input type="hidden" name="filesys" value="0"><input type="hidden" name="overrideJob" value="false">
File (.lcmbiar or .biar) <input type="file" name="uploadedFile">
Job name <input name="jobName"> Description <input name="description"> Keywords <input name="keyWords">
<label><input type="radio" name="overWrite" value="false" checked>with the name, description and keywords typed here</label>
<label><input type="radio" name="overWrite" value="true">as the file holds it</label>
<input type="submit" value="Import"></form>
<% } %>
</body></html>
</f:view>
