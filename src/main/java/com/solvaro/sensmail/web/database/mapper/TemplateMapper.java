/*
 * Maps MyBatis calls for mail templates, their categories and images, all scoped by mail host,
 * plus per-user templates keyed by template_no. Deletes come in pairs: the host-only form covers
 * every row of that host, the keyed form one template, one category or one template's images.
 * Count queries mirror the paged list queries, which take an ImPage bound as page.
 */
package com.solvaro.sensmail.web.database.mapper;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.TemplateBean;
import com.solvaro.sensmail.web.database.domain.TemplateCategoryBean;
import com.solvaro.sensmail.web.database.domain.TemplateImageBean;
import com.solvaro.sensmail.web.database.domain.UserTemplateBean;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mybatis.spring.annotation.MapperScan;

@MapperScan
public interface TemplateMapper {
    public int deleteTemplate(@Param("mhost") String mhost);

    public int deleteTemplate(@Param("ukey") String ukey, @Param("mhost") String mhost);

    public int deleteTemplateCategory(@Param("mhost") String mhost, @Param("ukey") String ukey);

    public int deleteTemplateCategory(@Param("mhost") String mhost);

    public int deleteTemplateImage(@Param("mhost") String mhost);

    public int deleteTemplateImage(@Param("tkey") String tkey, @Param("mhost") String mhost);

    public TemplateBean getTemplate(@Param("ukey") String ukey, @Param("mhost") String mhost);

    public TemplateCategoryBean getTemplateCategory(@Param("mhost") String mhost, @Param("ukey") String ukey);

    public int getTemplateCount(@Param("mhost") String mhost, @Param("category_key") String category_key, @Param("search_text") String search_text);

    public int existTemplateInfo(@Param("mhost") String mhost, @Param("category_key") String category_key, @Param("subject") String subject);

    public int getTemplateCountForMove(@Param("mhost") String mhost, @Param("category_key") String category_key, @Param("ukey") String ukey);

    public int getTemplateCategoryCount(@Param("mhost") String mhost);

    public List<TemplateImageBean> getTemplateImageListByTkey(@Param("mhost") String mhost, @Param("tkey") String tkey);

    public List<TemplateImageBean> getTemplateImageList(@Param("mhost") String mhost);

    public List<TemplateBean> getTemplateListByPage(@Param("mhost") String mhost, @Param("category_key") String category_key, @Param("search_text") String search_text, @Param("page") ImPage page);

    public List<TemplateBean> getTemplateList(@Param("mhost") String mhost, @Param("category_key") String category_key);

    public List<TemplateCategoryBean> getTemplateCategoryListByPage(@Param("mhost") String mhost, @Param("page") ImPage page);

    public List<TemplateCategoryBean> getTemplateCategoryList(@Param("mhost") String mhost);

    /**
     * Needs all four arguments to pick one image: host, tkey, ukey and the isthumbnail flag.
     */
    public TemplateImageBean getTemplateImageInfo(@Param("mhost") String mhost, @Param("isthumbnail") int isthumbnail, @Param("ukey") String ukey, @Param("tkey") String tkey);

    /**
     * Inserts read bare property names of the unannotated bean, whereas updateTemplate and
     * updateTemplateCategory bind theirs as template and templateCategory, so those statements
     * must prefix each property.
     */
    public int insertTemplate(TemplateBean template);

    public int insertTemplateImage(TemplateImageBean templateImage);

    public int insertTemplateCategory(TemplateCategoryBean templateCategory);

    /**
     * Checks by category name and returns a count, not a boolean.
     */
    public int isExistTemplateCategory(@Param("mhost") String mhost, @Param("categoryName") String categoryName);

    public int updateTemplate(@Param("template") TemplateBean templateBean);

    public int updateTemplateCategory(@Param("templateCategory") TemplateCategoryBean templateCategoryBean);

    public int updateTemplateInitCategoryKey(@Param("mhost") String mhost, @Param("ukey") String ukey);

    /**
     * The Java argument category_key is bound as categoryKey, so the statement must use the
     * camel-case name.
     */
    public int updateTemplateForCategoryKey(@Param("mhost") String mhost, @Param("categoryKey") String category_key, @Param("ukey") String ukey);

    /**
     * Returns an int count for the host, user and subject, with template_no also passed to the
     * statement.
     */
    public int chkUserTemplateBySubject(@Param("mhost") String mhost, @Param("userid") String userid, @Param("subject") String subject, @Param("template_no") int template_no);

    public UserTemplateBean getUserTemplate(@Param("template_no") int template_no);

    public int updateUserTemplate(UserTemplateBean userTemplateBean);

    public int deleteUserTemplate(@Param("template_no") int template_no);

    public int insertUserTemplate(UserTemplateBean userTemplateBean);

    public List<UserTemplateBean> getUserTemplateList(@Param("mhost") String mhost, @Param("userid") String userid);
}
