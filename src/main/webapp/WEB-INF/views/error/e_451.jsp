<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"/><title>451</title></head>
<body>
<h3>${language == 'en' ? 'Your session has ended. Please sign in again.' : '세션이 종료되었습니다. 다시 로그인하십시오.'}</h3>
<p><a href="${pageContext.request.contextPath}/sso/loginRequest.do" target="_top">${language == 'en' ? 'Sign in' : '로그인'}</a></p>
</body>
</html>
