<%-- PageConstants.PROMOTION: the promotion page. --%>
<jsp:forward page="/jsp/Mapping/NewPromote.jsp"/>
