<%@ include file="/jsp/common.jspf" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- /jsp/newjob/NewJob.faces: NewJobPage, openNewJob and the CMS log-on of a new job. --%>
<jsp:useBean id="newJobBeanTree" class="com.torvevia.beans.NewJobBeanTree" scope="session"/>
<jsp:useBean id="moveFolder" class="com.torvevia.beans.MoveFolder" scope="session"/>
<f:view>
<html><head><title>LCM - Job</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<% if (sd == null) { %><p>You are not logged on. <a href="<%= ctx %>/jsp/logon.jsp">Log on</a></p><% } else { try { %>
<%@ include file="/jsp/newjob/newJobBody.jspf" %>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
</f:view>
