<%@ include file="/jsp/common.jspf" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- /jsp/newjob/jobViewer.faces: the resources of the job being built. --%>
<f:view>
<html><head><title>LCM - Job resources</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<% if (sd == null) { %><p>You are not logged on. <a href="<%= ctx %>/jsp/logon.jsp">Log on</a></p><% } else { try { %>
<%@ include file="/jsp/newjob/jobViewerBody.jspf" %>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
</f:view>
