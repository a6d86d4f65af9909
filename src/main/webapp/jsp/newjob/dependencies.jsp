<%@ include file="/jsp/common.jspf" %>
<%-- Dependencies of the job's primary resources (the "default" forward of the dependency
     actions). Checked dependents go to /setDependency as selectedCUID, unchecked ones as
     deSelectedCUID; outside ones (a BW cube or query) as selectedExternalList and
     deSelectedExternalList. A search (/showSearchResults) lists the primary resources whose
     dependents match in place of all primaries. --%>
<html><head><title>LCM - Dependencies</title><script src="<%= ctx %>/jsp/lcm.js"></script></head><body>
<p><a href="<%= ctx %>/jsp/newjob/jobViewer.faces">Back to the job</a></p>
<h1>Dependencies</h1>
<% if (sd == null || sd.newJob == null) { %><p>No job is open.</p><% } else { try { %>
<h2><%= sd.showSearchResult_DependencyViewer ? "Primary resources whose dependents match" : "Primary resources" %></h2>
<table border="1"><tr><th></th><th>Title</th><th>Kind</th><th>CUID</th></tr>
<%= objectRows(sd.showSearchResult_DependencyViewer ? sd.searchResult_DependencyViewer : sd.primaryBIResourceList, null) %>
</table>
<form method="post" action="<%= ctx %>/showSearchResults.do">
Search dependents <input name="search" value="<%= h(sd.searchPattern_DependencyViewer) %>"> <input type="submit" value="Search">
<button formaction="<%= ctx %>/refreshDependency.do">Recompute</button>
<input type="hidden" name="pageN" value="<%= sd.pageNumber %>"><input type="hidden" name="isDropDownEvent" value="false">
<input type="hidden" name="selectedKind" value="<%= h(sd.selectedKind) %>">
<input type="hidden" name="onlyShowUnselectedDependencies" value="<%= !sd.showOnlyUnselectedDependencies_DependencyViewer %>">
<button formaction="<%= ctx %>/showUnselectedDependencies.do"><%= sd.showOnlyUnselectedDependencies_DependencyViewer ? "Show all" : "Show only unselected" %></button>
</form>
<h2>Dependents</h2>
<form method="post" action="<%= ctx %>/setDependency.do" onsubmit="return lcmJoin(this, 'pick', 'selectedCUID', 'deSelectedCUID') && lcmJoin(this, 'pickExternal', 'selectedExternalList', 'deSelectedExternalList')">
<input type="hidden" name="selectedCUID"><input type="hidden" name="deSelectedCUID">
<input type="hidden" name="selectedExternalList"><input type="hidden" name="deSelectedExternalList">
<input type="hidden" name="pageN" value="<%= sd.pageNumber %>"><input type="hidden" name="isDropDownEvent" value="false">
<input type="hidden" name="selectedKind" value="<%= h(sd.selectedKind) %>">
<table border="1"><tr><th></th><th>Title</th><th>Kind</th><th>CUID</th></tr>
<%
		Collection<?> dependents = sd.uniqueDependentBiResources;
		Set<String> shown = new HashSet<String>(); // an outside object used by several is listed once
		if (dependents != null) {
			for (Object item : dependents) {
				boolean external = item instanceof com.torvevia.lcm.utilities.ExternalBIResource;
				String row = objectRow(item, external ? "pickExternal" : "pick");
				String cuid = item instanceof BIResource ? ((BIResource) item).getCuId() : null;
				if (cuid != null && !shown.add(cuid)) {
					continue;
				}
				Vector<?> selected = external ? sd.selectedExternalResourceList : sd.selectedResourceCUIDList;
				if (cuid != null && selected != null && selected.contains(cuid)) {
					if (sd.showOnlyUnselectedDependencies_DependencyViewer) {
						continue; // "Show only unselected": a ticked one is not listed, and Apply keeps it
					}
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
