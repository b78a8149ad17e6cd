package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.PaperBean;
import com.solvaro.sensmail.web.database.domain.PaperCategoryBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

/**
 * Data access for saved forms (서식) and their categories, scoped by mhost. MyBatis resolves
 * statements by method name, so the two deletePaper overloads share one statement, as do the two
 * deletePaperCategory overloads. That SQL has to serve both the one-argument and the two-argument
 * call.
 */
@MapperScan
public interface PaperMapper {
	
	/**
	 * 서식저장 전체 삭제
	 * @param mhost
	 * @return
	 */
	public int deletePaper(@Param("mhost") String mhost);
	
	/**
	 * 서식저장 삭제
	 * @param mhost
	 * @param ukey
	 * @return
	 */
	public int deletePaper(@Param("mhost") String mhost, @Param("ukey") String ukey);
	
	/**
	 * 서식저장 분류 삭제
	 * @param mhost
	 * @param ukey
	 * @return
	 */
	public int deletePaperCategory(@Param("mhost") String mhost, @Param("ukey") String ukey);

	/**
	 * 서식저장 분류 전체 삭제
	 * @param mhost
	 * @return
	 */
	public int deletePaperCategory(@Param("mhost") String mhost);

	/**
	 * Single-row lookup by mhost and ukey. MyBatis returns null when no row matches and throws
	 * when more than one does.
	 */
	public PaperBean getPaperInfo(@Param("mhost") String mhost, @Param("ukey") String ukey);
	
	/**
	 * Same single-row rule as getPaperInfo: null when absent, an exception on multiple rows.
	 */
	public PaperCategoryBean getPaperCategory(@Param("mhost") String mhost, @Param("ukey") String ukey);

	/**
	 * Total used to page getPaperListByPage. Pass it the same category, search option and search
	 * text as the page query, or the page count will not match the rows returned.
	 */
	public int getPaperCountForList(@Param("mhost") String mhost, @Param("category_id") String categoryId, @Param("search_option") String searchOption, @Param("search_text") String searchText);

	/**
	 * Counts forms in a category by name. Together with mhost, these are the only filters the
	 * statement receives.
	 */
	public int getPaperCount(@Param("mhost") String mhost, @Param("category_id") String categoryId, @Param("paper_name") String paperName);
	
	/**
	 * Count by category that also receives a form ukey. The statement is distinct from
	 * getPaperCount, so the two can filter differently.
	 */
	public int getPaperCountForMove(@Param("mhost") String mhost, @Param("category_id") String categoryId, @Param("ukey") String ukey);
	
	/**
	 * 서식저장 분류 개수 리턴
	 * @param mhost
	 * @return
	 */
	public int getPaperCategoryCount(@Param("mhost") String mhost);

	/**
	 * 서식저장 리스트 조회(페이징처리 포함)
	 * @param mhost
	 * @param categoryId
	 * @param page
	 * @return
	 */
	public List<PaperBean> getPaperListByPage(@Param("mhost") String mhost, @Param("category_id") String categoryId, @Param("page") ImPage page, @Param("search_option") String searchOption, @Param("search_text") String searchText);
	
	/**
	 * 서식저장 리스트 조회
	 * @param mhost
	 * @param categoryId
	 * @return
	 */
	public List<PaperBean> getPaperList(@Param("mhost") String mhost, @Param("category_id") String categoryId);

	/**
	 * 서식저장 분류 리스트(페이징처리 포함)
	 * @param mhost
	 * @param page
	 * @return
	 */
	public List<PaperCategoryBean> getPaperCategoryListByPage(@Param("mhost") String mhost, @Param("page") ImPage page);
	
	/**
	 * 서식저장 분류 리스트
	 * @param mhost
	 * @return
	 */
	public List<PaperCategoryBean> getPaperCategoryList(@Param("mhost") String mhost);

	/**
	 * The bean is bound as "paper", so the SQL reads its fields as paper.<field>. The return value
	 * is the inserted row count.
	 */
	public int insertPaper(@Param("paper") PaperBean paperBean);
	
	/**
	 * The bean is bound as "paperCategory". Renaming that string means editing every property
	 * reference in the statement.
	 */
	public int insertPaperCategory(@Param("paperCategory") PaperCategoryBean paperCategory);
	
	/**
	 * 서식저장 분류 중복여부 확인
	 * @param mhost
	 * @param categoryName
	 * @return
	 */
	public int isExistPaperCategory(@Param("mhost") String mhost, @Param("categoryName") String categoryName);
	
	/**
	 * Returns the number of rows updated. 0 means no row matched the keys carried in the bean.
	 */
	public int updatePaperInfo(@Param("paper") PaperBean paperBean);
	
	/**
	 * Returns the number of category rows updated. 0 means nothing matched.
	 */
	public int updatePaperCategory(@Param("paperCategory") PaperCategoryBean paperCategory);
	
	/**
	 * 서식저장 처음 분류값 업데이트
	 * @param mhost
	 * @param ukey
	 * @return
	 */
	public int updatePaperInitCategoryKey(@Param("mhost") String mhost, @Param("ukey") String ukey);
	
	/**
	 * 전체, 관련없는 서식저장 처음 분류값 업데이트
	 * @param mhost
	 * @param categoryKey
	 * @param ukey
	 * @return
	 */
	public int updatePaperForCategoryKey(@Param("mhost") String mhost, @Param("categoryKey") String categoryKey, @Param("ukey") String ukey);
}
