/*
 * Runs a log search against MongoDB. It opens a client from the senslogger.mongodb settings and
 * picks the collection named for the form's service type. It then builds one query from
 * exact-match fields, an optional timestamp range and comma-separated OR groups. Matches come back
 * newest first, paged by skip and limit, and each becomes an instance of the class named in its
 * className field. A new client is opened and closed on each call.
 */
package com.solvaro.sensmail.web.module.logsearch;

import com.solvaro.common.util.ImConfLoaderEx;
import com.solvaro.common.util.ImTimeUtil;
import com.mongodb.BasicDBObject;
import com.mongodb.BasicDBObjectBuilder;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Qualifier("mongoDBLogSearch")
@Service
public class MongoDBLogSearch implements LogSearch {

	private Logger logger = LoggerFactory.getLogger(MongoDBLogSearch.class);
	
	@Override
	public List<Object> search(LogSearchForm form) {
		
		final String service_type = form.getService_type();
		
		List<Object> logDataList = new ArrayList<Object>();
	
		MongoClient mongoClient = null;
		try {
			String hostname = ImConfLoaderEx.getInstance().getProfileString("senslogger.mongodb", "hostName");
			// The port falls back to 27017, MongoDB's default port, when the setting is absent.
			int port = ImConfLoaderEx.getInstance().getProfileInt("senslogger.mongodb", "port", 27017);
			String databaseName = ImConfLoaderEx.getInstance().getProfileString("senslogger.mongodb", "databaseName");
			logger.debug("hostname : {}", hostname);
			mongoClient = new MongoClient(hostname, port);

			// Collection names are looked up under a section keyed by service type, so each type
			// of log can sit in its own collection.
			String collectionName = ImConfLoaderEx.getInstance().getProfileString("senslogger.mongodb.collectionName", service_type);
			if(StringUtils.isEmpty(collectionName)) {
				logger.error("sensmail.xml config senslogger.mongodb.collectionName.{}", service_type);
				// Returning here still runs the outer finally, so the client is closed before null
				// reaches the caller.
				return null;
			}
			DB db = mongoClient.getDB(databaseName);
			DBCollection collection = db.getCollection(collectionName);
			
			BasicDBObject query = new BasicDBObject();
			if(StringUtils.isNotEmpty(form.getDomain())) {
				query.append("domain", form.getDomain());
			}
			// The value ALL means no level filter; any other value must match exactly.
			if(!"ALL".equals(form.getLevel())) {
				query.append("level", form.getLevel());
			}
			
			if(StringUtils.isNotEmpty(form.getProcess())) {
				query.append("process", form.getProcess());	
			}
			if(StringUtils.isNotEmpty(form.getUserid())) {
				query.append("userid", form.getUserid());	
			}
			
			// Term type "1" turns on date filtering; other values ignore both date fields.
			if(form.getTerm_type().equals("1")) {
				String sStartDate = form.getSearch_start_date();
				String sEndDate = form.getSearch_end_date();
				
				if (StringUtils.isNotEmpty(sStartDate) && StringUtils.isNotEmpty(sEndDate)) {

					Date startDate = ImTimeUtil.getDateFromString(sStartDate , "yyyy-MM-dd");
					// Appending the last second of the day makes the end date inclusive, so logs
					// from any time in the end day still satisfy $lte.
					sEndDate = sEndDate+" 23:59:59";
					Date endDate = ImTimeUtil.getDateFromString(sEndDate , "yyyy-MM-dd HH:mm:ss");

					query.append("timestamp", BasicDBObjectBuilder.start("$gte", startDate).add("$lte", endDate).get());

				} else if (StringUtils.isNotEmpty(sStartDate)){

					Date startDate = ImTimeUtil.getDateFromString(sStartDate , "yyyy-MM-dd");
					query.append("timestamp", new BasicDBObject("$gte", startDate));

				} else if (StringUtils.isNotEmpty(sEndDate)){

					sEndDate = sEndDate+" 23:59:59";
					Date endDate = ImTimeUtil.getDateFromString(sEndDate , "yyyy-MM-dd HH:mm:ss");
					query.append("timestamp", new BasicDBObject("$lte", endDate));

				}
			}
			
			List<BasicDBObject> subqueryList = new ArrayList<BasicDBObject>();
			
			if(StringUtils.isNotEmpty(form.getFrom())) {
				subqueryList.add(getORQeury(form.getFrom(), "from"));
			}
			if(StringUtils.isNotEmpty(form.getTo())) {
				subqueryList.add(getORQeury(form.getTo(), "to"));
			}
			if(StringUtils.isNotEmpty(form.getIp())) {
				subqueryList.add(getORQeury(form.getIp(), "ip"));
			}
			if(StringUtils.isNotEmpty(form.getError())) {
				subqueryList.add(getORQeury(form.getError(), "error"));
			}
			// Each field's $or group is ANDed with the others, e.g. from "a,b" and ip "c" give
			// {$and:[{$or:[{from:a},{from:b}]},{$or:[{ip:c}]}]}.
			if(subqueryList != null && subqueryList.size()>0) {
				query.append("$and",subqueryList);
			}
			DBCursor cursor = null;
			try {
				cursor = collection.find(query).sort(new BasicDBObject("timestamp", -1)).skip(form.getSkip()).limit(form.getLimit());
				int resultCount = 0;
				// The loop stops once resultCount passes 1000, so at most 1001 objects are built
				// whatever the form's limit is.
				while (cursor.hasNext() && resultCount <= 1000 ) {
					
					DBObject data = cursor.next();
					String className = (String)data.get("className");
					// Documents with no class name, or with one that cannot be loaded, are logged
					// and skipped; the search goes on.
					if(StringUtils.isEmpty(className)) {
						logger.error("className is null");
						continue;
					}
					
					Class c = null;
					try {
						c = Class.forName(className);
					} catch (ClassNotFoundException e) {
						logger.error("{} is Class.forName Error", className);
						continue;
					}
					if(c == null) {
						logger.error("{} is Class.forName Error", className);
						continue;
					}
					// className 의 객체를 만들어 같은 이름의 필드에 문서 값을 채운다
					Field[] fields = c.getDeclaredFields();
					// The class needs an accessible no-argument constructor. Only fields declared
					// on the class itself are filled, not inherited ones, and fields with no
					// matching key keep their defaults.
					Object process = c.newInstance();
					for(Field field : fields) {
						String fieldName = field.getName();
						if(data.containsField(fieldName)) {
							field.setAccessible(true);
							// The stored value is assigned as it is. A value whose type does not
							// fit the field throws, which ends the loop through the catch below
							// and keeps the objects built so far.
							field.set(process, data.get(fieldName));
						}
					}
	
					logDataList.add(process);					
					resultCount++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(mongoClient != null) {
					mongoClient.close();
				}
			}catch(Exception e) {}
			
		}
		return logDataList;
	}
	
	public BasicDBObject getORQeury(final String value , final String key){
		
		List<BasicDBObject> inqueryList = new ArrayList<BasicDBObject>();
		
		// Splits a comma list into one equality clause per non-empty piece, e.g. "x,,y" gives $or
		// [{key:x},{key:y}]; a value with no comma becomes a one-clause $or.
		if (value.indexOf(",") > -1) {
			String [] values = value.split(",");
			for (String tempValue : values) {
				if (tempValue.length() == 0) {
					continue;
				}
				inqueryList.add(new BasicDBObject(key , tempValue));
			}
		} else {
			inqueryList.add(new BasicDBObject(key ,value));
		}
		
	    BasicDBObject orQeury = new BasicDBObject("$or", inqueryList);		
		
		return orQeury;
	}
}
