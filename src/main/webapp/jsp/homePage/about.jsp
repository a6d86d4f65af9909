<%@ include file="/jsp/common.jspf" %>
<html><head><title>LCM - About</title></head><body>
<h1>LCM</h1>
<p>Life-cycle management: promotes content from one platform system to another as jobs.</p>
<% if (sd != null) { %><p>Logged on as <%= h(sd.userName) %> to <%= h(sd.loginCMSName) %>.</p><% } %>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a> | <a href="<%= ctx %>/help/en/html/tocframe.htm">Help</a></p>
</body></html>
