<%@ include file="/jsp/common.jspf" %>
<%-- Preferences (openPreferencePage shows the error /preferences kept in preferenceErrorMessage). --%>
<html><head><title>LCM - Preferences</title></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<h1>Preferences</h1>
<% if (session.getAttribute("preferenceErrorMessage") != null) { %><p><%= h(session.getAttribute("preferenceErrorMessage")) %></p><% } %>
<% if (sd != null) { %>
<form method="post" action="<%= ctx %>/preferences.do">
Objects per page (1-100) <input name="maxPageSize" value="<%= sd.pageSize %>"><br>
Product locale ID (1024: the browser's) <input name="productLocale" value="<%= h(sd.productLocale) %>"><br>
Viewing locale (language_COUNTRY) <input name="prefLocale" value="<%= h(sd.viewingLocale) %>"><br>
Time zone ID of the platform <input name="curTimeZone" value="<%= com.torvevia.celib.utils.TimeZoneUtils.convertToID(sd.timeZone.getID()) %>"><br>
Show jobs of the last <select name="timePeriod">
<% for (int days : new int[] {0, 1, 7, 30, 6}) { %><option value="<%= days %>"<%= days == sd.timePeriod ? " selected" : "" %>><%=
		days == 0 ? "all time" : days == 6 ? "6 months" : days + " days" %></option><% } %></select><br>
<input type="submit" value="Save"></form>
<% } %>
</body></html>
