/*
 * Spring service that reads group identities for a mail host through the injected mapper. It can
 * also reshape them into a lookup map from identity name to identity code.
 */
package com.solvaro.sensmail.web.module.group;

import com.solvaro.sensmail.web.database.domain.GroupIdentity;
import com.solvaro.sensmail.web.database.mapper.GroupIdentityMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GroupIdentityService {
	
	@Autowired
	private GroupIdentityMapper groupIdentityMapper;
	
	public Map<String, String> getIdentityNameMap(String mhost) throws Exception {
		List<GroupIdentity> groupIdentityList = getGroupIdentityList(mhost);
		// A null list from the mapper is passed on as null rather than as an empty map, while an
		// empty list gives an empty map.
		if (groupIdentityList == null) {
			return null;
		}
		
		Map<String, String> identityNameMap = new HashMap<String, String>();
		for (GroupIdentity groupIdentity : groupIdentityList) {
			// Keyed by identity name; if two identities share a name, the later one in the list
			// overwrites the earlier code.
			identityNameMap.put(groupIdentity.getIdentity_name(), groupIdentity.getIdentity_code());
		}
		return identityNameMap;
	}
	
	public List<GroupIdentity> getGroupIdentityList(String mhost) throws Exception {
		return groupIdentityMapper.getGroupIdentityList(mhost);
	}

	public List<GroupIdentity> getGroupIdentityCodeOrderList(String mhost) throws Exception {
		return groupIdentityMapper.getGroupIdentityCodeOrderList(mhost);
	}
}
