/*
 * Imports lists of contacts into a user's address book, either fetched from an external provider
 * or supplied with a per-entry target group. Both importAddress variants first load every existing
 * address of the user into a map keyed by email. They then walk the imported entries in order,
 * rejecting each for a blank or invalid name or a bad email, reporting it as already present, or
 * storing it as a new address or a new group link; repeated emails are skipped. Outcomes are
 * tallied into an ImportResult, and any failure while storing ends the whole run with
 * AddressException code 1003.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.service;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImUtils;
import com.solvaro.sensmail.web.app.webmail.addressbook.model.ImportAddress;
import com.solvaro.sensmail.web.app.webmail.addressbook.model.ImportResult;
import com.solvaro.sensmail.web.database.domain.AddressBean;
import com.solvaro.sensmail.web.database.domain.AddressGroupBean;
import com.solvaro.sensmail.web.database.domain.AddressRefGroupBean;
import com.solvaro.sensmail.web.database.mapper.AddressMapper;
import com.solvaro.sensmail.web.exception.AddressException;
import com.solvaro.sensmail.web.logger.ErrorTraceLogger;
import com.solvaro.sensmail.web.module.fetch.address.ExternalAddressImportService;
import com.solvaro.sensmail.web.module.fetch.address.GoogleAddressImportService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.MessageSourceAccessor;
import org.springframework.stereotype.Service;

@Service
public class AddressImportService {

	private Logger log = LoggerFactory.getLogger(AddressImportService.class);

	@Autowired
	private AddressMapper addressMapper;

	@Autowired
	private AddressService addressService;

	@Autowired
	private MessageSourceAccessor message;

	/**
	 * Only the service type google, in any letter case, is accepted; any other value throws before
	 * the credentials are used, and a null type throws NullPointerException from equalsIgnoreCase.
	 */
	public List<AddressBean> getExternalAddressData(String serviceType, String userid, String password) throws Exception{
		ExternalAddressImportService externalAddressImportService = null;
		if(serviceType.equalsIgnoreCase("google")){
			externalAddressImportService = new GoogleAddressImportService();
		}else{
			throw new Exception(serviceType + "is unknown serverType");
		}
		return externalAddressImportService.getData(userid, password);
	}


	/**
	 * Imports entries into a single target group: gkey -1 means find or create the group named
	 * gname, 0 means no group link is written, and any other value is looked up as an existing
	 * group.
	 */
	public ImportResult importAddress(String mhost, String userid, String gkey, String gname, List<AddressBean> importAddressList) throws Exception{
		int importCount = 0;
		int successCount = 0;
		List<String> blankNameList = new ArrayList<String>();
		List<String> emailAddressErrorList = new ArrayList<String>();
		List<String> existEmailList = new ArrayList<String>();

		AddressGroupBean addressGroup = null;
		// When a group named gname already exists its key and stored name are reused, so importing
		// twice into the same new name does not create two groups; otherwise a group with a fresh
		// key from makeKey(24) is inserted.
		if("-1".equals(gkey)){
			addressGroup = addressMapper.getAddressGroupByGname(mhost, userid, gname);
			if(addressGroup == null){
				gkey = ImUtils.makeKey(24);
				addressGroup = new AddressGroupBean();
				addressGroup.setMhost(mhost);
				addressGroup.setUserid(userid);
				addressGroup.setGname(gname);
				addressGroup.setGkey(gkey);
				addressMapper.insertAddressGroup(addressGroup);
			}else{
				gkey = addressGroup.getGkey();
				gname = addressGroup.getGname();
			}
		}else{
			addressGroup = addressMapper.getAddressGroup(mhost, userid, gkey);
		}

		// Email-to-address index of everything the user already owns; if two stored addresses
		// share an email, the later one in the list wins.
		Map<String, AddressBean> addressListMap = new HashMap<String, AddressBean>();
		List<AddressBean> addressList = addressMapper.getAddressListAll(mhost,userid);
		if(addressList != null){
			AddressBean address = null;
			int addressCount = addressList.size();
			for(int i = 0 ; i< addressCount ; i++){
				address = addressList.get(i);
				String email = address.getEmail();
				addressListMap.put(email, address);
			}
		}
		log.debug("addressListMap Size : {}", addressListMap.size());

		Map<String, AddressBean> addressListInGroupMap = new HashMap<String, AddressBean>();
		// Addresses already in the target group, keyed by email, used to tell an existing address
		// that only needs linking from one already in that group.
		if(!"0".equals(gkey)){
			List<AddressBean> addressListInGroup = addressMapper.getAddressListByGkey(mhost,userid, gkey);
			if(addressList != null){
				AddressBean address = null;
				int addressCount = addressListInGroup.size();
				for(int i = 0 ; i< addressCount ; i++){
					address = addressListInGroup.get(i);
					String email = address.getEmail();
					addressListInGroupMap.put(email, address);
				}
			}
		}

		String ukey = null;
		List<String> insertEmailList = new ArrayList<String>();

		// A null entry list returns null rather than an empty result, after any group creation
		// above has already happened.
		if(importAddressList == null){
			return null;
		}

		int importAddressCount = importAddressList.size();
		AddressBean importAddress = null;

		try{
			for(int i=0; i<importAddressCount ; i++){
				importAddress = importAddressList.get(i);

				ukey = ImUtils.makeKey(24);

				String addr_name = null;
				String sEmail = null;

				addr_name = importAddress.getName();
				sEmail = importAddress.getEmail();

				// Blank-name entries are reported by email and are not added to insertEmailList,
				// so a later entry with the same email and a real name is still imported.
				if(StringUtils.isEmpty(addr_name)){
					blankNameList.add(sEmail);
					importCount ++;
				}else{
					try{
						// If the name fails the pattern check, the entry is reported under its
						// name in blankNameList and the loop moves on.
						addr_name = addressService.checkNamePattern(addr_name, 1);
					}catch(Exception e){
						blankNameList.add(addr_name);
						importCount ++;
						continue;
					}
					// Only the first occurrence of each email in this run is handled; repeats are
					// dropped silently and counted nowhere.
					if( insertEmailList.indexOf(sEmail) <= -1){
						insertEmailList.add(sEmail);

						if(!ImCheckUtil.isEmail(sEmail)){
							// Messages use escaped angle brackets, e.g. name A with email a@b
							// becomes A&lt;a@b&gt;, ready for HTML display.
							emailAddressErrorList.add(addr_name + "&lt;"+ sEmail+"&gt;");
							importCount++;
						} else if(addressListMap.containsKey(sEmail)) {
							AddressBean addressBean = addressListMap.get(sEmail);
							if("0".equals(gkey)){
								existEmailList.add(addr_name + "&lt;"+ sEmail+"&gt;[" + message.getMessage("unclassified", "미분류") + "]" );
								importCount ++;
							}else{
								if(addressListInGroupMap != null && addressListInGroupMap.containsKey(sEmail)) {
									existEmailList.add(addr_name + "&lt;"+ sEmail+"&gt;[" + addressGroup.getGname() + "]" );
									importCount ++;
								}else{
									AddressRefGroupBean addressRefGroupBean = new AddressRefGroupBean();
									addressRefGroupBean.setMhost(mhost);
									addressRefGroupBean.setUserid(userid);
									addressRefGroupBean.setUkey(addressBean.getUkey());
									addressRefGroupBean.setGkey(gkey);
									try{
										addressMapper.insertAddressRefGroup(addressRefGroupBean);
										importCount++;
										successCount++;
									}catch(Exception e){
										String errorId = ErrorTraceLogger.log(e);
										log.error("{} : import insert group error - addrGrp = {}", errorId, addressRefGroupBean.toString() );
										// Store errors raise 1019, but the surrounding catch turns
										// every exception, this one included, into 1003 for the
										// caller.
										throw new AddressException(1019);
									}
								}
							}
						}else{
							// A new address gets the freshly drawn ukey so the group link below
							// can refer to it; the map of existing addresses is not updated, since
							// repeats of this email are already skipped.
							AddressBean address = new AddressBean();
							address.setUkey(ukey);
							address.setMhost(mhost);
							address.setUserid(userid);
							address.setName(addr_name);
							address.setEmail(sEmail);
							address.setRegdate(new Date());
							address.setPhone_sel("3");
							try{
								addressMapper.insertAddress(address);
								successCount++;
								importCount++;
							} catch(Exception e){
								String errorId = ErrorTraceLogger.log(e);
								log.error("{} - ADDRESS IMPORT INSERT ERROR", errorId );
								importCount++;
								throw new AddressException(1019);
							}

							// The group link needs the new address's ukey, so it is written only
							// after the address insert succeeds, and not at all for the no-group
							// key 0.
							if(!"0".equals(gkey)){
								AddressRefGroupBean addressRefGroupBean = new AddressRefGroupBean();
								addressRefGroupBean.setMhost(mhost);
								addressRefGroupBean.setUserid(userid);
								addressRefGroupBean.setGkey(gkey);
								addressRefGroupBean.setUkey(ukey);
								try{
									addressMapper.insertAddressRefGroup(addressRefGroupBean);
								}catch(Exception e){
									log.error("Argument is addressGroup = {}", addressGroup.toString() );
									throw new AddressException(1019);
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} : EXTERNAL ADDRESS IMPORT ERROR" , errorId );
			throw new AddressException(1003);
		}

		ImportResult importResult = new ImportResult();
		importResult.setImportCount(importCount);
		importResult.setSuccessCount(successCount);
		importResult.setBlankNameList(blankNameList);
		importResult.setEmailAddressErrorList(emailAddressErrorList);
		importResult.setExistEmailList(existEmailList);

		return importResult;
	}


	/**
	 * Imports entries that each carry their own target group key and an isImport flag; unlike the
	 * other variant, no group is looked up or created up front.
	 */
	public ImportResult importAddress(String mhost, String userid, List<ImportAddress> importAddressList) throws Exception{
		int importCount = 0;
		int successCount = 0;
		List<String> blankNameList = new ArrayList<String>();
		List<String> emailAddressErrorList = new ArrayList<String>();
		List<String> existEmailList = new ArrayList<String>();

		AddressGroupBean addressGroup = null;

		Map<String, AddressBean> addressListMap = new HashMap<String, AddressBean>();
		List<AddressBean> addressList = addressMapper.getAddressListAll(mhost,userid);
		if(addressList != null){
			AddressBean address = null;
			int addressCount = addressList.size();
			for(int i = 0 ; i< addressCount ; i++){
				address = addressList.get(i);
				String email = address.getEmail();
				addressListMap.put(email, address);
			}
		}

		// Maps each email to the keys of the groups already containing it, needed here because the
		// target group varies per entry.
		Map<String, List<String>> groupListMapForEmailMap = addressService.getGroupKeyListForEmailMap(mhost, userid);

		log.debug("addressListMap Size : {}", addressListMap.size());

		List<String> insertEmailList = new ArrayList<String>();

		if(importAddressList == null){
			return null;
		}

		int importAddressCount = importAddressList.size();
		ImportAddress importAddress = null;

		try{
			for(int i=0; i<importAddressCount ; i++){
				importAddress = importAddressList.get(i);

				// Entries not flagged 1 are skipped before any check and counted nowhere.
				if(!"1".equals(importAddress.getIsImport())){
					continue;
				}

				String gkey = importAddress.getGkey();

				String name = importAddress.getName();
				String sEmail = importAddress.getEmail();

				// Here the repeat check runs before the blank checks, so empty or null emails are
				// recorded too: with two entries lacking an email, only the first is reported and
				// the second is skipped as a repeat.
				if( insertEmailList.indexOf(sEmail) <= -1){
					insertEmailList.add(sEmail);

					log.debug("IMPORT ADDRESS - NAME:{},EMAIL:{}", name, sEmail);

					// A missing email is reported by name alone in the email error list.
					if(StringUtils.isEmpty(sEmail)){
						emailAddressErrorList.add(name);
						importCount++;
						continue;
					}

					if(StringUtils.isEmpty(name)){
						blankNameList.add(sEmail);
						importCount++;
						continue;
					}else{
						try{
							name = addressService.checkNamePattern(name, 1);
						}catch(Exception e){
							blankNameList.add(name);
							importCount ++;
							continue;
						}
					}

					if(!ImCheckUtil.isEmail(sEmail)){
						emailAddressErrorList.add(name + "&lt;"+ sEmail+"&gt;");
						importCount++;
						continue;
					}


					if(addressListMap.containsKey(sEmail)) {
						AddressBean addressBean = addressListMap.get(sEmail);

						if("0".equals(gkey)){
							existEmailList.add(name + "&lt;"+ sEmail+"&gt;[" + message.getMessage("unclassified", "미분류") + "]" );
							importCount ++;
							continue;
						}

						// An address already in the entry's group is reported with that group's
						// name, or the raw gkey if the group cannot be found; otherwise it falls
						// through to gaining a link to the group.
						if(groupListMapForEmailMap != null && groupListMapForEmailMap.containsKey(sEmail)) {
							List<String> groupKeyList = groupListMapForEmailMap.get(sEmail);
							if(groupKeyList != null && groupKeyList.contains(gkey)){
								// each imported entry carries its own group, so look up its name here
								addressGroup = addressMapper.getAddressGroup(mhost, userid, gkey);
								existEmailList.add(name + "&lt;"+ sEmail+"&gt;[" + (addressGroup != null ? addressGroup.getGname() : gkey) + "]" );
								importCount ++;
								continue;
							}
						}

						AddressRefGroupBean addressRefGroupBean = new AddressRefGroupBean();
						addressRefGroupBean.setMhost(mhost);
						addressRefGroupBean.setUserid(userid);
						addressRefGroupBean.setUkey(addressBean.getUkey());
						addressRefGroupBean.setGkey(gkey);
						try{
							addressMapper.insertAddressRefGroup(addressRefGroupBean);
							importCount++;
							successCount++;
						}catch(Exception e){
							String errorId = ErrorTraceLogger.log(e);
							log.error("{} : import insert group error - addrGrp = {}", errorId, addressRefGroupBean.toString() );
							throw new AddressException(1019);
						}
					}else{
						String ukey = ImUtils.makeKey(24);
						AddressBean address = new AddressBean();
						address.setUkey(ukey);
						address.setMhost(mhost);
						address.setUserid(userid);
						address.setName(name);
						address.setEmail(sEmail);
						address.setRegdate(new Date());
						address.setPhone_sel("3");
						try{
							addressMapper.insertAddress(address);
							successCount++;
							importCount++;
						} catch(Exception e){
							String errorId = ErrorTraceLogger.log(e);
							log.error("{} - ADDRESS IMPORT INSERT ERROR", errorId );
							importCount++;
							throw new AddressException(1019);
						}

						// New addresses are linked to the entry's group unless it is the no-group
						// key 0.
						if(!"0".equals(gkey)){
							AddressRefGroupBean addressRefGroupBean = new AddressRefGroupBean();
							addressRefGroupBean.setMhost(mhost);
							addressRefGroupBean.setUserid(userid);
							addressRefGroupBean.setGkey(gkey);
							addressRefGroupBean.setUkey(ukey);
							try{
								addressMapper.insertAddressRefGroup(addressRefGroupBean);
							}catch(Exception e){
								log.error("Argument is addressGroup = {}", addressGroup.toString() );
								throw new AddressException(1019);
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Any exception from the loop, including the 1019 errors above, reaches the caller as
			// code 1003 after its trace id is logged.
			String errorId = ErrorTraceLogger.log(e);
			log.error("{} : EXTERNAL ADDRESS IMPORT ERROR" , errorId );
			throw new AddressException(1003);
		}

		ImportResult importResult = new ImportResult();
		importResult.setImportCount(importCount);
		importResult.setSuccessCount(successCount);
		importResult.setBlankNameList(blankNameList);
		importResult.setEmailAddressErrorList(emailAddressErrorList);
		importResult.setExistEmailList(existEmailList);
		return importResult;
	}
}
