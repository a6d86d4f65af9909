<%@ include file="/jsp/common.jspf" %>
<%-- Dependencies of the job's primary resources (the "default" forward of the dependency
     actions). Checked dependents go to /setDependency as selectedCUID, unchecked ones as
     deSelectedCUID. --%>
<html><head><title>LCM - Dependencies</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/jsp/newjob/jobViewer.faces">Back to the job</a></p>
<h1>Dependencies</h1>
<% if (sd == null || sd.newJob == null) { %><p>No job is open.</p><% } else { try { %>
<h2>Primary resources</h2>
<table border="1"><tr><th></th><th>Title</th><th>Kind</th><th>CUID</th></tr>
<%= objectRows(sd.primaryBIResourceList, null) %>
</table>
<form method="post" action="<%= ctx %>/showSearchResults.do">
Search dependents <input name="search" value="<%= h(sd.searchPattern_DependencyViewer) %>"> <input type="submit" value="Search">
<button formaction="<%= ctx %>/refreshDependency.do">Recompute</button>
<input type="hidden" name="pageN" value="<%= sd.pageNumber %>"><input type="hidden" name="isDropDownEvent" value="false">
<input type="hidden" name="selectedKind" value="<%= h(sd.selectedKind) %>">
<input type="hidden" name="onlyShowUnselectedDependencies" value="<%= !sd.showOnlyUnselectedDependencies_DependencyViewer %>">
<button formaction="<%= ctx %>/showUnselectedDependencies.do"><%= sd.showOnlyUnselectedDependencies_DependencyViewer ? "Show all" : "Show only unselected" %></button>
</form>
<h2><%= sd.showSearchResult_DependencyViewer ? "Dependents found" : "Dependents" %></h2>
<form method="post" action="<%= ctx %>/setDependency.do" onsubmit="return lcmJoin(this, 'pick', 'selectedCUID', 'deSelectedCUID')">
<input type="hidden" name="selectedCUID"><input type="hidden" name="deSelectedCUID">
<input type="hidden" name="pageN" value="<%= sd.pageNumber %>"><input type="hidden" name="isDropDownEvent" value="false">
<input type="hidden" name="selectedKind" value="<%= h(sd.selectedKind) %>">
<table border="1"><tr><th></th><th>Title</th><th>Kind</th><th>CUID</th></tr>
<%
		Collection<?> dependents = sd.showSearchResult_DependencyViewer ? sd.searchResult_DependencyViewer : sd.uniqueDependentBiResources;
		if (dependents != null) {
			for (Object item : dependents) {
				String row = objectRow(item, "pick");
				String cuid = item instanceof BIResource ? ((BIResource) item).getCuId() : null;
				if (cuid != null && sd.selectedResourceCUIDList != null && sd.selectedResourceCUIDList.contains(cuid)) {
					row = row.replace("type=\"checkbox\"", "type=\"checkbox\" checked");
				}
				out.print(row);
			}
		}
%>
</table>
<input type="submit" value="Apply">
<button name="closeme" value="true">Apply and close</button>
</form>
<% } catch (Exception e) { out.print("<p>" + h(e) + "</p>"); } } %>
</body></html>
