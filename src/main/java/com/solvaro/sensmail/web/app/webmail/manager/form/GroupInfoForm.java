/*
 * Holds one mail group's settings from the manager screens and checks them against the domain's
 * options. The setters fill the fields. A caller then runs the three-argument validate with this
 * form as target, the domain info, and an Errors object bound to this form, and reads any
 * rejections back from Errors. The three size fields are FileSize values with a unit and a size,
 * and a unit of "0" skips all numeric checks for that field.
 */
package com.solvaro.sensmail.web.app.webmail.manager.form;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.database.domain.DomainInfoBean;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class GroupInfoForm implements Validator{

    private Logger logger = LoggerFactory.getLogger(this.getClass());

    private String mhost;
    private Integer gid;
    private String gname;
    private FileSize mbox_size;
    private FileSize pds_size;
    private FileSize attach_size;
    private Long filesize;
    private String pop3_perm;
    private String imap_perm;
    private Integer del_time;
    /**
     * Defaults to an empty string, so an unset memo prints as '' in toString rather than null.
     */
    private String memo = "";
    private Integer use_sleep;
    private String isApplyFlag = "0";
    /**
     * Printed element by element through Arrays.toString; a null array prints as null.
     */
    private String[] optionList;



    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        this.mhost = mhost;
    }

    public Integer getGid() {
        return gid;
    }

    public void setGid(Integer gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public FileSize getMbox_size() {
        return mbox_size;
    }

    public void setMbox_size(FileSize mbox_size) {
        this.mbox_size = mbox_size;
    }

    public FileSize getPds_size() {
        return pds_size;
    }

    public void setPds_size(FileSize pds_size) {
        this.pds_size = pds_size;
    }

    public FileSize getAttach_size() {
        return attach_size;
    }

    public void setAttach_size(FileSize attach_size) {
        this.attach_size = attach_size;
    }

    public Long getFilesize() {
        return filesize;
    }

    public void setFilesize(Long filesize) {
        this.filesize = filesize;
    }

    public String getPop3_perm() {
        return pop3_perm;
    }

    public void setPop3_perm(String pop3_perm) {
        this.pop3_perm = pop3_perm;
    }

    public String getImap_perm() {
        return imap_perm;
    }

    public void setImap_perm(String imap_perm) {
        this.imap_perm = imap_perm;
    }

    public Integer getDel_time() {
        return del_time;
    }

    public void setDel_time(Integer del_time) {
        this.del_time = del_time;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Integer getUse_sleep() {
        return use_sleep;
    }

    public void setUse_sleep(Integer use_sleep) {
        this.use_sleep = use_sleep;
    }

    public String getIsApplyFlag() {
        return isApplyFlag;
    }

    public void setIsApplyFlag(String isApplyFlag) {
        this.isApplyFlag = isApplyFlag;
    }

    /**
     * Reports no class as supported; the checks are in the three-argument validate, which the
     * Validator interface itself does not declare.
     */
    @Override
    public boolean supports(Class<?> aClass) {
        return false;
    }

    public String[] getOptionList() {
        return optionList;
    }

    public void setOptionList(String[] optionList) {
        this.optionList = optionList;
    }

    /**
     * Collects rejections into errors and returns nothing, so the caller must inspect errors
     * afterwards. The target must be a GroupInfoForm or the cast throws ClassCastException.
     * domianInfo must carry an option object, and each FileSize that is present needs a non-null
     * unit, since equals is called on it.
     */
    public void validate(Object target, DomainInfoBean domianInfo, Errors errors) {
        GroupInfoForm groupInfoForm = (GroupInfoForm) target;

        // Reads gname through errors rather than the cast form, so errors must be bound to an
        // object with a gname property; null, empty or blank values get S0203.
        ValidationUtils.rejectIfEmptyOrWhitespace(errors, "gname", "S0203");

        if (groupInfoForm.getMbox_size() == null) {
            errors.rejectValue("mbox_size", "S0204");
        } else {
            // Example: unit "0" with size -5 passes untouched, while any other unit with size -5
            // passes the numeric test and is then rejected with S0074.
            if (!groupInfoForm.getMbox_size().getUnit().equals("0")) { // unit이 0 이면 제한없음
                // The negative check below runs only when this numeric test passes, so a field
                // never gets both codes.
                if (!ImCheckUtil.isNumeric(String.valueOf(groupInfoForm.getMbox_size().getSize()))) {
                    errors.rejectValue("mbox_size", "error.incorrect_number");
                }
                else if (groupInfoForm.getMbox_size().getSize().intValue() < 0) {
                    // The third argument is the default message, used only when S0074 cannot be
                    // resolved; zero is accepted because only values below zero reach here.
                    errors.rejectValue("mbox_size", "S0074", "1보다 작은숫자는 사용할 수 없습니다.");
                }
            }
        }

        // pds_size is checked only when the option equals "1"; any other value, including null,
        // leaves pds_size unvalidated even when it is null.
        if ("1".equals(domianInfo.getOption().getUse_webhard())) {
            if (groupInfoForm.getPds_size() == null) {
                errors.rejectValue("pds_size", "S0988");
            } else {
                if (!groupInfoForm.getPds_size().getUnit().equals("0")) { // unit이 0 이면 제한없음
                    if (!ImCheckUtil.isNumeric(String.valueOf(groupInfoForm.getPds_size().getSize()))) {
                        errors.rejectValue("pds_size", "error.incorrect_number");
                    }
                    else if (groupInfoForm.getPds_size().getSize().intValue() < 0) {
                        errors.rejectValue("pds_size", "S0074", "1보다 작은숫자는 사용할 수 없습니다.");
                    }
                }
            }
        }

        // attach_size follows the same rules as mbox_size and is required regardless of the domain
        // options.
        if (groupInfoForm.getAttach_size() == null) {
            errors.rejectValue("attach_size", "S0987");
        } else {
            if (!groupInfoForm.getAttach_size().getUnit().equals("0")) { // unit이 0 이면 제한없음
                if (!ImCheckUtil.isNumeric(String.valueOf(groupInfoForm.getAttach_size().getSize()))) {
                    errors.rejectValue("attach_size", "error.incorrect_number");
                }
                else if (groupInfoForm.getAttach_size().getSize().intValue() < 0) {
                    errors.rejectValue("attach_size", "S0074", "1보다 작은숫자는 사용할 수 없습니다.");
                }
            }
        }

    }


    /**
     * Does nothing and leaves errors unchanged; the checks need a DomainInfoBean and live in the
     * overload above.
     */
    @Override
    public void validate(Object target, Errors errors) {
    }



    @Override
    public String toString() {
        return "GroupInfoForm{" +
                "mhost='" + mhost + '\'' +
                ", gid=" + gid +
                ", gname='" + gname + '\'' +
                ", mbox_size=" + mbox_size +
                ", pds_size=" + pds_size +
                ", attach_size=" + attach_size +
                ", filesize=" + filesize +
                ", pop3_perm='" + pop3_perm + '\'' +
                ", imap_perm='" + imap_perm + '\'' +
                ", del_time=" + del_time +
                ", memo='" + memo + '\'' +
                ", use_sleep=" + use_sleep +
                ", isApplyFlag='" + isApplyFlag + '\'' +
                ", optionList=" + Arrays.toString(optionList) +
                '}';
    }
}
