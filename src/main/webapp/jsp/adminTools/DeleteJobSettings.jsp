<%@ include file="/jsp/common.jspf" %>
<%-- Job history settings (jobDeleteSettingsSaved): which job instances are kept. --%>
<html><head><title>LCM - Job history settings</title></head><body>
<p><a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a></p>
<h1>Job history settings</h1>
<% if (sd != null && sd.lcmEngine != null) { try { com.torvevia.lcm.admin.IAdminManager admin = sd.lcmEngine.getAdminManager(); %>
<form method="post" action="<%= ctx %>/deleteJobSettings.do"><input type="hidden" name="clearSelectedValue" value="false">
<input type="checkbox" name="selectedValue" value="NoOfJobs"<%= admin.isDeleteJobsBasedOnNoOfJobs() ? " checked" : "" %>>
Keep the last <input name="NoOfJobs" size="4" value="<%= admin.getNoOfJobs() %>"> instances of a job<br>
<input type="checkbox" name="selectedValue" value="NoOfDays"<%= admin.isDeleteJobsBasedOnNoOfDays() ? " checked" : "" %>>
Keep the instances of the last <input name="NoOfDays" size="4" value="<%= admin.getNoOfDays() %>"> days<br>
<input type="checkbox" name="CompInstSelectedValue" value="checked"<%= admin.isShowCompletedInstance() ? " checked" : "" %>> Show completed instances<br>
Show the jobs of the last <select name="timePeriod"><% for (int days : new int[] {0, 1, 7, 30, 6}) { %>
<option value="<%= days %>"<%= days == sd.timePeriod ? " selected" : "" %>><%= days == 0 ? "all time" : days == 6 ? "6 months" : days + " days" %></option><% } %></select><br>
<input type="submit" value="Save"></form>
<form method="post" action="<%= ctx %>/deleteJobSettings.do"><input type="hidden" name="clearSelectedValue" value="true">
<input type="submit" value="Never delete job instances"></form>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
