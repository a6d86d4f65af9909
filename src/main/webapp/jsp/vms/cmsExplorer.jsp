<%@ include file="/jsp/common.jspf" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- /jsp/vms/cmsExplorer.faces: version management home (homePageForward of /logontocms and
     /logontonewvms, getLatestReturned). The VMS actions on objects answer with JSON. --%>
<f:view>
<html><head><title>LCM - Version management</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<h1>Version management</h1>
<% if (sd == null) { %><p>You are not logged on. <a href="<%= ctx %>/logontocms.do">Enter version management</a></p><% } else { %>
<p>System: <%= h(cmsName(sd.sourceCMS)) %> | Version management system: <%= h(sd.vmsSystemName) %></p>
<% if (sd.vmsMessage != null) { %><p><%= h(sd.vmsMessage) %></p><% } %>
<%-- The objects the last action refused, shown once (the actions set them only when there are
     some); after an action its answer's message is shown and this page, not /logontocms, which
     would rebuild the session data, is opened again. --%>
<% if (sd.invalidResources != null && !sd.invalidResources.isEmpty()) { %><p>Not processed: <%= h(sd.invalidResources) %></p><% } sd.invalidResources = null; %>
<%-- An empty CUID field is not sent, so that the actions answer that no object is selected. --%>
<form method="post" action="<%= ctx %>/getFileHistoryFromVms.do" data-next="<%= ctx %>/jsp/vms/cmsExplorer.faces"
    onformdata="if (!this.elements.resourceCUIDs.value) { event.formData['delete']('resourceCUIDs'); }">
CUIDs of the objects, comma-separated <input name="resourceCUIDs" size="60"><br>
Folder a version from the history is restored into (a copy needs one) <select name="parentCUIDs"><option value="">the one in the version</option>
<% for (Object folder : list(sd.sourceCMS == null ? null : ((com.torvevia.lcm.core.CMSLocal) sd.sourceCMS).query("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_KIND='Folder' ORDER BY SI_NAME"))) { %>
<option value="<%= ((IInfoObject) folder).getID() %>"><%= h(((IInfoObject) folder).getTitle()) %></option><% } %></select><br>
Comment <input name="checkinComment" size="60"><input type="hidden" name="createCopy" value="false">
<input type="hidden" name="VMSFileName" value=""><input type="hidden" name="isFromDeletePage" value="false"><br>
<button onclick="return lcmPost(this.form, '<%= ctx %>/addResourceToVms.do')">Add to version management</button>
<button onclick="return lcmPost(this.form, '<%= ctx %>/checkinResourceToVms.do')">Check in</button>
<button onclick="return lcmPost(this.form, '<%= ctx %>/getLatestRevisionFromVms.do')">Get the latest version</button>
<button onclick="return lcmPost(this.form, '<%= ctx %>/lockResource.do')">Lock</button>
<button onclick="return lcmPost(this.form, '<%= ctx %>/unlockResource.do')">Unlock</button>
<button onclick="return lcmPost(this.form, '<%= ctx %>/deleteResource.do')">Delete from version management</button>
<input type="submit" value="History">
</form>
<p><a href="<%= ctx %>/showDeletedCMSResources.do">Objects missing from the system</a> |
<a href="<%= ctx %>/getCommentsPage.do">Check-in comment</a> |
<form method="post" action="<%= ctx %>/TestVMS.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/jsp/vms/cmsExplorer.faces"><input type="submit" value="Test the connection"></form></p>
<h2>Use another system</h2>
<% String logonAction = "/logontonewvms", logonCmsType = null; %>
<%@ include file="/jsp/cmsLogonForm.jspf" %>
<% } %>
</body></html>
</f:view>
