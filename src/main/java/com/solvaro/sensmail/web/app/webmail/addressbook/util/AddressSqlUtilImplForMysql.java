/*
 * Builds a MySQL WHERE-clause fragment that limits address-book names to one index tab, chosen by
 * a key and a language code. For "ja", keys "0" to "12" pick katakana row ranges or a leading
 * letter or digit. For "ko", keys "0" to "15" pick Hangul initial-consonant ranges or a leading
 * letter or digit. Any other language takes a single uppercase letter. Each fragment begins with "
 * AND", so the caller must append it after an existing condition, and the result is passed through
 * ImConverter.web2db before return.
 */
package com.solvaro.sensmail.web.app.webmail.addressbook.util;

import com.solvaro.common.util.ImConverter;

public class AddressSqlUtilImplForMysql implements AddressSqlUtil {

    @Override
    public String sqlAddrByName(String key, String lang) {
        // Stays empty when the key matches no branch, a null key included; the key only selects a
        // fixed literal and is never copied into the SQL.
        String sql = "";

		// A null or unrecognised lang falls through to the A–Z branch.
		if("ja".equals(lang)){
			if("0".equals(key)){
				// Each katakana range is half-open: with key "1", a name starting with 'キ' lies
				// between 'カ' and 'サ' in code-point order and matches.
				sql = " AND (name >= 'ア' AND name < 'カ') ";
			} else if("1".equals(key)){
				sql = " AND (name >= 'カ' AND name < 'サ') ";
			} else if("2".equals(key)){
				sql = " AND (name >= 'サ' AND name < 'タ') ";
			} else if("3".equals(key)){
				sql = " AND (name >= 'タ' AND name < 'ナ') ";
			} else if("4".equals(key)){
				sql = " AND (name >= 'ナ' AND name < 'ハ ') ";
			} else if("5".equals(key)){
				sql = " AND (name >= 'ハ' AND name < 'マ') ";
			} else if("6".equals(key)){
				sql = " AND (name >= 'マ' AND name < 'ヤ') ";
			} else if("7".equals(key)){
				sql = " AND (name >= 'ヤ' AND name < 'ラ') ";
			} else if("8".equals(key)){
				sql = " AND (name >= 'ラ' AND name < 'ワ') ";
			} else if("9".equals(key)){
				sql = " AND (name >= 'ワ' AND name < 'ン') ";
			} else if("10".equals(key)){
				// The last row has no upper bound, so any name ordered at or after 'ン' matches.
				sql = " AND (name >= 'ン')  ";
			} else if("11".equals(key)){
				// Latin letters and digits sort below the katakana ranges, so they need their own
				// REGEXP tests on the first character.
				sql = " AND name REGEXP '^[a-zA-Z]' ";
			} else if("12".equals(key)){
				sql = " AND name REGEXP '^[0-9]' ";
			}
		} else if("ko".equals(lang)){
			if("0".equals(key)){
				// binary makes MySQL compare raw UTF-8 bytes, which follow code-point order for
				// Hangul syllables, so the '가' to '나' range also takes doubled-initial syllables
				// such as '까', which fall between them.
				sql = " AND (binary name LIKE '^(ㄱ|ㄲ)' OR ( binary name >= '가' AND binary name < '나')) ";
			} else if("1".equals(key)){
				sql = " AND (binary name LIKE '^ㄴ' OR (binary name >= '나' AND binary name < '다')) ";
			} else if("2".equals(key)){
				sql = " AND (binary name LIKE '^(ㄷ|ㄸ)' OR (binary name >= '다' AND binary name < '라')) ";
			} else if("3".equals(key)){
				sql = " AND (binary name LIKE '^ㄹ' OR (binary name >= '라' AND binary name < '마')) ";
			} else if("4".equals(key)){
				sql = " AND (binary name LIKE '^ㅁ' OR (binary name >= '마' AND binary name < '바')) ";
			} else if("5".equals(key)){
				sql = " AND (binary name LIKE '^(ㅂ|ㅃ)' OR (binary name >= '바' AND binary name < '사')) ";
			} else if("6".equals(key)){
				sql = " AND (binary name LIKE '^(ㅅ|ㅆ)' OR (binary name >= '사' AND binary name < '아')) ";
			} else if("7".equals(key)){
				sql = " AND (binary name LIKE '^ㅇ' OR (binary name >= '아' AND binary name < '자')) ";
			} else if("8".equals(key)){
				sql = " AND (binary name LIKE '^(ㅈ|ㅉ)' OR (binary name >= '자' AND binary name < '차')) ";
			} else if("9".equals(key)){
				sql = " AND (binary name LIKE '^ㅊ' OR (binary name >= '차' AND binary name < '카')) ";
			} else if("10".equals(key)){
				sql = " AND (binary name LIKE '^ㅋ' OR (binary name >= '카' AND binary name < '타')) ";
			} else if("11".equals(key)){
				sql = " AND (binary name LIKE '^ㅌ' OR (binary name >= '타' AND binary name < '파')) ";
			} else if("12".equals(key)){
				sql = " AND (binary name LIKE '^ㅍ' OR (binary name >= '파' AND binary name < '하')) ";
			} else if("13".equals(key)){
				// Open-ended like the Japanese 'ン' case, taking every name at or after '하'.
				sql = " AND (binary name LIKE '^ㅎ' OR binary name >= '하') ";
			} else if("14".equals(key)){
				sql = " AND name REGEXP '^[a-zA-Z]' ";
			} else if("15".equals(key)){
				sql = " AND name REGEXP '^[0-9]' ";
			}
		} else {
			if("A".equals(key)){
				// UPPER makes the match case-insensitive: "smith" becomes "SMITH", which is >= 'S'
				// and < 'T'; the key itself must be uppercase, since "s" matches no branch.
				sql = " AND (UPPER(name) >='A' AND UPPER(name) < 'B') ";
			} else if("B".equals(key)){
				sql = " AND (UPPER(name) >='B' AND UPPER(name) < 'C') ";
			} else if("C".equals(key)){
				sql = " AND (UPPER(name) >='C' AND UPPER(name) < 'D') ";
			} else if("D".equals(key)){
				sql = " AND (UPPER(name) >='D' AND UPPER(name) < 'E') ";
			} else if("E".equals(key)){
				sql = " AND (UPPER(name) >='E' AND UPPER(name) < 'F') ";
			} else if("F".equals(key)){
				sql = " AND (UPPER(name) >='F' AND UPPER(name) < 'G') ";
			} else if("G".equals(key)){
				sql = " AND (UPPER(name) >='G' AND UPPER(name) < 'H') ";
			} else if("H".equals(key)){
				sql = " AND (UPPER(name) >='H' AND UPPER(name) < 'I') ";
			} else if("I".equals(key)){
				sql = " AND (UPPER(name) >='I' AND UPPER(name) < 'J') ";
			} else if("J".equals(key)){
				sql = " AND (UPPER(name) >='J' AND UPPER(name) < 'K') ";
			} else if("K".equals(key)){
				sql = " AND (UPPER(name) >='K' AND UPPER(name) < 'L') ";
			} else if("L".equals(key)){
				sql = " AND (UPPER(name) >='L' AND UPPER(name) < 'M') ";
			} else if("M".equals(key)){
				sql = " AND (UPPER(name) >='M' AND UPPER(name) < 'N') ";
			} else if("N".equals(key)){
				sql = " AND (UPPER(name) >='N' AND UPPER(name) < 'O') ";
			} else if("O".equals(key)){
				sql = " AND (UPPER(name) >='O' AND UPPER(name) < 'P') ";
			} else if("P".equals(key)){
				sql = " AND (UPPER(name) >='P' AND UPPER(name) < 'Q') ";
			} else if("Q".equals(key)){
				sql = " AND (UPPER(name) >='Q' AND UPPER(name) < 'R') ";
			} else if("R".equals(key)){
				sql = " AND (UPPER(name) >='R' AND UPPER(name) < 'S') ";
			} else if("S".equals(key)){
				sql = " AND (UPPER(name) >='S' AND UPPER(name) < 'T') ";
			} else if("T".equals(key)){
				sql = " AND (UPPER(name) >='T' AND UPPER(name) < 'U') ";
			} else if("U".equals(key)){
				sql = " AND (UPPER(name) >='U' AND UPPER(name) < 'V') ";
			} else if("V".equals(key)){
				sql = " AND (UPPER(name) >='V' AND UPPER(name) < 'W') ";
			} else if("W".equals(key)){
				sql = " AND (UPPER(name) >='W' AND UPPER(name) < 'X') ";
			} else if("X".equals(key)){
				sql = " AND (UPPER(name) >='X' AND UPPER(name) < 'Y') ";
			} else if("Y".equals(key)){
				sql = " AND (UPPER(name) >='Y' AND UPPER(name) < 'Z') ";
			} else if("Z".equals(key)){
				// With no upper bound, names whose uppercased first character orders after 'Z'
				// also land under Z.
				sql = " AND (UPPER(name) >='Z') ";
			}

		}
		sql = ImConverter.web2db(sql);
		return sql;
    }
}
