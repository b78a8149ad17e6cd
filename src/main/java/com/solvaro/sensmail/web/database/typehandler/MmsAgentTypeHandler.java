/*
 * Converts String columns for the MMS agent database between the web's encoding and the charset
 * set under the mms section, key db.charset, in sms.properties. Each read, whether by column name,
 * index or callable output, passes the JDBC string through ImConverter.db2web, and each bound
 * parameter passes through ImConverter.web2db with the same charset.
 */
package com.solvaro.sensmail.web.database.typehandler;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImConverter;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;

public class MmsAgentTypeHandler implements TypeHandler<String> {

	private String db_chraset ;
	
	/**
	 * The charset is read only here, so each handler instance keeps the value it found when it was
	 * created.
	 */
	public MmsAgentTypeHandler() {
		ImConfLoaderEx smsConfig = ImConfLoaderEx.getInstance("sms.properties");
		db_chraset = smsConfig.getProfileString("mms","db.charset");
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
		ps.setString(columnIndex, ImConverter.web2db(parameter,db_chraset));
	}
	
}
