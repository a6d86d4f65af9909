<%@ include file="/jsp/common.jspf" %>
<%-- commentsPageForward: the check-in comment for objects being added or checked in. --%>
<html><head><title>LCM - Check-in comment</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<h1>Check-in comment</h1>
<form method="post" action="<%= ctx %>/checkinResourceToVms.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/jsp/vms/cmsExplorer.faces">
CUIDs of the objects, comma-separated <input name="resourceCUIDs" size="60" value="<%= h(request.getParameter("resourceCUIDs")) %>"><br>
Comment <textarea name="checkinComment"></textarea><br>
<input type="submit" value="Check in">
<button onclick="return lcmPost(this.form, '<%= ctx %>/addResourceToVms.do')">Add</button></form>
</body></html>
