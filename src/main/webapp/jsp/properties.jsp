<%@ include file="/jsp/common.jspf" %>
<%-- propertiesPage: the object /showPropertiesPage kept in propertiesInfoObject; /saveProperties
     (PropertiesForm) answers with JSON. --%>
<% Object shown = session.getAttribute("propertiesInfoObject"); %>
<html><head><title>LCM - Properties</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/showPromotionPage.do">Home</a></p>
<h1>Properties</h1>
<% if (!(shown instanceof IInfoObject)) { %><p>No object is selected.</p><% } else { try { IInfoObject object = (IInfoObject) shown; %>
<p>Kind: <%= h(object.getKind()) %> | CUID: <%= h(object.getCUID()) %> | Owner: <%= h(object.getOwner()) %></p>
<form method="post" action="<%= ctx %>/saveProperties.do" onsubmit="return lcmPost(this)"
 data-propertiesset="<%= ctx %>/showPromotionPage.do">
Title <input name="title" value="<%= h(object.getTitle()) %>"><br>
Description <input name="description" value="<%= h(object.getDescription()) %>"><br>
Keywords <input name="keywords" value="<%= h(object.getKeyword()) %>"><br>
<input type="submit" value="Save"></form>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
