<%@ include file="/jsp/common.jspf" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- /jsp/newjob/addObjectsToJob.faces (openAddObjectsPage): adds objects of the source system
     to the job by CUID. /openAddResource kept the job's CUIDs in primaryResources. --%>
<f:view>
<html><head><title>LCM - Add objects</title></head><body>
<h1>Add objects to the job</h1>
<% if (sd == null || sd.newJob == null) { %><p>No job is open. <a href="<%= ctx %>/showPromotionPage.do">Home</a></p><% } else { %>
<p>Source system: <%= h(cmsName(sd.sourceCMS)) %></p>
<p>Already in the job: <%= h(session.getAttribute("primaryResources") instanceof String[]
		? String.join(", ", (String[]) session.getAttribute("primaryResources")) : "") %></p>
<form method="post" action="<%= ctx %>/addResourceToJob.do">
<input type="hidden" name="LcmAjaxRequest" value="false"><input type="hidden" name="LcmMethod" value="POST">
CUIDs of the objects, comma-separated <input name="resourceCUIDs" size="60">
<input type="submit" value="Add">
<button formaction="<%= ctx %>/closeAddObjectsPage.do">Close</button>
<button formaction="<%= ctx %>/cancelAddObjectsPage.do">Cancel the additions</button>
</form>
<% } %>
</body></html>
</f:view>
