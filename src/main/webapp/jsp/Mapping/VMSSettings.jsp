<%@ include file="/jsp/common.jspf" %>
<%-- updateVMSSettings: version management settings; /updateVMSSettings turns every VMS
     application object off. --%>
<html><head><title>LCM - Version management settings</title></head><body>
<p><a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a></p>
<h1>Version management settings</h1>
<form method="post" action="<%= ctx %>/updateVMSSettings.do"><input type="submit" value="Disable version management"></form>
<p><a href="<%= ctx %>/jsp/adminTools/subversionSettings.jsp">Subversion settings</a></p>
</body></html>
