package com.solvaro.sensmail.web.database.domain;

public class GroupIdentity {

	/**
	 * ĽÓĆ® ˝ŔÎĹŰ˝şID DOMAIN
	 */
	private String mhost;
	
	/**
	 * ±×·ěŔÎÁ¤ ĽłÁ¤ ŔÎ˝ÄÄÚµĺ
	 */
	private String identity_code;
	
	/**
	 * ±×·ěŔÎÁ¤ ĽłÁ¤ ľĆŔĚµđ °ü¸®ÄÚµĺ(¸âąöĽĽÁ¨¸ĘżˇĽ­ »çżë˝Ă ±â·ĎµÇ´Â ±×·ěŔÎÁ¤ ĽłÁ¤ ľĆŔĚµđ¸¦ ±×·ě ŔÎĹÍłÝ»ç¸ę¸íŔ¸·Î °ü¸®Çиé ĽłÁ¤ÇÔ)
	 */
	private String identity_name;
	
	/**
	 * ±×·ěŔÎÁ¤ ĽłÁ¤ ±×·ě ÄÚµĺ
	 */
	private int gid;
	
	/**
	 * Ľ­şę ±×·ěŔÎÁ¤ : »ç¸ę, ş÷±â 
	 * 1:»ç¸ę, 2:ş÷±â
	 */
	private String identity_div;
	
	public String getMhost() {
		return mhost;
	}
	public void setMhost(String mhost) {
		this.mhost = mhost;
	}
	public String getIdentity_code() {
		return identity_code;
	}
	public void setIdentity_code(String identity_code) {
		this.identity_code = identity_code;
	}
	public String getIdentity_name() {
		return identity_name;
	}
	public void setIdentity_name(String identity_name) {
		this.identity_name = identity_name;
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public String getIdentity_div() {
		return identity_div;
	}
	public void setIdentity_div(String identity_div) {
		this.identity_div = identity_div;
	}
}
