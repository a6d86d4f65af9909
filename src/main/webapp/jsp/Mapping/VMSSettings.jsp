<%@ include file="/jsp/common.jspf" %>
<%-- updateVMSSettings: version management settings; /updateVMSSettings turns every VMS
     application object off. --%>
<html><head><title>LCM - Version management settings</title></head><body>
<p><a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a></p>
<h1>Version management settings</h1>
<% if (sd != null && sd.lcmCMS != null) { try { for (IInfoObject vms : com.torvevia.vms.VMSUtilities.getAvailableVMSAppObjects(sd.lcmCMS)) { %>
<p><%= h(vms.getTitle()) %>: <%= vms.properties().getBoolean("SI_ENABLED") ? "enabled" : "disabled" %></p>
<% } } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
<form method="post" action="<%= ctx %>/updateVMSSettings.do"><input type="submit" value="Disable version management"></form>
<p><a href="<%= ctx %>/jsp/adminTools/subversionSettings.jsp">Subversion settings</a></p>
</body></html>
