<%@ include file="/jsp/common.jspf" %>
<%-- Promotion page of the job in lcmSessionData.promoteJob (jobOpenedForPromotion,
     destinationCMSSet, the /mappingsCMSLogin log-ons...). The options are ScheduleForm fields. --%>
<html><head><title>LCM - Promote</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<% if (sd == null || sd.promoteJob == null) { %><p>No job is open for promotion.</p><% } else { try {
	IJob job = sd.promoteJob;
	String result = request.getParameter("result");
%>
<h1>Promote <%= h(job.getTitle()) %></h1>
<% if ("exportedToFtp".equals(result)) { %><p>The job was exported to the FTP server.</p><% } %>
<% if ("jobWithoutResources".equals(result)) { %><p><%= h(sd.errorMessage) %></p><% } %>
<p>Source: <%= h(job.getSourceCMSName()) %></p>
<% if (job.isSourceACMS() && job.getSourceCMS() == null) { String logonAction = "/mappingsCMSLogin", logonCmsType = "srcCMS"; %>
<p>Log on to the source system:</p>
<%@ include file="/jsp/cmsLogonForm.jspf" %>
<% } %>
<h2>Destination</h2>
<% if (job.isJobCtsEnabled()) { %>
<p>CTS+ transport request <%= h(sd.requestID == null ? null : sd.requestID.getRequestId()) %> <%= h(sd.requestDescription) %>
(<%= h(sd.ctsConnectionStatus) %>) <a href="<%= ctx %>/refreshPromotionPageForCTS.do">Refresh</a></p>
<% } else if (job.getDestCMS() != null) { %>
<form method="post" action="<%= ctx %>/destinationCMSlogoff.do">
<%= h(job.getDestCMSName()) %> <input type="hidden" name="desCMS" value="<%= h(cmsName(job.getDestCMS())) %>">
<input type="submit" value="Log off"></form>
<% } else { %>
<form method="post" action="<%= ctx %>/setdestinationCMS.do">Systems logged on:
<select name="desCMS"><% for (Object name : sd.lcmEngine.getLoggedInCMSes().keySet()) { %><option><%= h(name) %></option><% } %></select>
<input type="submit" value="Use as destination"></form>
<% { String logonAction = "/mappingsCMSLogin", logonCmsType = "desCMS"; %>
<%@ include file="/jsp/cmsLogonForm.jspf" %>
<% } %>
<p><a href="<%= ctx %>/getCTSDestinationForm.do">Promote through CTS+ instead</a></p>
<% } %>
<p><a href="<%= ctx %>/showAllMappings.do">Mappings</a> |
<a href="<%= ctx %>/showSecurityDependencies.do?showApp=true">Security dependencies</a> |
<a href="<%= ctx %>/openSecondLevelExternalResources.do">External resources</a> |
<a href="<%= ctx %>/jsp/Mapping/schedule.jsp">Schedule</a> |
<a href="<%= ctx %>/jsp/Mapping/notification.jsp?objIds=<%= job.getID() %>">E-mail notification</a> |
<a href="<%= ctx %>/exportMappingFile.do">Export the mapping file</a></p>
<h2>Options</h2>
<form method="post" action="<%= ctx %>/saveJobChanges.do" data-promotionstarted="<%= ctx %>/showPromotionPage.do">
<input type="hidden" name="LcmAjaxRequest" value="false"><input type="hidden" name="LcmMethod" value="POST">
Change management ID <input name="changeMgmtId" value="<%= h(job.getChangeManagementID()) %>"><br>
<input type="checkbox" name="enableSecurity" value="true"<%= job.isIncludeSecurity() ? " checked" : "" %>> Include security<br>
<input type="checkbox" name="enableUserSecurity" value="true"<%= job.isIncludeUserSecurity() ? " checked" : "" %>> Include user security<br>
<input type="checkbox" name="includeAppRights" value="true"<%= job.isIncludeAppRights() ? " checked" : "" %>> Include application rights<br>
<input type="checkbox" name="CheckBoxPassword" value="1"><input type="hidden" name="CheckBoxPassword" value="0">
Protect the exported file with the password <input type="password" name="hddEncryptionPassword"><br>
Export to <input type="radio" name="exportOption" value="exportJobToFileSystem" checked> a file
<input type="radio" name="exportOption" value="exportJobToFtp"> an FTP server:
server <input name="ftpServer"> port <input name="ftpPort" size="5"> user <input name="ftpUser">
password <input type="password" name="ftpPassword"> directory <input name="ftpDirectory"> file <input name="ftpFileName">
<input type="checkbox" name="ftpCreateMappingFile" value="true"> with the mapping file<br>
<input type="submit" value="Save">
<button formaction="<%= ctx %>/testPromotion.do">Test promotion</button>
<button formaction="<%= ctx %>/exportJob.do"
 onclick="return this.form.exportOption.value != 'exportJobToFtp' || lcmPost(this.form, this.formAction)">Export</button>
<% if (job.isJobCtsEnabled()) { %><button formaction="<%= ctx %>/ctsPromote.do">Promote through CTS+</button>
<% } else { %><button onclick="this.form.LcmAjaxRequest.value = 'true'; return lcmPost(this.form, '<%= ctx %>/promoteJob.do')">Promote</button><% } %>
</form>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
