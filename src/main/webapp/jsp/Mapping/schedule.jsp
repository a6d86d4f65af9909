<%@ include file="/jsp/common.jspf" %>
<%-- jobOpenedForSchedule: schedule settings of lcmSessionData.promoteJob (ScheduleForm). --%>
<html><head><title>LCM - Schedule</title></head><body>
<p><a href="<%= ctx %>/jsp/Mapping/NewPromote.jsp">Back to the promotion</a></p>
<% if (sd == null || sd.promoteJob == null) { %><p>No job is open for promotion.</p><% } else {
	java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd/MM/yyyy"); %>
<h1>Schedule <%= h(sd.promoteJob.getTitle()) %></h1>
<form method="post" action="<%= ctx %>/scheduleJob.do">
Instance title <input name="jobInstanceTitle" value="<%= h(sd.promoteJob.getTitle()) %>"><br>
Run <select name="schedulePreference">
<% for (String p : new String[] {"Now", "Once", "Hourly", "Daily", "Weekly", "Monthly", "NthDay", "1stMonday", "lastDay", "nthWeek"}) { %>
<option<%= p.equalsIgnoreCase(sd.schedulePreference) ? " selected" : "" %>><%= p %></option><% } %></select><br>
Start (dd/MM/yyyy) <input name="startDate" value="<%= day.format(sd.startDate) %>">
<input name="startHours" size="2" value="12">:<input name="startMinutes" size="2" value="0"> <select name="startAMPM"><option>AM</option><option>PM</option></select><br>
End (dd/MM/yyyy) <input name="endDate" value="<%= day.format(sd.endDate) %>">
<input name="endHours" size="2" value="12">:<input name="endMinutes" size="2" value="0"> <select name="endAMPM"><option>AM</option><option>PM</option></select><br>
Every <input name="hourHourly" size="2" value="<%= sd.hourHourly %>"> hours <input name="minuteHourly" size="2" value="<%= sd.minuteHourly %>"> minutes (Hourly),
<input name="daysDaily" size="2" value="<%= sd.daysDaily %>"> days (Daily),
<input name="monthsMonthly" size="2" value="<%= sd.monthsMonthly %>"> months (Monthly)<br>
Day of the month <input name="nthDay" size="2" value="<%= sd.nthDay %>"> (NthDay);
days of the week 1-7, comma-separated <input name="daysList" value="<%= h(sd.daysList) %>"> (Weekly);
day <input name="xthDay" size="2" value="<%= sd.xthDay %>"> of week <input name="nthWeek" size="2" value="<%= sd.nthWeek %>"> (nthWeek)<br>
Retries <input name="retries" size="2" value="<%= sd.retries %>"> every <input name="retryInterval" size="5" value="<%= sd.retryInterval %>"> seconds<br>
<input type="submit" value="Schedule"></form>
<% } %>
</body></html>
