/*
 * Does the same round trip as MmsAgentTypeHandler, but for the SMS server database, taking the
 * charset from the sms.server section of sms.properties instead of mms. Results are decoded with
 * ImConverter.db2web and parameters encoded with ImConverter.web2db.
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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SmsServerTypeHandler implements TypeHandler<String> {
	//Logger
	private Logger log = LoggerFactory.getLogger(SmsServerTypeHandler.class);
	private String db_chraset ;
	
	/**
	 * db.charset is looked up once per instance, so changing sms.properties afterwards does not
	 * alter a handler already built.
	 */
	public SmsServerTypeHandler() {
		ImConfLoaderEx smsConfig = ImConfLoaderEx.getInstance("sms.properties");
		db_chraset = smsConfig.getProfileString("sms.server","db.charset");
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
		// The jdbcType argument is ignored; the converted value is always bound with setString.
		ps.setString(columnIndex, ImConverter.web2db(parameter,db_chraset));
		
	}
	
}
