<%@ include file="/jsp/common.jspf" %>
<%-- Administration menu (PageConstants.ADMIN_MAIN); also the page after
     /saveSystemSettingsAndClose, /updateOverrideClusterSettings and /updateAllJobs. --%>
<html><head><title>LCM - Administration</title></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<h1>Administration</h1>
<ul><li><a href="<%= ctx %>/reloadSystems.do">Systems</a></li>
<li><a href="<%= ctx %>/jsp/adminTools/SystemSettings.jsp">Rollback settings</a></li>
<li><a href="<%= ctx %>/jsp/adminTools/DeleteJobSettings.jsp">Job history settings</a></li>
<li><a href="<%= ctx %>/jsp/adminTools/CTSSettings.jsp">CTS+ web service</a></li>
<li><a href="<%= ctx %>/jsp/adminTools/subversionSettings.jsp">Subversion settings</a></li>
<li><a href="<%= ctx %>/jsp/Mapping/VMSSettings.jsp">Version management settings</a></li>
<li><a href="<%= ctx %>/jsp/adminTools/AuditLog.jsp">Auditing</a></li></ul>
<h2>Override cluster settings</h2>
<form method="post" action="<%= ctx %>/updateOverrideClusterSettings.do"><input type="hidden" name="count" value="3">
<% for (int i = 0; i < 3; i++) { %>Name <input name="apsName<%= i %>"> value <input name="apsValue<%= i %>"><br><% } %>
<input type="submit" value="Save"></form>
<h2>Changed password of a system</h2>
<p>Log on with the new password; every job using the system gets it.</p>
<% { String logonAction = "/updateAllJobs", logonCmsType = null; %>
<%@ include file="/jsp/cmsLogonForm.jspf" %>
<% } %>
</body></html>
