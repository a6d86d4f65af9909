<%-- PageConstants.CONNECTION_MAPPING: the mappings page. --%>
<jsp:forward page="/jsp/connectionMapping/mappingViewer.jsp"/>
