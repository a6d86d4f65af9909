<%@ include file="/jsp/common.jspf" %>
<%-- Overrides (OverrideMappingSelected, lcmOverridePromoted). The override actions answer with
     XML, which the browser shows as it is; the saves and the Crystal report's Edit answer nothing
     (an error as XML), so lcmPost posts them and opens this page again. --%>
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
<p>An override is known by the dataKey its list gives (CONNECTION_n, QAAWS_n, CRYSTAL_REPORT_n).</p>
<h3>Edit an override</h3>
<form method="post" action="<%= ctx %>/QaawsEditPropertiesAction.do">Current QaaWS service URL <input name="ServiceURL" size="60">
<input type="submit" value="Edit"> <button formaction="<%= ctx %>/ConnectionEditPropertiesAction.do">Edit the connection of CUID</button>
<input name="cuid"></form>
<form method="post" action="<%= ctx %>/SaveQaawsPropertiesAction.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/jsp/MappingAndOverride/OverrideMapping.jsp">QaaWS dataKey <input name="dataKey"> name <input name="LCMConnection">
service URL <input name="ServiceURL" size="60"> <input type="submit" value="Save"></form>
<form method="post" action="<%= ctx %>/SaveVoygerConnectionPropertiesAction.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/jsp/MappingAndOverride/OverrideMapping.jsp">Connection dataKey <input name="dataKey">
properties (name:value,name:value) <input name="KeyValue" size="60"> <input type="submit" value="Save"></form>
<form method="post" action="<%= ctx %>/SaveConnectionPropertiesAction.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/jsp/MappingAndOverride/OverrideMapping.jsp">Data connection dataKey <input name="dataKey">
name <input name="Lcmconnection"> title <input name="Name"> server <input name="server"> database <input name="database">
data source <input name="datasource"> RDBMS <input name="rdbms"> network layer <input name="networkLayer">
authentication <input name="authType"> user <input name="userName"> password <input type="password" name="password">
SAP system <input name="r3name" size="4"> system number <input name="sysnr" size="3"> client <input name="client" size="4">
language <input name="lang" size="3"> message server <input name="mshost"> group <input name="group"> logon mode <input name="loginmode">
<input type="submit" value="Save"></form>
<form method="post" action="<%= ctx %>/CrystalEditPropertiesAction.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/jsp/MappingAndOverride/OverrideMapping.jsp">Crystal report CUID <input name="cuid"> <input type="submit" value="Edit"></form>
<%-- the overrides module (struts-config-overrides.xml) takes this save to EditPropertiesActions --%>
<form method="post" action="<%= ctx %>/overrides/saveCrystalReportMappings.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/jsp/MappingAndOverride/OverrideMapping.jsp">Crystal report dataKey <input name="dataKey">
name <input name="LcmConnection"> server <input name="serverName"> database <input name="databaseName"> user <input name="userName">
password <input type="password" name="password"> <input type="submit" value="Save"></form>
<h3>Activate or delete overrides</h3>
<%-- the three lists (connections, QaaWS, Crystal reports) are each given as "a,b," and parted by the marker --%>
<form method="post" action="<%= ctx %>/InvokeSaveAction.do" onsubmit="return lcmPost(this)" data-next="<%= ctx %>/jsp/MappingAndOverride/OverrideMapping.jsp">dataKeys <input name="dataKeys" size="40" value=",&lt;DATA KEY&gt;=,&lt;DATA KEY&gt;=,">
active (true/false) <input name="activeInactives" size="40" value=",&lt;ACTIVE&gt;=,&lt;ACTIVE&gt;=,">
names <input name="lcmConnectionlist" size="40" value=",&lt;LCM CONNECTION&gt;=,&lt;LCM CONNECTION&gt;=,">
<input type="submit" value="Save"></form>
<form method="post" action="<%= ctx %>/InvokeDeleteAction.do">dataKeys (a,b) <input name="dataKeys"> their kinds (a,b) <input name="type">
<input type="submit" value="Delete"></form>
<h3>Promote or export</h3>
<form method="post" action="<%= ctx %>/LogOnToCmsForOverride.do"><input type="hidden" name="cmsType" value="desCMS">
Destination system <input name="cmsName"> User <input name="userName"> Password <input type="password" name="password">
Authentication <input name="authType" value="secEnterprise"> <input type="submit" value="Add the destination"></form>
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
