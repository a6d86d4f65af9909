<%@ include file="/jsp/common.jspf" %>
<%-- PageConstants.ADDBWSYSTEM: /addBWSystem answers with JSON. --%>
<html><head><title>LCM - Add a BW system</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<h1>Add a BW system</h1>
<form method="post" action="<%= ctx %>/addBWSystem.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/reloadBWSystems.do">
<input type="hidden" name="LcmAjaxRequest" value="true"><input type="hidden" name="LcmMethod" value="POST">
SID <input name="hostBWSID"> Host <input name="hostBWName"> System number <input name="systemNumber" size="3">
Client <input name="client" size="3"> User <input name="user"> Password <input type="password" name="password"> Language <input name="language" size="2">
<input type="submit" value="Add"></form>
<p><a href="<%= ctx %>/reloadBWSystems.do">Systems</a></p>
</body></html>
