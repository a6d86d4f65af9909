<%@ include file="/jsp/common.jspf" %>
<%-- PageConstants.AUDIT_LOG. No action of this application changes the audited events; LCM
     sends its events to the platform's auditing. --%>
<html><head><title>LCM - Auditing</title></head><body>
<p><a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a></p>
<h1>Auditing</h1>
<p>LCM sends its events (log-ons, job changes, promotions, rollbacks, overrides) to the auditing of the platform; they are read there.</p>
</body></html>
