<%@ include file="/jsp/common.jspf" %>
<%-- Overrides (OverrideMappingSelected, lcmOverridePromoted). The override actions answer with
     XML, which the browser shows as it is. --%>
<html><head><title>LCM - Overrides</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<h1>Overrides</h1>
<% if (sd != null) { %>
<p>Origin system: <%= h(cmsName(sd.overrideOriginCMS)) %> | Destination system: <%= h(cmsName(sd.overrideDestCMS)) %></p>
<% } %>
<h2>Log on to a system</h2>
<form method="post" action="<%= ctx %>/LoginToSystemAction.do">
System <input name="cmsName"> User <input name="userName"> Password <input type="password" name="password">
Authentication <input name="authType" value="secEnterprise"> SAP system <input name="sapSystemID" size="4"> client <input name="sapClientID" size="4">
<select name="isOrigin"><option value="true">origin</option><option value="false">destination</option></select>
<input type="submit" value="Log on"></form>
<h2>Origin</h2>
<form method="post" action="<%= ctx %>/scanorigin.do">Scan <select name="scantype"><option>Now</option><option>Hourly</option><option>Daily</option><option>Weekly</option>
<option>Monthly</option></select> at (day|hour|minute; a one-digit day is a week day) <input name="scansettime" value="1|0|0"> <input type="submit" value="Schedule the scan"></form>
<p><a href="<%= ctx %>/showScanStatus.do">Scan status</a> | <a href="<%= ctx %>/Currentscanobject.do">Object being scanned</a> |
<a href="<%= ctx %>/showscanerrormessage.do">Scan errors</a> | <a href="<%= ctx %>/StopScanAction.do">Stop the scan</a> |
<a href="<%= ctx %>/loggedCMSAction.do">Logged-on origin</a> | <a href="<%= ctx %>/GetAdminSystemsForOriginAction.do">Origin systems</a></p>
<h2>Overrides of the destination</h2>
<p><a href="<%= ctx %>/GetAdminSystemsForOverrideAction.do">Destination systems</a> |
<a href="<%= ctx %>/ConnectionOverrideMappingAction.do">Connections</a> | <a href="<%= ctx %>/QaawsOverrideMappingAction.do">QaaWS</a> |
<a href="<%= ctx %>/CrystalOverrideMappingAction.do">Crystal reports</a> | <a href="<%= ctx %>/isCTSEnabledAction.do">CTS+ reachable</a></p>
<form method="post" action="<%= ctx %>/promoteLcmOverride.do">Management ID <input name="ManagementId">
<input type="submit" value="Promote the overrides">
<button formaction="<%= ctx %>/promoteCTSOverride.do">Promote through CTS+</button>
File password <input type="password" name="biarpwd"> <button formaction="<%= ctx %>/exportLcmOverride.do">Export</button></form>
<h2>Import overrides</h2>
<form method="post" enctype="multipart/form-data" action="<%= ctx %>/importLcmOverride.do" onsubmit="return lcmPost(this)"
 data-newjobpage="<%= ctx %>/jsp/MappingAndOverride/OverrideMapping.jsp" data-importpasswordpage="<%= ctx %>/jsp/newjob/importPassword.jsp">
<input type="hidden" name="LcmAjaxRequest" value="true"><input type="hidden" name="LcmMethod" value="POST">
<input type="hidden" name="filesys" value="0"><input type="hidden" name="overrideJob" value="true">
File <input type="file" name="uploadedFile"> <input type="submit" value="Import"></form>
</body></html>
