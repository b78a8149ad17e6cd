<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"/><title>405</title></head>
<body>
<h3>접근 권한이 없습니다. (You are not allowed to access this page.)</h3>
<p><a href="javascript:history.back();">&lt; Back</a></p>
</body>
</html>
