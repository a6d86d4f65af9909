<%@ include file="/jsp/common.jspf" %>
<%-- showDeletedResources: objects kept in version management that the system no longer has.
     vmsDeletedObjectsList alternates a CUID and the FileLogEntry of that object. --%>
<html><head><title>LCM - Missing objects</title></head><body>
<p><a href="<%= ctx %>/jsp/vms/cmsExplorer.faces">Version management</a></p>
<h1>Objects missing from the system</h1>
<ul>
<%
	if (sd != null && sd.vmsDeletedObjectsList != null) {
		Object cuid = null;
		for (Object item : sd.vmsDeletedObjectsList) {
			if (!(item instanceof com.torvevia.vms.FileLogEntry)) {
				cuid = item;
				continue;
			}
			com.torvevia.vms.FileLogEntry entry = (com.torvevia.vms.FileLogEntry) item;
%>
<li><%= h(entry.getTitle()) %> (<%= h(entry.getCmsName()) %>, <%= h(entry.getVersionDate()) %>)
<a href="<%= ctx %>/getFileHistoryFromVms.do?resourceCUIDs=<%= h(cuid) %>&amp;parentCUIDs=&amp;isFromDeletePage=true&amp;VMSFileName=<%= h(entry.getTitle()) %>">History</a></li>
<%
		}
	}
%>
</ul>
</body></html>
