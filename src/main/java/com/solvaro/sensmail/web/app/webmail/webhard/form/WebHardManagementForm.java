package com.solvaro.sensmail.web.app.webmail.webhard.form;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.sensmail.web.common.ImPage;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.common.model.FileSize;
import com.solvaro.sensmail.web.database.domain.UserInfoBean;
import com.solvaro.sensmail.web.database.domain.WebHardDownLoadLogBean;
import com.solvaro.sensmail.web.database.domain.WebHardTeamUserBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

/**
 * 웹하드 관리자 
 * 사용자 폴더관리자 설정, 사용자폴더 상세보기 컨트롤을 위한 FORM 클래스
 */
public class WebHardManagementForm implements Validator
{	
	/** 
	 * @Global 추가 폼 여부 
	 */   
	public static final String IS_ADD = "1";  
	
	private String isAdd = "";
	
	/**
	 * @Global mhost
	 */   
	private String mhost;
	
	/**
	 * @Global userId
	 */   
	private String userId;
	
	/**
	 * @Global 검색필드
	 */    
	private String searchText;
	
	/**
	 * @Global 검색옵션
	 */
	private String searchOption;
	
	/**
	 * @Global 정렬옵션
	 */
	private String sortOption = "02000000";
	
	/**
	 * @Global 현재 페이지번호값
	 */      
	private String currentPage = "1";
	
	/**
	 * @Global 페이지 사이즈
	 */      
	private String pageSize = "";
	
	/**
	 * @Global 페이징 컨트롤을 위한 ImPage class
	 */      
	private ImPage	imPage = new ImPage();
	
	/**
	 * @Global userList
	 */      
	private List<UserInfoBean> userList = new ArrayList<UserInfoBean>();
	
	/**
	 * @Global logList
	 */      
	private List<WebHardDownLoadLogBean> logList = new ArrayList<WebHardDownLoadLogBean>();
	
	/**
	 * @Global rwList
	 */      
	private List<WebHardTeamUserBean> rwList = new ArrayList<WebHardTeamUserBean>();
	
	/**
	 * @Global rList
	 */      
	private List<WebHardTeamUserBean> rList = new ArrayList<WebHardTeamUserBean>();
	
	/**
	 * @Global 사용자 사용사이즈
	 */      
	private String useSize = "0";
	
	/**
	 * @Global 사용자 폴더명
	 */      
	private String name = "";
	
	/**
	 * @Global 사용자 폴더 유효기간
	 */      
	private String exp = "";
		
	/**
	 * @Global 사용자 폴더사이즈
	 */      
	private String size = "";
	
	/**
	 * @Global 관리자 ID
	 */      
	private String adminId = "";
	
	/**
	 * @Global 그룹 ID
	 */      
	private String capgroup_id = "";
	
	/**
	 * @Global 읽기권한 사용자 IDS
	 */      
	private String readUserIds = "";
	
	/**
	 * @Global 쓰기권한 사용자 IDS
	 */      
	private String writeUserIds = "";
	
	/**
	 * @Global gkey
	 */      
	private String gkey = "";
	
	/**
	 * @Global isIdCheck
	 */      
	private String isIdCheck = "";
	
	/**
	 * @Global isNameCheck
	 */      
	private String isNameCheck = "";
	
	/**
	 * @Global isAdminIdCheck
	 */      
	private String isAdminIdCheck = "";
	
	
	private String oldName = "";
	
	
	
	public String getOldName( )
	{
		return oldName;
	}

	
	
	public void setOldName( String oldName )
	{
		this.oldName = oldName;
	}

	/**
	 * @Global pdssize
	 */      
	private FileSize pdssize =  null;
	
	
	/**
	 * Get the mhost
	 * @return String
	 */
	public String getMhost( )
	{
		return mhost;
	}
	
	/**
	 * Set the mhost
	 * @param mhost
	 */
	public void setMhost( String mhost )
	{
		this.mhost = mhost;
	}
	
	/**
	 * Get the 검색필드
	 * @return String
	 */
	public String getSearchText( )
	{
		return searchText;
	}
	
	/**
	 * Set the 검색필드
	 * @param searchText
	 */
	public void setSearchText( String searchText )
	{
		this.searchText = searchText;
	}
	
	/**
	 * Get the 검색옵션
	 * @return String
	 */
	public String getSearchOption( )
	{
		return searchOption;
	}
	
	/**
	 * Set the 검색옵션
	 * @param searchOption
	 */
	public void setSearchOption( String searchOption )
	{
		this.searchOption = searchOption;
	}
	
	/**
	 * Get the 정렬옵션
	 * @return String
	 */
	public String getSortOption( )
	{
		return sortOption;
	}
	
	/**
	 * Set the 정렬옵션
	 * @param sortOption
	 */
	public void setSortOption( String sortOption )
	{
		this.sortOption = sortOption;
	}
	
	
	/**
	 * Get the 현재페이지
	 * @return String
	 */
	public String getCurrentPage( )
	{
		return currentPage;
	}
	
	
	/**
	 * Set the 현재페이지
	 * @param currentPage
	 */
	public void setCurrentPage( String currentPage )
	{
		this.currentPage = currentPage;
	}
	
	
	/**
	 * Get the 페이지사이즈
	 * @return String
	 */
	public String getPageSize( )
	{
		return pageSize;
	}
	
	
	/**
	 * Set the 페이지사이즈
	 * @param pageSize
	 */
	public void setPageSize( String pageSize )
	{
		this.pageSize = pageSize;
	}
	
	/**
	 * Get the 페이징 컨트롤을 위한 ImPage class instance
	 * @return ImPage
	 */
	public ImPage getImPage( )
	{
		return imPage;
	}
	
	
	/**
	 * Set the 페이징 컨트롤을 위한 ImPage class instance
	 * @param imPage
	 */
	public void setImPage( ImPage imPage )
	{
		this.imPage = imPage;
	}

	/**
	 * Get the userList
	 * @return List
	 */
	public List<UserInfoBean> getUserList( )
	{
		return userList;
	}

	/**
	 * Set the userList
	 * @param userList
	 */
	public void setUserList( List<UserInfoBean> userList )
	{
		this.userList = userList;
	}
	
	/**
	 * Get the 사용자 사용사이즈
	 * @return String
	 */
	public String getUseSize( )
	{
		return this.useSize;
	}

	
	
	/**
	 * Set the 사용자 사용사이즈 
	 * @param useSize
	 */
	public void setUseSize( String useSize )
	{
		this.useSize = useSize;
	}






	/**
	 * Get the 사용자 폴더명
	 * @return String
	 */
	public String getName( )
	{
		return this.name;
	}
	
	
	
	/**
	 * Set the 사용자 폴더명
	 * @param name
	 */
	public void setName( String name )
	{
		this.name = name;
	}

	
	
	/**
	 * Get the 사용자 폴더 유효기간
	 * @return String
	 */
	public String getExp( )
	{
		return this.exp;
	}
	
	
	
	/**
	 * Set the 사용자 폴더 유효기간
	 * @param exp
	 */
	public void setExp( String exp )
	{
		this.exp = exp;
	}






	/**
	 * Get the 사용자 폴더 사이즈
	 * @return String
	 */
	public String getSize( )
	{
		return this.size;
	}
	
	
	
	/**
	 * Set the 사용자 폴더 사이즈
	 * @param size
	 */
	public void setSize( String size )
	{
		this.size = size;
	}






	/**
	 * Get the 관리자 ID
	 * @return String
	 */
	public String getAdminId( )
	{
		return this.adminId;
	}
	
	
	
	/**
	 * Set the 관리자 ID
	 * @param adminId
	 */
	public void setAdminId( String adminId )
	{
		this.adminId = adminId;
	}






	/**
	 * Get the 사용자 ID
	 * @return String
	 */
	public String getUserId( )
	{
		return this.userId;
	}
	
	
	
	/**
	 * Set the 사용자 ID
	 * @param userId
	 */
	public void setUserId( String userId )
	{
		this.userId = userId;
	}






	/**
	 * Get the 그룹 ID
	 * @return String
	 */
	public String getCapgroup_id( )
	{
		return this.capgroup_id;
	}
	
	
	
	/**
	 * Set the 그룹 ID
	 * @param capgroup_id
	 */
	public void setCapgroup_id( String capgroup_id )
	{
		this.capgroup_id = capgroup_id;
	}






	/**
	 * Get the 읽기/쓰기 권한 List<WebHardTeamUserBean> 
	 * @return List<WebHardTeamUserBean>
	 */
	public List<WebHardTeamUserBean> getRwList( )
	{
		return rwList;
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Set the 읽기/쓰기 권한 List<WebHardTeamUserBean> 
	 * @param rwList
	 */
	public void setRwList( List<WebHardTeamUserBean> rwList )
	{
		this.rwList = rwList;
	}






	/**
	 * Get the 읽기 권한 List<WebHardTeamUserBean> 
	 * @return List<WebHardTeamUserBean>
	 */
	public List<WebHardTeamUserBean> getrList( )
	{
		return rList;
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Set the 읽기 권한 List<WebHardTeamUserBean> 
	 * @param rList
	 */
	public void setrList( List<WebHardTeamUserBean> rList )
	{
		this.rList = rList;
	}






	/**
	 * Get the gkey
	 * @return String
	 */
	public String getGkey( )
	{
		return this.gkey;
	}
	
	
	
	/**
	 * Set the gkey
	 * @param gkey
	 */
	public void setGkey( String gkey )
	{
		this.gkey = gkey;
	}






	/**
	 * Get the 읽기 권한 사용자 아이디들
	 * @return String
	 */
	public String getReadUserIds( )
	{
		return this.readUserIds;
	}
	
	
	
	/**
	 * Set the 읽기 권한 사용자 아이디들 
	 * @param readUserIds
	 */
	public void setReadUserIds( String readUserIds )
	{
		this.readUserIds = readUserIds;
	}






	/**
	 * Get the 쓰기 권한 사용자 아이디들
	 * @return String
	 */
	public String getWriteUserIds( )
	{
		return this.writeUserIds;
	}
	
	
	
	/**
	 * Set the 쓰기 권한 사용자 아이디들 
	 * @param writeUserIds
	 */
	public void setWriteUserIds( String writeUserIds )
	{
		this.writeUserIds = writeUserIds;
	}






	/**
	 * Get the 사용자 폴더 로그 리스트
	 * @return List<WebHardDownLoadLogBean>
	 */
	public List<WebHardDownLoadLogBean> getLogList( )
	{
		return logList;
	}
	
	
	
	
	
	
	
	
	
	/**
	 * Set the 사용자 폴더 로그 리스트
	 * @param logList
	 */
	public void setLogList( List<WebHardDownLoadLogBean> logList )
	{
		this.logList = logList;
	}






	@Override
	public boolean supports( Class<?> arg0 )
	{
		return false;
	}
	
	public void validate( Object obj, Errors errors )
	{
		
		WebHardManagementForm f = ( WebHardManagementForm ) obj;
		boolean addFlag = IS_ADD.equals( f.getIsAdd() );
		
		if( addFlag )
		{

			/*
			 * ------------------------------------------------------------- 아이디 -------------------------------------------------------------
			 */
			// 아이디 값 체크
			ValidationUtils.rejectIfEmptyOrWhitespace( errors, "userId", "S0697" );
			
			// 아이디 길이 체크
			if (ImCheckUtil.isNotEmpty(f.getUserId()) && !ImCheckUtil.byteLengthRange( f.getUserId(), ImsConstant.USERID_LENGTH_MIN, ImsConstant.USERID_LENGTH_MAX ))
			{
				String[] errorArgs = {
							String.valueOf(ImsConstant.USERID_LENGTH_MIN), String.valueOf(ImsConstant.USERID_LENGTH_MAX)
						};
				
				errors.rejectValue("userId", "S0959", errorArgs, "");
			}

			// 아이디 중복및 값 변경유무 확인
			if( !errors.hasFieldErrors( "userId" ) && !ImCheckUtil.isNotEmpty( f.getIsIdCheck() ) )
			{
				errors.rejectValue( "userId", "S0300" );
			}

			/*
			 * ------------------------------------------------------------- 폴더명 -------------------------------------------------------------
			 */
			ValidationUtils.rejectIfEmptyOrWhitespace( errors, "name", "S0698" );

			// 폴더명 중복및 값 변경유무 확인
			if( !errors.hasFieldErrors( "name" ) && !ImCheckUtil.isNotEmpty( f.getIsNameCheck() ) )
			{
				errors.rejectValue( "name", "S0710" );
			}
		}
		
		
		else
		{
			/*
			 * ------------------------------------------------------------- 폴더명 -------------------------------------------------------------
			 */
			ValidationUtils.rejectIfEmptyOrWhitespace( errors, "name", "S0698" );

			// 폴더명 중복및 값 변경유무 확인
			if( !errors.hasFieldErrors( "name" ) && !f.getName().equals(f.getOldName()) && !ImCheckUtil.isNotEmpty( f.getIsNameCheck() ) )
			{
				errors.rejectValue( "name", "S0710" );
			}
		}
		
		
		
		/*
		 * ------------------------------------------------------------- 폴더관리자 -------------------------------------------------------------
		 */
		ValidationUtils.rejectIfEmptyOrWhitespace( errors, "adminId", "S0699" );
	}
	
	
	/**
	 * Get the 아이디 중복 체크 여부
	 * 
	 * @return String
	 */
	public String getIsIdCheck( )
	{
		return this.isIdCheck;
	}

	/**
	 * Set the 아이디 중복 체크 여부
	 * 
	 * @param isIdCheck
	 */
	public void setIsIdCheck( String isIdCheck )
	{
		this.isIdCheck = isIdCheck;
	}

	/**
	 * Get the 폴더명 중복 체크 여부
	 * 
	 * @return String
	 */
	public String getIsNameCheck( )
	{
		return this.isNameCheck;
	}

	/**
	 * Set the 폴더명 중복 체크 여부
	 * 
	 * @param isNameCheck
	 */
	public void setIsNameCheck( String isNameCheck )
	{
		this.isNameCheck = isNameCheck;
	}

	/**
	 * Get the 관리자 아이디 체크 여부
	 * 
	 * @return String
	 */
	public String getIsAdminIdCheck( )
	{
		return this.isAdminIdCheck;
	}

	/**
	 * Set the 관리자 아이디 체크 여부
	 * 
	 * @param isAdminIdCheck
	 */
	public void setIsAdminIdCheck( String isAdminIdCheck )
	{
		this.isAdminIdCheck = isAdminIdCheck;
	}
	
	
	
	
	/**
	 * Get the 폼 추가 여부
	 * 
	 * @return String
	 */
	public String getIsAdd( )
	{
		return isAdd;
	}
	
	
	
	
	
	
	/**
	 * Set the 폼 추가 여부
	 * 
	 * @param isAdd
	 */
	public void setIsAdd( String isAdd )
	{
		this.isAdd = isAdd;
	}
	
	
	
	@Override
	public String toString() {
		  final String TAB = "\n";
		  StringBuffer retValue = new StringBuffer();
		  retValue.append("WebHardManagementForm ( ").append(super.toString()).append(TAB)
		    .append( "mhost = " ).append( this.mhost ).append( TAB )
			.append( "userId = " ).append( this.userId ).append( TAB )	
			.append( "searchText = " ).append( this.searchText ).append( TAB )
			.append( "searchOption = " ).append( this.searchOption ).append( TAB )
			.append( "sortOption = " ).append( this.sortOption ).append( TAB )
			.append( "currentPage = " ).append( this.currentPage ).append( TAB )
			.append( "pageSize = " ).append( this.pageSize ).append( TAB )
			.append( "imPage = " ).append( this.imPage ).append( TAB )
			.append( "userList = " ).append( this.userList ).append( TAB )
			.append( "logList = " ).append( this.logList ).append( TAB )
			.append( "rwList = " ).append( this.rwList ).append( TAB )
			.append( "rList = " ).append( this.rList ).append( TAB )
			.append( "useSize = " ).append( this.useSize ).append( TAB )
			.append( "name = " ).append( this.name ).append( TAB )
			.append( "exp = " ).append( this.exp ).append( TAB )
			.append( "size = " ).append( this.size ).append( TAB )
			.append( "adminId = " ).append( this.adminId ).append( TAB )
			.append( "capgroup_id = " ).append( this.capgroup_id ).append( TAB )
			.append( "readUserIds = " ).append( this.readUserIds ).append( TAB )
			.append( "writeUserIds = " ).append( this.writeUserIds ).append( TAB )
			.append( "gkey = " ).append( this.gkey ).append( TAB )
			.append( "isIdCheck = " ).append( this.isIdCheck ).append( TAB )
			.append( "isNameCheck = " ).append( this.isNameCheck ).append( TAB )
			.append( "isAdminIdCheck = " ).append( this.isAdminIdCheck ).append( TAB )
		  .append( " )" );
		  return retValue.toString();
		 }
	
	
	
	public FileSize getPdssize( )
	{
		return pdssize;
	}
	
	
	
	public void setPdssize( FileSize pdssize )
	{
		this.pdssize = pdssize;
	}





}
