<%@ include file="/jsp/common.jspf" %>
<%@ taglib uri="http://java.sun.com/jsf/core" prefix="f" %>
<%-- /jsp/newjob/shoppingCart.faces: every object the job will promote (primary resources and
     the dependencies chosen for them). --%>
<f:view>
<html><head><title>LCM - Selected objects</title></head><body>
<p><a href="<%= ctx %>/jsp/newjob/jobViewer.faces">Back to the job</a></p>
<h1>Selected objects</h1>
<% if (sd == null || sd.newJob == null) { %><p>No job is open.</p><% } else { try { %>
<table border="1"><tr><th></th><th>Title</th><th>Kind</th><th>CUID</th></tr>
<%= objectRows(sd.newJob.getSelectedResources(), null) %>
</table>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
</f:view>
