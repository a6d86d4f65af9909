<%@ include file="/jsp/common.jspf" %>
<%@ page import="com.torvevia.vms.VMSUtilities,com.torvevia.lcm.dependencies.LCMPropertyIDs,com.crystaldecisions.celib.properties.*,
    com.crystaldecisions.enterprise.ocaframework.PropertyIDs" %>
<%-- updateSubversionSettings: a form for each VMS application object, holding its stored
     SI_VMS_CONFIGURE_PROPERTIES (an encrypted one decrypted), which /updateSubversionSettings saves
     from the fields of the same names; "use it as the default" enables it and disables the others
     (message "true" after a save). --%>
<html><head><title>LCM - Subversion settings</title></head><body>
<p><a href="<%= ctx %>/jsp/adminTools/MainPage.jsp">Administration</a></p>
<h1>Subversion settings</h1>
<% if ("true".equals(session.getAttribute("message"))) { %><p>The settings are saved.</p><% } %>
<% if (sd != null && sd.lcmCMS != null) { try {
	for (IInfoObject vms : VMSUtilities.getAvailableVMSAppObjects(sd.lcmCMS)) { %>
<h2><%= h(vms.getTitle()) %></h2>
<form method="post" action="<%= ctx %>/updateSubversionSettings.do">
<input type="hidden" name="selectedVMSAppObject" value="<%= h(vms.getCUID()) %>">
<input type="checkbox" name="defaultVMS"<%= vms.properties().getBoolean("SI_ENABLED") ? " checked" : "" %>> use it as the default<br>
<%
		PropertyBag bag = (PropertyBag) vms.properties().getProperties(LCMPropertyIDs.SI_VMS_CONFIGURE_PROPERTIES);
		Iterator<?> properties = new PropertyArrayHelper(bag, PropertyIDs.SI_TOTAL).iterator();
		while (properties.hasNext()) {
			PropertyBag property = (PropertyBag) properties.next();
			boolean encrypted = property.getBoolean(LCMPropertyIDs.SI_ENCRYPTED);
			for (Object id : property.keySet()) {
				String name = IDHelper.idToName((Integer) id), value = property.getString(id);
				if (!name.equalsIgnoreCase("SI_DESCRIPTION") && !name.equalsIgnoreCase("SI_HIDDEN") && !name.equalsIgnoreCase("SI_ENCRYPTED")) {
%><%= h(name) %> <input name="<%= h(name) %>"<%= encrypted ? " type=\"password\"" : "" %> value="<%=
					h(encrypted && value != null && value.length() > 0 ? VMSUtilities.decryptMessage(value) : value) %>"><br>
<%
				}
			}
		}
%>
<input type="submit" value="Save"></form>
<% } } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
