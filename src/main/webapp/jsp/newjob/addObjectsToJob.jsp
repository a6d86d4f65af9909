<%@ include file="/jsp/common.jspf" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- /jsp/newjob/addObjectsToJob.faces (openAddObjectsPage): browses the source system in the
     explorer the bean exploreSourceCMS sets up and adds the objects checked to the job.
     /openAddResource kept the job's CUIDs in primaryResources. --%>
<jsp:useBean id="exploreSourceCMS" class="com.torvevia.beans.ExploreSourceCMS" scope="session"/>
<f:view>
<html><head><title>LCM - Add objects</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<h1>Add objects to the job</h1>
<% if (sd == null || sd.newJob == null) { %><p>No job is open. <a href="<%= ctx %>/showPromotionPage.do">Home</a></p><% } else { %>
<p>Source system: <%= h(cmsName(sd.sourceCMS)) %></p>
<p>Already in the job: <%= h(session.getAttribute("primaryResources") instanceof String[]
		? String.join(", ", (String[]) session.getAttribute("primaryResources")) : "") %></p>
<form method="post" action="<%= ctx %>/addResourceToJob.do" onsubmit="return lcmJoin(this, 'pick', 'resourceCUIDs')">
<input type="hidden" name="LcmAjaxRequest" value="false"><input type="hidden" name="LcmMethod" value="POST">
<input type="hidden" name="resourceCUIDs">
<%
	try {
		exploreSourceCMS.init(request);
		if (sd.serverStatus != null) {
			out.print("<p>" + h(sd.serverStatus) + "</p>");
		}
		out.print(new com.torvevia.components.explorer.model.impl.RepositoryExplorer(request)
				.render(ctx + "/jsp/newjob/addObjectsToJob.faces", "pick", false, "SI_CUID"));
	} catch (Exception e) {
		out.print("<p>" + h(e) + "</p>");
	}
%>
<input type="submit" value="Add">
<button formaction="<%= ctx %>/closeAddObjectsPage.do">Close</button>
<button formaction="<%= ctx %>/cancelAddObjectsPage.do">Cancel the additions</button>
</form>
<% } %>
</body></html>
</f:view>
