/*
 * Mutable bean, registered with MyBatis under the alias groupInfo, that carries an int id, a name,
 * three long size values, numeric and string settings, a member count and a list of
 * GroupOptionBean values. Three setters (setGname, setMemo and setMhost) pass their argument to
 * ImStringUtil.stringCutterByte with a column length constant and ImsConstant.DATABASE_CHARSET,
 * and they store what that call returns. Every other setter stores its argument unchanged. Until a
 * setter runs, fields keep their defaults: use_sleep is 11, max_receiver_count is 200, strings and
 * the list are null, and numbers are 0.
 */
package com.solvaro.sensmail.web.database.domain;

import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.common.ImsConstant;

import java.util.List;

import org.apache.ibatis.type.Alias;

/**
 * The alias lets MyBatis mapper files refer to this class as groupInfo instead of by its fully
 * qualified name.
 */
@Alias("groupInfo")
public class GroupInfoBean {

	public static int DEFAULT_GROUP = 1; 
	
    /**
     * Length limits that setMhost, setGname and setMemo pass to stringCutterByte; changing one
     * moves the point where that setter cuts its input.
     */
    public static final int MHOST_COLUMN_LENGTH = 100;
    public static final int GNAME_COLUMN_LENGTH = 100;
    public static final int MEMO_COLUMN_LENGTH = 255;
    /**
     * ±×·ě ÄÚµĺ
     */
    private int gid;

    /**
     * ±×·ěŔĚ¸§
     */
    private String gname;

    /**
     * ¸®Ćű·±˝ş¸ŢŔĎşí˝ş¸ŢŔĎ
     */
    private long mbox_size; 

    /**
     * ididpŔúŔĺĽŇÁ˘Ľş
     */
    private long pds_size;

    /**
     * Ć÷ÁöĽÇşĐ´ăŔúŔĺĽŇ
     */
    private long attach_size;

    /**
     * ˝Ă˝şĹŰÁ¦°ĹŔĎĽö
     */
    private int del_time;

    /**
     * ¸Ţ¸đ(»ńÁ©)
     */
    private String memo;

    /**
     * ĽĽĹÍÇÚµé·Ż
     */
    private String mhost;

    /**
     * ˝şÄÉÁŮÁÖ±â ĽłÁ¤-yes-10şĐ, no-ľČ˝Ě±â
     */
    private int use_sleep = 11;

    /**
     * pop3Ľö˝Ĺ±â¸ĄĽł±â°ŞĽłÁ¤.
     */
    private String pop3_perm;

    /**
     * imap ±â¸ĄĽł±â°Ş
     */
    private String imap_perm;

    /**
     * ÇĎ·ć 100°ł¸¸ °řąéŔ¸·Î. ÇĎ·ěżˇ 200°Ç°úŔÚ Ľł°č
     */
    private int max_receiver_count= 200;
    
    /**
     * A plain stored count; nothing in this class derives it from optionList or from any other
     * field.
     */
    private int memberCount;
    
    /**
     * setOptionList assigns the reference it is given, so later changes the caller makes to that
     * list show through getOptionList.
     */
    private List<GroupOptionBean> optionList;

    /**
     * Returns 11 until setUse_sleep is called, because of the field initializer.
     */
    public int getUse_sleep() {
        return use_sleep;
    }

    public void setUse_sleep(int use_sleep) {
        this.use_sleep = use_sleep;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        // Stores the result of cutting gname to GNAME_COLUMN_LENGTH (100) in the database charset,
        // so getGname returns that result rather than the argument as passed.
        this.gname = ImStringUtil.stringCutterByte(gname, GNAME_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public long getMbox_size() {
        return mbox_size;
    }

    public void setMbox_size(long mbox_size) {
        this.mbox_size = mbox_size;
    }

    public long getPds_size() {
        return pds_size;
    }

    public void setPds_size(long pds_size) {
        this.pds_size = pds_size;
    }

    public long getAttach_size() {
        return attach_size;
    }

    public void setAttach_size(long attach_size) {
        this.attach_size = attach_size;
    }

    public int getDel_time() {
        return del_time;
    }

    public void setDel_time(int del_time) {
        this.del_time = del_time;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        // Uses the same cut as setGname, but against MEMO_COLUMN_LENGTH (255).
        this.memo = ImStringUtil.stringCutterByte(memo, MEMO_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

    public String getMhost() {
        return mhost;
    }

    public void setMhost(String mhost) {
        // Uses the same cut against MHOST_COLUMN_LENGTH (100).
        this.mhost = ImStringUtil.stringCutterByte(mhost, MHOST_COLUMN_LENGTH, ImsConstant.DATABASE_CHARSET);
    }

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	/**
	 * @return the max_receiver_count
	 */
	public int getMax_receiver_count() {
		// Returns 200 unless the setter has run; the setter applies no bound, so zero or negative
		// values are stored as given.
		return max_receiver_count;
	}

	/**
	 * @param max_receiver_count the max_receiver_count to set
	 */
	public void setMax_receiver_count(int max_receiver_count) {
		this.max_receiver_count = max_receiver_count;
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
	public List<GroupOptionBean> getOptionList() {
		return optionList;
	}

	/**
	 * No copy is made and null is accepted.
	 */
	public void setOptionList(List<GroupOptionBean> optionList) {
		this.optionList = optionList;
	}


	@Override
	public String toString() {
		// Builds the text by concatenation, and null fields print as null. Only gname, memo and
		// mhost are wrapped in single quotes, and optionList is not printed.
		return "GroupInfoBean{" +
				"gid=" + gid +
				", gname='" + gname + '\'' +
				", mbox_size=" + mbox_size +
				", pds_size=" + pds_size +
				", attach_size=" + attach_size +
				", del_time=" + del_time +
				", memo='" + memo + '\'' +
				", mhost='" + mhost + '\'' +
				", memberCount=" + memberCount +
				", use_sleep=" + use_sleep +
				", pop3_perm=" + pop3_perm +
				", imap_perm=" + imap_perm +
				", max_receiver_count=" + max_receiver_count +
				'}';
	}

	
}
