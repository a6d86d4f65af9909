<%-- Welcome page: enters LCM from the platform session. --%>
<% response.sendRedirect(request.getContextPath() + "/lcmAppLogon.do"); %>
