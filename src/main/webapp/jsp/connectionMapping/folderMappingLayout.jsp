<%-- PageConstants names this folder-mapping page; no action of this application maps folders,
     so it leads to the mappings that exist. --%>
<jsp:forward page="/jsp/connectionMapping/mappingSelection.jsp"/>
