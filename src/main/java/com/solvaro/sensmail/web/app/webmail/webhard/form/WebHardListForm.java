/*
 * Holds the state of one web-hard listing request and the page built from it: search terms, sort,
 * key strings, share and team details, size figures, a year, month and day, paging through an
 * ImPage, and lists of share and team user beans. Each member is a plain getter and setter pair
 * with no checks and no derived values, so whatever a caller sets is exactly what later readers
 * get back. toString gives a multi-line dump of most fields for logging.
 */
package com.solvaro.sensmail.web.app.webmail.webhard.form;

import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.database.domain.WebHardShareUserBean;
import com.solvaro.sensmail.web.database.domain.WebHardTeamUserBean;

import java.util.ArrayList;
import java.util.List;

public class WebHardListForm
{
	
	/**
	 * The search, key and sort fields start as null while webHardType starts as "0", so code that
	 * tests these values must allow for both a null and a "0" meaning unset.
	 */
	private String		searchType	    		= null;
	private String		searchText     			= null;
	private String		gkey					= null;
	private String		pkey                    = null;
	private String 		sort      				= null;
	private String 		webHardType      		= "0";
	
	
	/**
	 * These fields also start as null, so a request that never sets them yields null from the
	 * getter rather than empty text.
	 */
	private String 		isUp      	    		= null;
	private String 		navi      				= null;
	private String 		isAuth      			= null;
	private String 		shareKey      			= null;
	private String 		teamGkey      			= null;
	private String 		shareFolderName      	= null;
	private String 		isShare      			= null;
	private String 		currentSize      		= null;
	/**
	 * Both sizes are kept as text, so any arithmetic means the caller has to parse them, and they
	 * stay null until set.
	 */
	private String 		totalSize      			= null;
	/**
	 * Year, month and day are three separate strings; nothing here checks that together they form
	 * a real date.
	 */
	private String 		directYear  			= null;
	private String 		directMonth 			= null;
	private String 		directDay  				= null;
	/**
	 * From cPage on, the defaults change to "" or "0", so unset values here read as empty or zero
	 * text instead of null.
	 */
	private String 		cPage  					= "";
	private String 		guetsAuh  				= "0";
	private String 		teamId  				= "";
	private String 		adminId  				= "";
	private String 		folderName 				= "";
	private String 		bottomName 				= "";
	
	/**
	 * Both lists start empty rather than null, so callers can iterate over them or add to them
	 * without a null check, unless a setter has since replaced one with null.
	 */
	private List<WebHardShareUserBean>  shareUserList      	= new ArrayList<WebHardShareUserBean>();
	private List<WebHardTeamUserBean>   teamUserList      	= new ArrayList<WebHardTeamUserBean>();
	/**
	 * Each form creates its own ImPage, so paging state is not shared between forms unless
	 * setImPage hands the same object to several of them.
	 */
	private ImPage 		imPage			       = new ImPage();
	
	/**
	 * returnUrl and the fields below default to empty text, except listAll, which defaults to "0".
	 */
	private String 		returnUrl      		= "";

	private String 		selectFkey      	= "";
	private String 		selectGkey      	= "";
	private String 		searchText_team   		= "";
	private String 		searchText_share   		= "";
	private String 		mailUserGroup   		= "";
	private String 		listAll   				= "0";
	
	
	public String getBottomName( )
	{
		return bottomName;
	}

	
	
	
	public void setBottomName( String bottomName )
	{
		this.bottomName = bottomName;
	}

	
	
	
	public String getSearchText_share( )
	{
		return searchText_share;
	}


	
	public String getMailUserGroup( )
	{
		return mailUserGroup;
	}
	
	
	
	
	
	
	public void setMailUserGroup( String mailUserGroup )
	{
		this.mailUserGroup = mailUserGroup;
	}
	
	
	
	
	
	
	public String getListAll( )
	{
		return listAll;
	}
	
	
	
	
	
	
	public void setListAll( String listAll )
	{
		this.listAll = listAll;
	}
	
	
	
	
	
	
	public void setSearchText_share( String searchText_share )
	{
		this.searchText_share = searchText_share;
	}




	
	public String getSearchText_team( )
	{
		return searchText_team;
	}


	
	public void setSearchText_team( String searchText_team )
	{
		this.searchText_team = searchText_team;
	}


	public String getPkey( )
	{
		return pkey;
	}

	public void setPkey( String pkey )
	{
		this.pkey = pkey;
	}

	public String getSearchType( )
	{
		return searchType;
	}

	
	
	public void setSearchType( String searchType )
	{
		this.searchType = searchType;
	}

	
	
	public String getSearchText( )
	{
		return searchText;
	}

	
	
	public void setSearchText( String searchText )
	{
		this.searchText = searchText;
	}

	
	
	public String getGkey( )
	{
		return this.gkey;
	}

	
	
	public void setGkey( String gkey )
	{
		this.gkey = gkey;
	}

	
	
	public String getSort( )
	{
		return this.sort;
	}

	
	
	public void setSort( String sort )
	{
		this.sort = sort;
	}

	
	
	public String getWebHardType( )
	{
		return this.webHardType;
	}

	
	
	public void setWebHardType( String webHardType )
	{
		this.webHardType = webHardType;
	}

	
	
	public String getIsUp( )
	{
		return this.isUp;
	}

	
	
	public void setIsUp( String isUp )
	{
		this.isUp = isUp;
	}

	
	
	public String getNavi( )
	{
		return this.navi;
	}

	
	
	public void setNavi( String navi )
	{
		this.navi = navi;
	}

	
	
	public String getIsAuth( )
	{
		return this.isAuth;
	}

	
	
	public void setIsAuth( String isAuth )
	{
		this.isAuth = isAuth;
	}

	
	
	public String getShareKey( )
	{
		return this.shareKey;
	}

	
	
	public void setShareKey( String shareKey )
	{
		this.shareKey = shareKey;
	}






	/**
	 * Get the 공유폴더의 공유 유저들
	 * 
	 * @return List<WebHardShareUserBean>
	 */
	public List<WebHardShareUserBean> getShareUserList( )
	{
		// Returns the form's own list, not a copy, so adding or removing entries through the
		// result changes what this form holds.
		return this.shareUserList;
	}

	/**
	 * Set the 공유폴더의 공유 유저들
	 * 
	 * @param shareUserList
	 */
	public void setShareUserList( List<WebHardShareUserBean> shareUserList )
	{
		// Keeps the caller's list object itself, so later changes the caller makes show through
		// this form; passing null replaces the empty default list.
		this.shareUserList = shareUserList;
	}
	
	



	/**
	 * Get the 공유폴더 이름 
	 * 
	 * @return String
	 */
	public String getShareFolderName( )
	{
		return this.shareFolderName;
	}

	/**
	 * Set the 공유폴더 이름
	 * 
	 * @param shareFolderName
	 */
	public void setShareFolderName( String shareFolderName )
	{
		this.shareFolderName = shareFolderName;
	}
	
	public String getIsShare( )
	{
		return this.isShare;
	}

	public void setIsShare( String isShare )
	{
		this.isShare = isShare;
	}




	public String getTeamGkey( )
	{
		return teamGkey;
	}




	public void setTeamGkey( String teamGkey )
	{
		this.teamGkey = teamGkey;
	}




	public List<WebHardTeamUserBean> getTeamUserList( )
	{
		// Hands out the live list, just as getShareUserList does, so edits through the result
		// change this form's team users.
		return teamUserList;
	}




	public void setTeamUserList( List<WebHardTeamUserBean> teamUserList )
	{
		// Stores the given reference as is; null replaces the empty default list, and later reads
		// then return null.
		this.teamUserList = teamUserList;
	}




	public String getCurrentSize( )
	{
		return currentSize;
	}




	public void setCurrentSize( String currentSize )
	{
		this.currentSize = currentSize;
	}




	public String getTotalSize( )
	{
		return totalSize;
	}




	public void setTotalSize( String totalSize )
	{
		this.totalSize = totalSize;
	}




	public String getDirectYear( )
	{
		return directYear;
	}




	public void setDirectYear( String directYear )
	{
		this.directYear = directYear;
	}




	public String getDirectMonth( )
	{
		return directMonth;
	}




	public void setDirectMonth( String directMonth )
	{
		this.directMonth = directMonth;
	}




	public String getDirectDay( )
	{
		return directDay;
	}




	public void setDirectDay( String directDay )
	{
		this.directDay = directDay;
	}




	public String getGuetsAuh( )
	{
		return guetsAuh;
	}




	public void setGuetsAuh( String guetsAuh )
	{
		this.guetsAuh = guetsAuh;
	}




	public String getTeamId( )
	{
		return teamId;
	}




	public void setTeamId( String teamId )
	{
		this.teamId = teamId;
	}




	public ImPage getImPage( )
	{
		// Returns the ImPage instance the form holds, so paging values set on the returned object
		// stay in the form.
		return imPage;
	}




	public void setImPage( ImPage imPage )
	{
		this.imPage = imPage;
	}




	public String getcPage( )
	{
		// Returns "" rather than null when no page has been set, because of the field's default.
		return cPage;
	}




	public void setcPage( String cPage )
	{
		this.cPage = cPage;
	}




	public String getAdminId( )
	{
		return adminId;
	}




	public void setAdminId( String adminId )
	{
		this.adminId = adminId;
	}




	public String getFolderName( )
	{
		return folderName;
	}




	public void setFolderName( String folderName )
	{
		this.folderName = folderName;
	}



	
	public String getReturnUrl( )
	{
		return returnUrl;
	}



	
	public void setReturnUrl( String returnUrl )
	{
		this.returnUrl = returnUrl;
	}




	public String getSelectFkey( )
	{
		return selectFkey;
	}




	public void setSelectFkey( String selectFkey )
	{
		this.selectFkey = selectFkey;
	}




	public String getSelectGkey( )
	{
		return selectGkey;
	}




	public void setSelectGkey( String selectGkey )
	{
		this.selectGkey = selectGkey;
	}




	@Override
	public String toString() {
		  // TAB holds a newline, so each field goes on its own line after Object's class-name@hash
		  // text. The lists and imPage print through their own toString. The chain stops at
		  // imPage, so pkey, bottomName, returnUrl, selectFkey, selectGkey, searchText_team,
		  // searchText_share, mailUserGroup and listAll never appear in this output.
		  final String TAB = "\n";
		  StringBuffer retValue = new StringBuffer();
		  retValue.append("WebHardListForm ( ").append(super.toString()).append(TAB)
		    .append( "searchType = " ).append( this.searchType ).append( TAB )
			.append( "searchText = " ).append( this.searchText ).append( TAB )	
			.append( "gkey = " ).append( this.gkey ).append( TAB )
			.append( "sort = " ).append( this.sort ).append( TAB )
			.append( "webHardType = " ).append( this.webHardType ).append( TAB )
			.append( "isUp = " ).append( this.isUp ).append( TAB )
			.append( "navi = " ).append( this.navi ).append( TAB )
			.append( "isAuth = " ).append( this.isAuth ).append( TAB )
			.append( "shareKey = " ).append( this.shareKey ).append( TAB )
			.append( "teamGkey = " ).append( this.teamGkey ).append( TAB )
			.append( "shareFolderName = " ).append( this.shareFolderName ).append( TAB )
			.append( "isShare = " ).append( this.isShare ).append( TAB )
			.append( "currentSize = " ).append( this.currentSize ).append( TAB )
			.append( "totalSize = " ).append( this.totalSize ).append( TAB )
			.append( "directYear = " ).append( this.directYear ).append( TAB )
			.append( "directMonth = " ).append( this.directMonth ).append( TAB )
			.append( "directDay = " ).append( this.directDay ).append( TAB )
			.append( "cPage = " ).append( this.cPage ).append( TAB )
			.append( "guetsAuh = " ).append( this.guetsAuh ).append( TAB )
			.append( "teamId = " ).append( this.teamId ).append( TAB )
			.append( "adminId = " ).append( this.adminId ).append( TAB )
			.append( "folderName = " ).append( this.folderName ).append( TAB )
			.append( "shareUserList = " ).append( this.shareUserList ).append( TAB )
			.append( "teamUserList = " ).append( this.teamUserList ).append( TAB )
			.append( "imPage = " ).append( this.imPage ).append( TAB )
		  
		  .append( " )" );
		  
		  return retValue.toString();
		 }
	
}
