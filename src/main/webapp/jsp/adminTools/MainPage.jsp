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
<% List<Map.Entry<String, String>> saved = new ArrayList<Map.Entry<String, String>>();
if (sd != null && sd.enterpriseSession != null) { try { saved.addAll(com.torvevia.lcm.utilities.LCMUtilities.getpropertyMap(
		new com.torvevia.lcm.core.CMSLocal(sd.enterpriseSession).getLCMAppObject()).entrySet()); } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } }
for (int i = 1; i <= 3; i++) { Map.Entry<String, String> row = i <= saved.size() ? saved.get(i - 1) : null; %>
Name <input name="apsName<%= i %>" value="<%= row == null ? "" : h(row.getKey()) %>"> value <input name="apsValue<%= i %>" value="<%= row == null ? "" : h(row.getValue()) %>"><br><% } %>
<input type="submit" value="Save"></form>
<h2>Changed password of a system</h2>
<p>Log on with the new password; every job using the system gets it.</p>
<% { String logonAction = "/updateAllJobs", logonCmsType = null; %>
<%@ include file="/jsp/cmsLogonForm.jspf" %>
<% } %>
</body></html>
