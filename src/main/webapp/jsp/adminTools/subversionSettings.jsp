<%@ include file="/jsp/common.jspf" %>
<%@ page import="com.torvevia.vms.VMSUtilities,com.torvevia.lcm.dependencies.LCMPropertyIDs,com.crystaldecisions.celib.properties.*,
    com.crystaldecisions.enterprise.ocaframework.PropertyIDs" %>
<%-- updateSubversionSettings: the VMS application objects; /updateSubversionSettings saves the
     chosen one's SI_VMS_CONFIGURE_PROPERTIES from the fields of the same names (session
     attribute vmsAppObject is the object saved last, message "true" after a save). --%>
<html><head><title>LCM - Subversion settings</title></head><body>
<p><a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a></p>
<h1>Subversion settings</h1>
<% if ("true".equals(session.getAttribute("message"))) { %><p>The settings are saved.</p><% } %>
<% if (sd != null && sd.lcmCMS != null) { try {
	IInfoObject saved = (IInfoObject) session.getAttribute("vmsAppObject"); %>
<form method="post" action="<%= ctx %>/updateSubversionSettings.do">
<% for (IInfoObject vms : VMSUtilities.getAvailableVMSAppObjects(sd.lcmCMS)) { %>
<input type="radio" name="selectedVMSAppObject" value="<%= h(vms.getCUID()) %>"<%=
		saved != null && saved.getCUID().equals(vms.getCUID()) ? " checked" : "" %>> <%= h(vms.getTitle()) %><br>
<% } %>
<input type="checkbox" name="defaultVMS"> use it as the default<br>
<%
	if (saved != null) {
		PropertyBag bag = (PropertyBag) saved.properties().getProperties(LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES);
		Iterator<?> properties = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL).iterator();
		while (properties.hasNext()) {
			PropertyBag property = (PropertyBag) properties.next();
			for (Object id : property.keySet()) {
				String name = IDHelper.idToName((Integer) id);
				if (!name.equalsIgnoreCase("SI_DESCRIPTION") && !name.equalsIgnoreCase("SI_HIDDEN") && !name.equalsIgnoreCase("SI_ENCRYPTED")) {
%><%= h(name) %> <input name="<%= h(name) %>"<%= property.getBoolean(LCMPropertyIDs.SI_ENCRYPTED) ? " type=\"password\"" : "" %>><br>
<%
				}
			}
		}
	}
%>
<input type="submit" value="Save"></form>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
