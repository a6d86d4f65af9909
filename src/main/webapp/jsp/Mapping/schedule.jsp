<%@ include file="/jsp/common.jspf" %>
<%-- jobOpenedForSchedule: schedule settings of lcmSessionData.promoteJob (ScheduleForm). --%>
<html><head><title>LCM - Schedule</title></head><body>
<p><a href="<%= ctx %>/jsp/Mapping/NewPromote.jsp">Back to the promotion</a></p>
<% if (sd == null || sd.promoteJob == null) { %><p>No job is open for promotion.</p><% } else {
	java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd/MM/yyyy");
	java.text.SimpleDateFormat hour = new java.text.SimpleDateFormat("h"), minute = new java.text.SimpleDateFormat("m");
	java.text.SimpleDateFormat ampm = new java.text.SimpleDateFormat("a", Locale.ENGLISH);
	// a job that was never scheduled has no dates: the page offers now
	Date start = sd.startDate == null ? new Date() : sd.startDate, end = sd.endDate == null ? start : sd.endDate; %>
<h1>Schedule <%= h(sd.promoteJob.getTitle()) %></h1>
<form method="post" action="<%= ctx %>/scheduleJob.do">
<%-- the job, for the recurring instances page that a rescheduled instance goes back to --%>
<input type="hidden" name="selectedListNode" value="<%= h(sd.promoteJob.isInstance() ? sd.promoteJob.getParentCUID() : sd.promoteJob.getCUID()) %>">
Instance title <input name="jobInstanceTitle" value="<%= h(sd.promoteJob.getTitle()) %>"><br>
Run <select name="schedulePreference">
<% for (String p : new String[] {"Now", "Once", "Hourly", "Daily", "Weekly", "Monthly", "NthDay", "1stMonday", "lastDay", "nthWeek"}) { %>
<option<%= p.equalsIgnoreCase(sd.schedulePreference) ? " selected" : "" %>><%= p %></option><% } %></select><br>
<% for (Object[] when : new Object[][] {{"Start", "start", start}, {"End", "end", end}}) { Date d = (Date) when[2]; String n = (String) when[1]; %>
<%= when[0] %> (dd/MM/yyyy) <input name="<%= n %>Date" value="<%= day.format(d) %>">
<input name="<%= n %>Hours" size="2" value="<%= hour.format(d) %>">:<input name="<%= n %>Minutes" size="2" value="<%= minute.format(d) %>">
<select name="<%= n %>AMPM"><% for (String m : new String[] {"AM", "PM"}) { %><option<%= m.equals(ampm.format(d)) ? " selected" : "" %>><%= m %></option><% } %></select><br><% } %>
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
