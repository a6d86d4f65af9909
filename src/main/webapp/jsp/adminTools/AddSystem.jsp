<%@ include file="/jsp/common.jspf" %>
<%-- PageConstants.ADDSYSTEM: /addSystem answers with JSON. --%>
<html><head><title>LCM - Add a system</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<h1>Add a system</h1>
<form method="post" action="<%= ctx %>/addSystem.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/reloadSystems.do">
<input type="hidden" name="LcmAjaxRequest" value="true"><input type="hidden" name="LcmMethod" value="POST">
Host <input name="hostName"> Port <input name="portNumber" value="6400"> Display name <input name="displayName"><br>
Description <input name="systemDescription"> <select name="hddhostName"><option value="false">not origin</option><option value="true">origin</option></select>
<input type="submit" value="Add"></form>
<p><a href="<%= ctx %>/reloadSystems.do">Systems</a></p>
</body></html>
