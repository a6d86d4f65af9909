<%@ include file="/jsp/common.jspf" %>
<%-- The imported job file is encrypted (answer ImportPasswordPage of /openJobFromFile and
     /importLcmOverride): its password goes to /verifyPassword, which answers Password 1 or 0, and
     isLCMOverrideJob: an archive of overrides leads back to the overrides page. --%>
<html><head><title>LCM - Job file password</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<h1>The job file is protected by a password</h1>
<form method="post" action="<%= ctx %>/verifyPassword.do" onsubmit="return lcmPost(this)"
 data-password1="<%= ctx %>/jsp/newjob/NewJob.faces" data-password0="<%= ctx %>/jsp/newjob/importPassword.jsp"
 data-password1override="<%= ctx %>/jsp/MappingAndOverride/OverrideMapping.jsp">
Password <input type="password" name="biarPassword">
Job name <input name="jobName"> Description <input name="description"> Keywords <input name="keyWords">
<label><input type="radio" name="overWrite" value="false" checked>with the name, description and keywords typed here</label>
<label><input type="radio" name="overWrite" value="true">as the file holds it</label>
<input type="submit" value="Import"></form>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
</body></html>
