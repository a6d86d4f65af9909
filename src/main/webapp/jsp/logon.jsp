<%@ include file="/jsp/common.jspf" %>
<html><head><title>LCM - Log on</title></head><body>
<h1>Log on to LCM</h1>
<p><a href="<%= ctx %>/lcmAppLogon.do">Enter with the platform session</a>
(<a href="<%= ctx %>/platformLogon">log on to the platform</a>)</p>
<p>Or log on to the system that holds LCM:</p>
<% { String logonAction = "/lcmAppLogonDev", logonCmsType = null; %>
<%@ include file="/jsp/cmsLogonForm.jspf" %>
<% } %>
</body></html>
