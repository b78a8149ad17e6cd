<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ page import="org.springframework.web.util.HtmlUtils" %>
<% Object message = request.getAttribute("message"); %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"/><title>Error</title></head>
<body>
<h3>오류가 발생했습니다. (An error occurred.)</h3>
<% if (message != null && message.toString().length() > 0) { %>
<p><%= HtmlUtils.htmlEscape(message.toString(), "UTF-8") %></p>
<% } %>
<p><a href="javascript:history.back();">&lt; Back</a></p>
</body>
</html>
