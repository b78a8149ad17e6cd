/*
 * Splits a raw display name into prefix, first, middle, family, suffix and full name, and joins
 * parts back into one display name. parseName first removes angle brackets and line breaks through
 * ImStringUtil, then peels enclosing quotes, brackets and symbols with stripSpecialString. Input
 * with any ASCII letter is then split by space-separated token count, using the title and suffix
 * tables. Any other input takes its first token as family name, or splits a single token after a
 * one- or two-character surname from the Korean and Japanese tables. mergeName applies the same
 * letter test and the same cleaning in reverse; all shared state is constant tables.
 */
package com.solvaro.sensmail.web.common;

import com.solvaro.common.util.ImStringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class ImNameParser {
	/**
	 * Keys of the map that parseName returns; every key is always present.
	 */
	public static final String PREFIX = "prefix";
	public static final String SUFFIX = "suffix";
	public static final String FIRST_NAME   = "firstName";
	public static final String MIDDLE_NAME  = "middleName";
	public static final String FAMILY_NAME  = "familyName";
	public static final String FULL_NAME    = "fullName";
	/**
	 * Two-syllable Korean surnames, compared case-insensitively with the first two characters of a
	 * single-token name.
	 */
	private static final String[] doubleSurname = { "강전", "남궁", "독고", "동방",
			"망절", "사공", "서문", "선우", "소봉", "제갈", "황보", };
	
	/**
	 * Titles with and without a trailing period, matched whole and case-insensitively against the
	 * first token.
	 */
	private static final String[] prefixName = {
		"Ms", "Mr", "Mrs", "Sir", "Lord", "Dr", "Doctor", "Prof",
		"Ms.", "Mr.", "Mrs.", "Sir.", "Lord.", "Dr.", "Doctor.", "Prof."
	};
	
	/**
	 * Suffixes matched whole and case-insensitively against the last token.
	 */
	private static final String[] suffixName = {
		"Jr", "Sr", "Jr.", "Sr."		
	};
	
	/**
	 * Two-character Japanese surnames, matched exactly against the first two characters of a
	 * single-token name.
	 */
	private static final String[] doubleJapanSurname = { 
			"阿部", "今井", "岡田", "工藤", "佐藤", "武田", "中山", "藤本", "宮崎",
			"青木", "岩崎", "岡本", "小島", "柴田", "竹内", "西村", "藤原", "宮本",
			"新井", "上田", "小川", "後藤", "島田", "田中", "野口", "前田", "村上",
			"安藤", "上野", "加藤", "小林", "清水", "谷口", "野村", "増田", "村田", 
			"池田", "内田", "金子", "小山", "菅原", "田村", "橋本", "松井", "森田", 
			"石井", "遠藤", "河野", "近藤", "杉山", "千葉", "原田", "松尾", "山口", 
			"石川", "小野", "菊地", "斎藤", "鈴木", "中川", "平野", "松田", "山崎", 
			"石田", "太田", "木下", "酒井", "高木", "中島", "福田", "松本", "山下", 
			"伊藤", "大塚", "木村", "坂本", "高田", "中野", "藤井", "丸山", "山田", 
			"井上", "大野", "久保", "桜井", "高橋", "中村", "藤田", "三浦", "山本", 
			"横山", "吉田", "和田", "渡辺", "渡部"
			};

	/**
	 * Returns null for null or blank input; otherwise missing parts are empty strings, and
	 * fullName keeps the text before enclosing symbols are stripped.
	 */
	public static HashMap<String, String> parseName(String inputName) {
		HashMap<String, String> nameMap = new HashMap<String, String>();

		String prefix="", fullName="", firstName="", middleName="", familyName="", suffix="";
		
		if (StringUtils.isBlank(inputName)) return null;
		inputName = inputName.trim();
		
		String[] sSpChars = {"\\<", "\\>", "\r", "\n"};
		String[] stripChars = {"\"", "\'", "(", "{", "[", "*", "~", "#", "$", "^", "-"};
		
		// 1. <> \r\n은 전부다 잘라낸다.
		inputName = ImStringUtil.removeSpecialChars(inputName, sSpChars);
		
		// 2. 처음과 끝의 ", ', (), [], {}, *, ~, #, $, ^, - 를 잘라낸다.
		fullName = inputName;
		// Runs after fullName is captured, so quotes or brackets around the name stay in fullName
		// but not in the split parts.
		inputName = stripSpecialString(inputName, stripChars);

		// English name
		if (isEnglish(inputName)) {
			// Splits on single spaces, so a double space yields an empty token that counts toward
			// the length: "John  Smith" has three tokens.
			String[] names = inputName.split(" ");
			int nameLen = names.length;
			switch (nameLen) {
				case 1:
					// firstName만 있는 경우, 이름
					firstName = inputName;
					break;
				// "Dr Smith" gives prefix Dr and family Smith with no first name; "John Smith"
				// gives first John and family Smith.
				case 2:
					// First_name or Prefix - Last_name
					firstName = names[0].trim();
					if(isPrefix(firstName)) {
						prefix = firstName;
						firstName = "";
					}
					
					// Last name
					familyName = names[1].trim();
					break;
					
				case 3:
					// Prefix - First_name - Last_name
					// Prefix - Last_name - Suffix
					// First_name - Middle_name - Last_name
					// First_name - Last_name - Suffix
					
					firstName = names[0].trim();
					if(isPrefix(firstName)) {
						// Prefix - First_name - Last_name
						// Prefix - Last_name - Suffix
						prefix = firstName;
						
						// "Mr Smith Jr" gives prefix Mr, family Smith, suffix Jr; "Mr John Smith"
						// gives first John and family Smith.
						if(isSuffix(names[nameLen-1])) {
							// Prefix - Last_name - Suffix
							firstName = "";
							familyName = names[1].trim();
							suffix = names[nameLen-1];
						} else {
							// Prefix - First_name - Last_name
							firstName = names[1].trim();
							familyName = names[2].trim();
						}
					} else {
						// First_name - Middle_name - Last_name
						// First_name - Last_name - Suffix
						if(isSuffix(names[nameLen-1])) {
							// First_name - Last_name - Suffix
							firstName = names[0].trim();
							familyName = names[1].trim();
							suffix = names[nameLen-1];
						} else {
							// First_name - Middle_name - Last_name
							firstName = names[0].trim();
							middleName = names[1].trim();
							familyName = names[2].trim();
						}
					}
					
					break;
					
				case 4:
					// Prefix - First_name - Last_name - Suffix
					// Prefix - First_name - Middle_name - Last_name
					// First_name - Middle_name - Middle_name - Last_name
					// First_name - Middle_name - Last_name - Suffix
					
					firstName = names[0].trim();
					if(isPrefix(firstName)) {
						// Prefix - First_name - Last_name - Suffix
						// Prefix - First_name - Middle_name - Last_name
						prefix = firstName;
						
						if(isSuffix(names[nameLen-1])) {
							// Prefix - First_name - Last_name - Suffix
							firstName = names[1].trim();
							familyName = names[2].trim();
							suffix = names[nameLen-1];
						}
						else {
							// Prefix - First_name - Middle_name - Last_name
							firstName = names[1].trim();
							middleName = names[2].trim();
							familyName = names[3].trim();
						}
					} else {
						// First_name - Middle_name - Middle_name - Last_name
						// First_name - Middle_name - Last_name - Suffix
						if(isSuffix(names[nameLen-1])) {
							// First_name - Middle_name - Last_name - Suffix
							middleName = names[1].trim();
							// firstName keeps names[0], set before the prefix test.
							familyName = names[2].trim();
							suffix = names[nameLen-1];
						} else {
							// First_name - Middle_name - Middle_name - Last_name
							middleName = names[1].trim() + " " + names[2].trim();
							// "John Paul Ray Smith" gives middle "Paul Ray" and family Smith.
							familyName = names[3].trim();
						}
					}
					
					break;
					
				default:
					// n개의 이름
					// Prefix - First_name - Family_name - Suffix
					// First_name - Family_name
					firstName = names[0].trim();
					if(isPrefix(firstName)) {
						// Prefix - First_name - Family_name - Suffix
						prefix = firstName;
						
						if(isSuffix(names[nameLen-1])) {
							// Prefix - First_name - Family_name - Suffix
							firstName = names[1].trim();
							// For "Dr John Paul Ray Smith Jr" (six tokens): first John, family
							// Smith at index 4, middle "Paul Ray" from indices 2 and 3, suffix Jr.
							familyName = names[nameLen-2].trim();
							
							for(int i=2; i<nameLen-2; i++) { middleName += (names[i] + " "); }
							middleName = middleName.trim();
							
							suffix = names[nameLen-1];
						} else {
							// Prefix - First_name - Family_name
							firstName = names[1].trim();
							familyName = names[nameLen-1].trim();
							
							for(int i=2; i<nameLen-1; i++) { middleName += (names[i] + " "); }
							middleName = middleName.trim();
						}
					} else {
						// First_name - Family_name
						if(isSuffix(names[nameLen-1])) {
							// First_name - Family_name - Suffix
							familyName = names[nameLen-2].trim();
							
							// firstName keeps names[0]; the middle name is every token between it
							// and the family name.
							for(int i=1; i<nameLen-2; i++) { middleName += (names[i] + " "); }
							middleName = middleName.trim();
							
							suffix = names[nameLen-1];
						} else {
							// First_name - Family_name
							familyName = names[nameLen-1].trim();
							
							// "A B C D E" gives first A, middle "B C D", family E.
							for(int i=1; i<nameLen-1; i++) { middleName += (names[i] + " "); }
							middleName = middleName.trim();
						}
					}
					break;
					
			}
		} 
		// Other language names 
		else {
			String[] names = inputName.split(" ");
			if (names.length > 1) {			

				// Check familyname first - OtherLanguage
				familyName = names[0].trim();
				// The remaining tokens are joined with no separator: "홍 길 동" gives family 홍 and
				// first 길동.
				firstName  = StringUtils.join(names, "", 1, names.length);
				
				// 숫자로만 구성된경우 familyName은 없앰 
				if(StringUtils.isNumeric(familyName)) {
					// An all-digit first token is not taken as a surname; the first name then
					// becomes the whole input, spaces included.
					familyName = "";
					firstName = inputName;
				}
				
			} else {
				// A single token can still hold tabs or other whitespace, which are removed before
				// the characters are counted.
				inputName = StringUtils.deleteWhitespace(inputName);
				
				if (!StringUtils.isNumeric(inputName)) {
					// Check doubleFamilyName - OtherLanguage
					boolean isDoubleSurname = isDoubleSurname(inputName);
					
					if (isDoubleSurname) {
						// A name that is only a two-character surname, such as "남궁", is split one
						// and one: family 남, first 궁.
						if (inputName.length() == 2) {
							familyName = inputName.substring(0, 1);
							firstName = inputName.substring(1);
						} else {
							// "남궁민" gives family 남궁 and first 민.
							familyName = inputName.substring(0, 2);
							firstName  = inputName.substring(2);
						}
					} else if (inputName.length() > 1) {
						// "홍길동" gives family 홍 and first 길동; a single character falls to the
						// branch below and becomes the first name only.
						familyName = inputName.substring(0, 1);
						firstName  = inputName.substring(1);
					} else {
						firstName  = inputName;
					}
				}
				else {
					// An all-digit token becomes the first name with no family name.
					firstName = inputName;
				}
			}
		}
		
		nameMap.put(PREFIX, prefix);
		nameMap.put(FIRST_NAME, firstName);
		nameMap.put(MIDDLE_NAME, middleName);
		nameMap.put(FAMILY_NAME, familyName);
		nameMap.put(SUFFIX, suffix);
		nameMap.put(FULL_NAME, fullName);
		
		return nameMap;
	}
	
	/**
	 * Null parts count as empty. If any part has an ASCII letter, the parts are joined in first,
	 * middle, family order with single spaces; otherwise they are run together as family, middle,
	 * first.
	 */
	public static String mergeName(String firstName, String middleName, String familyName) {
		boolean isEng = false;
		String fullName="";
		
		String[] sSpChars = {"\\<", "\\>", "\r", "\n"};
		String[] stripChars = {"\"", "\'", "(", "{", "[", "*", "~", "#", "$", "^", "-"};
		
		firstName	= StringUtils.trimToEmpty(firstName);
		middleName	= StringUtils.trimToEmpty(middleName);
		familyName	= StringUtils.trimToEmpty(familyName);
		
		// make fullname
		if (!firstName.equals(""))
			isEng = isEnglish(firstName);
		// Each later check runs only while no Latin letter has been found yet.
		if (!isEng && !familyName.equals(""))
			isEng = isEnglish(familyName);
		if (!isEng && !middleName.equals(""))
			isEng = isEnglish(middleName);
		
		if (isEng) {
			StringBuffer sb = new StringBuffer();
			
			// Empty parts are skipped, so no double spaces appear.
			if (!firstName.equals("")) {
				sb.append(firstName).append(" ");
			}
			if (!middleName.equals("")) {
				sb.append(middleName).append(" ");
			}
			if (!familyName.equals("")) {
				sb.append(familyName);
			}
			
			fullName = StringUtils.trimToEmpty(sb.toString());
			
		} else {
			// ("길동", "", "홍") gives "홍길동".
			fullName = familyName + middleName + firstName;
		}
		
		// 1. <> \r\n은 전부다 잘라낸다.
		fullName = ImStringUtil.removeSpecialChars(fullName, sSpChars);
		
		// 2. 처음과 끝의 ", ', (), [], {}, *, ~, #, $, ^, - 를 잘라낸다.
		fullName = stripSpecialString(fullName, stripChars);

		return fullName;
	}

	/**
	 * True when the trimmed input has at least one ASCII letter anywhere, so mixed text such as
	 * "홍A" counts as English.
	 */
	private static boolean isEnglish(String input) {
		boolean result = false;

		if (StringUtils.isBlank(input))
			return false;

		try {
			result = Pattern.matches(".*[a-zA-Z]+.*", input.trim());
		} catch (Exception e) { }

		return result;
	}

	/**
	 * Whole-token, case-insensitive match against prefixName; "dr." and "DR" both match.
	 */
	private static boolean isPrefix(String input) {

		if (StringUtils.isBlank(input))
			return false;
		
		input = input.trim();
		
		for (String prefix : prefixName) {
			if(input.equalsIgnoreCase(prefix)) return true;
		}
		
		return false;
	}
	
	/**
	 * Whole-token, case-insensitive match against suffixName.
	 */
	private static boolean isSuffix(String input) {

		if (StringUtils.isBlank(input))
			return false;
		
		input = input.trim();
		
		for (String suffix : suffixName) {
			if(input.equalsIgnoreCase(suffix)) return true;
		}
		
		return false;
	}
	
	/**
	 * Only the first two characters are compared, so any longer name starting with a listed
	 * surname matches; the Korean table is checked before the Japanese one.
	 */
	private static boolean isDoubleSurname(String input) {

		if (StringUtils.isBlank(input))
			return false;

		input = input.trim();
		
		// One character cannot hold a two-character surname.
		if(input.length() < 2) return false;
		
		String strCompare = input.substring(0,2);
		
		for (String surname : doubleSurname) {
			if(strCompare.equalsIgnoreCase(surname)) return true;
		}
		
		List<String> listJpSurname = Arrays.asList(doubleJapanSurname);
		Set<String> setJpSurname = new HashSet<String>(listJpSurname);
		if(setJpSurname.contains(strCompare)) return true;
		
		return false;
	}
	
	/**
	 * Each pass removes one layer from the current string: a matching bracket pair around it,
	 * every leading and trailing copy of a listed symbol that begins and ends it, or a lone
	 * leading listed symbol. It returns when the first character is neither a bracket nor a listed
	 * symbol. Closing brackets are not in the list, so a lone trailing ")" stays.
	 */
	private static String stripSpecialString(String input, String[] stripChars) {
		if(stripChars==null) return input;
		if(stripChars.length == 0) return input;
		
		List<String> listChars = Arrays.asList(stripChars);
		
		// The loop ends when the pass counter reaches the length of the shrinking string.
		// "\"(홍길동)\"" loses the quotes, then the parentheses, and stops at 홍.
		for(int i=0; i<input.length(); i++) {
			String start = "";
			String end = "";
			try {
				start = input.substring(0, 1);
				end = input.substring(input.length()-1, input.length());
				
				// Only a pair that encloses the whole string is removed, one layer per pass.
				if ( (start.equals("(") && end.equals(")")) || (start.equals("{") && end.equals("}")) || (start.equals("[") && end.equals("]")) ) { 
					input = input.substring(1, input.length()-1);
				} 
				else if (listChars.contains(start) && start.equals(end)) { 
					// Removes every leading and trailing copy of that symbol: "**홍**" becomes "홍".
					input = StringUtils.strip(input, start);
				}
				else if (listChars.contains(start) && !start.equals(end)) { // 양쪽이기호가 다르고 start가 있으면 start를 잘라낸다.
					// "*홍길동" becomes "홍길동"; a symbol that only ends the string is kept.
					input = input.substring(1);
				}
				else 							{ return input; }
			} catch (Exception e) {
				return input;
			}
		}

		return input;
	}
	
	/**
	 * Prints the parts parsed from one sample name, then a name merged from three sample parts.
	 */
	public static void main(String[] args) {
		int i = 0;
		String name = "\"'*(홍길동=㈜샘플<예시>'";
		HashMap<String, String> nmMap = ImNameParser.parseName(name);
		
		if(nmMap == null) return;

		System.out.println("** 이름 - " + nmMap.get("firstName") + " : " + "중간이름 - " + nmMap.get("middleName") + " : " + "성 - " + nmMap.get("familyName") + " : " + "전체이름 - " + nmMap.get("fullName") + " : " + "prefix - " + nmMap.get("prefix") + " : " + "suffix - " + nmMap.get("suffix"));
		
		String firstName = "길동=㈜샘플<예시>";
		String middleName = "오영";
		String familyName = "'홍";
		
		
		// None of these parts has a Latin letter, so they are run together in family, middle,
		// first order before cleaning.
		System.out.println(i + "전체이름 : " + ImNameParser.mergeName(firstName, middleName, familyName));
	}
}
