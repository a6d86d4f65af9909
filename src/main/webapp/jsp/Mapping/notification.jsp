<%@ include file="/jsp/common.jspf" %>
<%-- notificationPage: e-mail notifications of a job. /getNotificationData reads the job id
     from the session attribute objIds, which this page keeps from its objIds parameter. --%>
<%
	if (request.getParameter("objIds") != null) {
		session.setAttribute("objIds", request.getParameter("objIds"));
	}
	Object objIds = session.getAttribute("objIds");
%>
<html><head><title>LCM - E-mail notification</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/jsp/Mapping/NewPromote.jsp">Back to the promotion</a> |
<a href="<%= ctx %>/getNotificationData.do">Current settings (XML)</a></p>
<h1>E-mail notification</h1>
<form method="post" action="<%= ctx %>/setEmailOptionstoJob.do"
 onsubmit="return lcmJoin(this, 'set', 'optiontypes') &amp;&amp; lcmJoin(this, 'remove', 'optionsRemList')">
<input type="hidden" name="objIds" value="<%= h(objIds) %>">
<input type="hidden" name="optiontypes"><input type="hidden" name="optionsRemList">
<% for (String[] kind : new String[][] {{"psuc", "PromtionSuccess", "Success"}, {"ppar", "PromtionPartial", "Partial success"},
		{"pfail", "PromtionFail", "Failure"}}) { String k = kind[0]; %>
<h2><%= kind[2] %></h2>
<input type="checkbox" name="set" value="<%= kind[1] %>"> set
<input type="checkbox" name="remove" value="<%= kind[1] %>"> remove
<input type="checkbox" name="<%= k %>Default" value="true"><input type="hidden" name="<%= k %>Default" value="false"> job server defaults<br>
From <input name="<%= k %>From"> To <input name="<%= k %>TO"> Cc <input name="<%= k %>CC"><br>
Subject <input name="<%= k %>Sub" size="60"><br>Message <textarea name="<%= k %>Msg"></textarea>
<% } %>
<p><input type="submit" value="Save"></p>
</form>
</body></html>
