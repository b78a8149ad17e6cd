/*
 * MyBatis string type handler for SMS columns: values read are passed through ImConverter.db2web
 * with the charset from the sms section of sms.properties. Values written are re-encoded byte for
 * byte before binding.
 */
package com.solvaro.sensmail.web.database.typehandler;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImConverter;

import java.io.UnsupportedEncodingException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

public class SmsAgentTypeHandler implements TypeHandler<String> {

	private String db_chraset ;
	
	/**
	 * Looks up the charset once per handler instance, and every getResult call reuses it.
	 */
	public SmsAgentTypeHandler() {
		ImConfLoaderEx smsConfig = ImConfLoaderEx.getInstance("sms.properties");
		db_chraset = smsConfig.getProfileString("sms","db.charset");
	}
	public String getResult(ResultSet rs, String columnName) throws SQLException {
		return ImConverter.db2web(rs.getString(columnName),db_chraset);
	}
	
	public String getResult(ResultSet rs, int columnIndex) throws SQLException {
		return ImConverter.db2web(rs.getString(columnIndex),db_chraset);
	}
	
	public String getResult(CallableStatement cs, int columnIndex) throws SQLException {
		return ImConverter.db2web(cs.getString(columnIndex),db_chraset);
	}

	@Override
	public void setParameter(PreparedStatement ps, int columnIndex, String parameter, JdbcType jdbcType)
			throws SQLException {
		String euc_send_msg = parameter;
		try {
			// Each EUC-KR byte becomes one Latin-1 char, so a two-byte Korean character is bound
			// as two chars, while null stays null.
			euc_send_msg = parameter == null ? null : new String( parameter.getBytes("euc-kr"),"latin1");
		} catch (UnsupportedEncodingException e) {
			// If either charset is unsupported, the parameter is bound unconverted.
			e.printStackTrace();
		}
		
		ps.setString(columnIndex, euc_send_msg);
	}
	
}
