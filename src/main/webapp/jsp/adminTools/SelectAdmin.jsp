<%-- PageConstants.SELECT_ADMIN: the administration menu. --%>
<jsp:forward page="/jsp/adminTools/MainPage.jsp"/>
