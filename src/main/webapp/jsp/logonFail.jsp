<%@ include file="/jsp/common.jspf" %>
<%-- Shown for logonFail / loginFail. The form posts again to the log-on path that failed;
     a failed entry from the platform session (/lcmAppLogon, /logontocms) offers a log-on
     with credentials instead. --%>
<%
	String failedPath = (String) request.getAttribute("javax.servlet.forward.servlet_path");
	String retryAction = failedPath == null ? "/lcmAppLogonDev" : failedPath.replaceAll("\\.do$", "");
	if (retryAction.equalsIgnoreCase("/lcmAppLogon")) {
		retryAction = "/lcmAppLogonDev";
	} else if (retryAction.equalsIgnoreCase("/logontocms")) {
		retryAction = "/logontonewvms";
	}
	String retryCmsType = request.getParameter("cmsType");
	if (retryCmsType == null && session.getAttribute("cmsType") instanceof String) {
		retryCmsType = (String) session.getAttribute("cmsType");
	}
%>
<html><head><title>LCM - Log on failed</title></head><body>
<h1>Log on failed</h1>
<% if (request.getAttribute("loginSystemName") != null) { %>
<p>System: <%= h(request.getAttribute("loginSystemName")) %></p>
<% } %>
<p><%= h(sd == null ? null : sd.errorMessage) %></p>
<% { String logonAction = retryAction, logonCmsType = retryCmsType; %>
<h2>Try again</h2>
<%@ include file="/jsp/cmsLogonForm.jspf" %>
<% } %>
<p><a href="<%= ctx %>/jsp/logon.jsp">LCM log-on page</a>
<% if (sd != null && sd.lcmEngine != null) { %> | <a href="<%= ctx %>/showPromotionPage.do">Home</a><% } %></p>
</body></html>
