/*
 * Declares the MyBatis mapper methods that run DDL for mail storage tables. They create mbox,
 * mbody, attach and receipt tables under a table name the caller chooses, an mbox index table,
 * numbered indexes, and the createMbox*Trigger triggers for insert, delete and update. MyBatis
 * binds each method to the mapped statement whose id equals the method name. Each @Param name is
 * the key that statement uses to read the argument.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.config.DatabaseConfig;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * Mbox, Mbody, Attach 테이블과 인덱스 및 트리거 생성 쿼리문 처리하는 Mapper
 */
@MapperScan
public interface MailTableCreateMapper {
	//테이블 생성
	public int createAttachTable(@Param("config") DatabaseConfig dbConfig, @Param("tableName") String strTableName, @Param("str_part_no") String[] str_part_no);
	/**
	 * Same parameter shape as createAttachTable. The config, tableName and str_part_no keys must
	 * keep these exact names, because the mapped statement reads arguments by key. str_part_no
	 * reaches the statement as one array, not as separate values.
	 */
	public int createMboxTable(@Param("config") DatabaseConfig dbConfig, @Param("tableName") String strTableName, @Param("str_part_no") String[] str_part_no);
	public int createMbodyTable(@Param("config") DatabaseConfig dbConfig, @Param("tableName") String strTableName, @Param("str_part_no") String[] str_part_no);
	public int createReceiptTable(@Param("config") DatabaseConfig dbConfig, @Param("tableName") String strTableName, @Param("str_part_no") String[] str_part_no);
	
	//인덱스 테이블 생성
	public int createMboxIndexTable(@Param("config") DatabaseConfig dbConfig, @Param("tableName") String strTableName);
	
	//mbox 테이블 트리거 생성(insert, delete, update)
	public int createMboxInsertTrigger(@Param("tableName") String strTableName, @Param("triggerName") String dbTriggerName);
	/**
	 * The trigger methods bind no DatabaseConfig, so their statements can see only tableName and
	 * triggerName.
	 */
	public int createMboxDeleteTrigger(@Param("tableName") String strTableName, @Param("triggerName") String dbTriggerName);
	public int createMboxUpdateTrigger(@Param("tableName") String strTableName, @Param("triggerName") String dbTriggerName);

	//Receipt 인덱스 생성
	public void createReceiptIndex_01(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	/**
	 * Each numbered index is a separate statement, so each index needs its own call. The void
	 * return means no count is reported back to the caller.
	 */
	public void createReceiptIndex_02(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createReceiptIndex_03(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createReceiptIndex_04(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createReceiptIndex_05(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createReceiptIndex_06(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);

	/**
	 * Takes the same config and tableIndex keys as the receipt index methods.
	 */
	public void createMboxIndex_01(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createMboxIndex_02(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createMboxIndex_03(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createMboxIndex_04(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createMboxIndex_05(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createMboxIndex_06(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);

	/**
	 * Only three attach index statements exist here, compared with six each for receipt and mbox.
	 */
	public void createAttachIndex_01(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createAttachIndex_02(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
	public void createAttachIndex_03(@Param("config") DatabaseConfig dbConfig, @Param("tableIndex") String tableIndex);
}
