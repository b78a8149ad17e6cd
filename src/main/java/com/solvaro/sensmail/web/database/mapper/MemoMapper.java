/*
 * Maps memo operations to MyBatis statements. They delete, count, read, page and insert MemoBean
 * rows scoped by mhost and userid, and ukey picks a single memo.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.database.domain.MemoBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface MemoMapper {

	// IMS Memo
	public int deleteImsMemo(@Param("userid") String userid, @Param("mhost") String mhost);
	
	/**
	 * Unlike deleteImsMemo, this binds no userid, so its statement can filter only on mhost.
	 */
	public int deleteImsMemoByMhost(@Param("mhost") String mhost);
	
	public int deleteMemo(@Param("userid") String userid, @Param("mhost") String mhost, @Param("ukey") String ukey);
	
	/**
	 * The Java parameter sendCheck is bound under the key isSend, so the statement must refer to
	 * it as isSend.
	 */
	public int getCountMemo(@Param("mhost") String mhost, @Param("userid") String userid, @Param("isSend") int sendCheck);
	
	public int getCountNewMemo(@Param("mhost") String mhost, @Param("userid") String userid);
	
	public MemoBean getMemo(@Param("mhost") String mhost, @Param("userid") String userid, @Param("ukey") String ukey);
	
	public int updateReaddate(@Param("memo") MemoBean memo);
	
	/**
	 * start and end are bound as two separate int keys, and getSendMemoList takes the same pair.
	 */
	public List<MemoBean> getReceiveMemoList(@Param("mhost") String mhost, @Param("userid") String userid, @Param("start") int start, @Param("end") int end);
	
	public List<MemoBean> getSendMemoList(@Param("mhost") String mhost, @Param("userid") String userid, @Param("start") int start, @Param("end") int end);
	
	/**
	 * The bean is bound as memo, so the statement reaches its fields through that prefix.
	 */
	public void insertImsMemo(@Param("memo") MemoBean memo);
	
}
