<%@ include file="/jsp/common.jspf" %>
<%-- fileHistoryReturned, openFileHistory: the versions of an object (vmsFileHistory). --%>
<html><head><title>LCM - Version history</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/jsp/vms/cmsExplorer.faces">Version management</a> | <a href="<%= ctx %>/refreshFileHistory.do">Refresh</a></p>
<% if (sd != null) { %>
<h1>History of <%= h(sd.VMSFileName) %><%= sd.isFileLocked ? " (locked)" : "" %></h1>
<%-- The versions come newest first and are numbered from 1, the oldest; a copy is named after that
     number and goes into the folder chosen with the history, so it is offered when one was. The
     author is the version management system's, else (ClearCase) the system's user that made it.
     After a Get the history is shown again, the version management's answer first when it refuses. --%>
<table border="1"><tr><th>Version</th><th>Revision</th><th>Date</th><th>Author</th><th>Comment</th><th></th></tr>
<% if (sd.vmsFileHistory != null) { int version = sd.vmsFileHistory.size(); for (Object item : sd.vmsFileHistory) { com.torvevia.vms.FileLogEntry entry = (com.torvevia.vms.FileLogEntry) item; %>
<tr><td><%= version %></td><td><%= entry.getRevision() %></td><td><%= h(entry.getVersionDate()) %></td>
<td><%= h(entry.getAuthor().length() > 0 ? entry.getAuthor() : entry.getUserName()) %></td><td><%= h(entry.getMessage()) %></td>
<td><form method="post" action="<%= ctx %>/exportRevisionFromVms.do" data-next="<%= ctx %>/refreshFileHistory.do">
<input type="hidden" name="selectedRevisionNumber" value="<%= entry.getRevision() %>">
<input type="hidden" name="psuedoRevisionNumber" value="<%= version-- %>">
<select name="createCopy"><option value="false">restore</option><%= sd.parentCUIDForVMSHistory == null || sd.parentCUIDForVMSHistory.length() == 0 ? ""
		: "<option value=\"true\">restore as a copy</option>" %></select>
<button onclick="return lcmPost(this.form, '<%= ctx %>/getRevisionFromVms.do')">Get</button> <input type="submit" value="Download"></form></td></tr>
<% } } %>
</table>
<% } %>
</body></html>
