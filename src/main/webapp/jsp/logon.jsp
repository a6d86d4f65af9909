<%@ include file="/jsp/common.jspf" %>
<html><head><title>LCM - Log on</title></head><body>
<h1>Log on to LCM</h1>
<% boolean platformSession = true;
	try { com.torvevia.webutil.clientaction.ActionHelper.getEnterpriseSession(request); } catch (Exception e) { platformSession = false; } %>
<% if (platformSession) { %><p><a href="<%= ctx %>/lcmAppLogon.do">Enter with the platform session</a>
(<a href="<%= ctx %>/platformLogon">log on to the platform</a>)</p>
<% } else { %><p>No platform session: <a href="<%= ctx %>/platformLogon">log on to the platform</a>, which enters LCM.</p><% } %>
<p>Or log on to the system that holds LCM:</p>
<% { String logonAction = "/lcmAppLogonDev", logonCmsType = null; %>
<%@ include file="/jsp/cmsLogonForm.jspf" %>
<% } %>
</body></html>
