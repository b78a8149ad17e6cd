/*
 * Holds sign-up form fields on top of UserInfoForm and checks them, recording each failure as a
 * message code on a Spring Errors object. The Validator interface methods accept no class and do
 * nothing; the checks run in a three-argument validate that also takes an EtcInfoBean. That method
 * checks user id, password, confirmation and name, and the emergency email when ImsConstant
 * enables it. It then reads a per-field flag string from the EtcInfoBean through getUseEssential
 * to decide which profile fields are required, checked only when filled, or skipped.
 */
package com.solvaro.sensmail.web.module.join;

import com.solvaro.common.util.ImCheckUtil;
import com.solvaro.common.util.ImStringUtil;
import com.solvaro.sensmail.web.app.webmail.config.form.UserInfoForm;
import com.solvaro.sensmail.web.common.ImsConstant;
import com.solvaro.sensmail.web.database.domain.EtcInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.validation.Errors;
import org.springframework.validation.ValidationUtils;
import org.springframework.validation.Validator;

public class JoinForm extends UserInfoForm implements Validator{

	/**
	 * Defaults to Korean when no language is bound.
	 */
	private String lang = "ko";
	
	/* 동의서 */
	private String content = "";
	

	private String email1 = "";
	private String email2 = "";
	/**
	 * Confirmation copy of the password, compared with passwd only when both fields pass their own
	 * checks.
	 */
	private String passwd2 = "";
	private String position = "";
	/**
	 * Any non-empty value counts as set: it stops L0059 on the user id and turns on the password
	 * score check.
	 */
	private String isCheck = "";
	/**
	 * Kept as text and parsed in validate. The default "0" fails the threshold of 40 whenever that
	 * check runs.
	 */
	private String passwordTotalScore = "0";
	private String agree = "0";

	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
		
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	
	public String getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(String isCheck) {
		this.isCheck = isCheck;
	}
	
	public String getPasswd2() {
		return passwd2;
	}
	public void setPasswd2(String passwd2) {
		this.passwd2 = passwd2;
	}
	
	public String getPasswordTotalScore() {
		return passwordTotalScore;
	}
	public void setPasswordTotalScore(String passwordTotalScore) {
		this.passwordTotalScore = passwordTotalScore;
	}
	
	/**
	 * Returning false for every class means this form is never chosen as a validator for any
	 * target.
	 */
	public boolean supports(Class<?> clazz) {
		return false;
	}
	/**
	 * Does nothing; all checks are in the overload below, which also needs the EtcInfoBean.
	 */
	public void validate(Object obj, Errors errors) {
		
	}
	/**
	 * Errors are added in a fixed order, and later checks read the error counts of earlier ones,
	 * so reordering the blocks changes which messages appear. obj must be a JoinForm, and etcInfo
	 * must be non-null with an essential string of at least 13 characters.
	 */
	public void validate(Object obj, EtcInfoBean etcInfo, Errors errors) {

		// Scratch counter, reused for the passwd, email, tel and handphone error counts.
		int count = 0;
		JoinForm form = (JoinForm) obj;

		/********************
		 * 아이디검사
		 *******************/
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "userId", "L0008");

		// 아이디가 존재할때
		if (ImCheckUtil.isNotEmpty(form.getUserId())) {
			
			// 사용가능 byte 수 체크
			if (!ImCheckUtil.byteLengthRange(form.getUserId(), ImsConstant.USERID_LENGTH_MIN, ImsConstant.USERID_LENGTH_MAX)) {
				//invalidIdSize=아이디 길이는 {0}Byte 이상 {1}Byte 이하여야 합니다.
				String[] args = {String.valueOf(ImsConstant.USERID_LENGTH_MIN), String.valueOf(ImsConstant.USERID_LENGTH_MAX)};
				// This error also keeps L0059 from being added, because the duplicate-check rule
				// runs only while userId has no errors. An empty id likewise gets only L0008.
				errors.rejectValue("userId", "L0056", args, "");
			}
			
		}

		// 아이디 중복확인 여부 체크
		if (errors.getFieldErrorCount("userId") == 0 && !ImCheckUtil.isNotEmpty(form.getIsCheck())) {
			//invalidDuplicateCheck=아이디 중복검사를 해주세요.
			errors.rejectValue("userId", "L0059");
		}

		/********************
		 * 비밀번호검사
		 *******************/
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "passwd", "L0009");

		// 비밀번호 입력 되있을 때
		if (ImCheckUtil.isNotEmpty(form.getPasswd())) {
			
			// 비밀번호 점수 구하기
			int score = ImStringUtil.parseInt(form.getPasswordTotalScore());
			
			// 사용가능 byte
			if (!ImCheckUtil.byteLengthRange(form.getPasswd(), ImsConstant.PASS_LENGTH_MIN, ImsConstant.PASS_LENGTH_MAX)) {
				//PasswordLengthCheck=비밀번호는 {0}Byte 이상 {1}Byte 이하여야 합니다.
				String[] args = {String.valueOf(ImsConstant.PASS_LENGTH_MIN), String.valueOf(ImsConstant.PASS_LENGTH_MAX)};
				// A length error ends the password checks here. Only a password inside the byte
				// range, with a non-empty isCheck, is scored, and a score below 40 (the default 0,
				// for example) gives L0060.
				errors.rejectValue("passwd", "L0015", args, "");
				
			// 패스워드 강도 체크 ( 점수 체크 )
			} else if (ImCheckUtil.isNotEmpty(form.getIsCheck()) && score < 40) {
				// invalidIdMatchPass=비밀번호를 안전하게 강화해 주시기 바랍니다.
				errors.rejectValue("passwd", "L0060");
			}
		}

		/********************
		 * 비밀번호 확인 검사
		 *******************/
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "passwd2", "L0051");
		
		// The mismatch rule needs zero errors on both fields. Zero passwd errors also means passwd
		// passed the empty-or-whitespace check, so getPasswd() is non-null when equals is called.
		count = errors.getFieldErrorCount("passwd"); //비밀번호
		int passErrCount = errors.getFieldErrorCount("passwd2"); //비밀번호 확인

		// 비밀번호 일치여부 확인
		if (count == 0 && passErrCount == 0 && !form.getPasswd().equals(form.getPasswd2())) {
			// "pass2ndInvalidMsg 비밀번호 불일치 오류 시 오류 메시지 L0054
			errors.rejectValue("passwd2", "L0054");
		}

		/********************
		 * 이름 검사
		 *******************/
		ValidationUtils.rejectIfEmptyOrWhitespace(errors, "name", "L0052");
		

		/********************
		 * 비상연락메일 검사
		 *******************/
		if (ImsConstant.USE_EMERGENCY_EMAIL) {
			//emailNotNull=비상연락 메일주소를 입력해 주세요.
			if (!ImCheckUtil.isNotEmpty(form.getEmail())) {
				errors.rejectValue("email", "L0050");
			}
			
			// Recounted so that a missing address gets only L0050 and never the format error L0053
			// as well.
			count = errors.getFieldErrorCount("email");
			
			//emailIsNotMatch=비상연락 이메일 형식이 잘못되었습니다.
			if (count == 0 && !ImCheckUtil.isEmail(form.getEmail())) {
				errors.rejectValue("email", "L0053");
			}
		}

		// getUseEssential reads characters 4 to 12, so this string must have at least 13
		// characters or charAt throws.
		String essential = etcInfo.getEssential();
		Map<String, String> essentialMap = getUseEssential(essential);
		
		/* 회사구분  유무*/
		if ("1".equals(essentialMap.get("company_sector"))) {
			// In each of these blocks, a flag of "1" makes the field required and any other value
			// skips the check.
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "company_sector", "L0039");	
		}
		
		/* 부서 여부 */
		if ("1".equals(essentialMap.get("dept"))) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "dept", "L0040");	
		}
		
		/* 직위 여부 */
		if ("1".equals(essentialMap.get("position"))) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "position", "L0041");	
		}
		
		/* 사무실번호 여부 */
		if ("1".equals(essentialMap.get("office_no"))) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "office_no", "L0042");
		}

		/* 생년월일 여부 */
		if ("1".equals(essentialMap.get("birth"))) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "birth", "L0043");
		}
		
		/* 주소 여부 */
		if ("1".equals(essentialMap.get("address"))) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "address", "L0045");
		}
		
		/* 전화번호 */
		if ("1".equals(essentialMap.get("tel"))) {
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "tel", "L0046");
	
			// Required mode runs the format check even after an empty value was rejected, so an
			// empty tel collects both L0046 and L0047 if isPhone rejects it.
			if (!ImCheckUtil.isPhone(form.getTel())) {
				errors.rejectValue("tel", "L0047");
			}
		/* 전화번호 - 값 존재일때만 */
		} else if ("2".equals(essentialMap.get("tel"))) {
			// With flag "2", tel is checked only when a value is present, so an empty tel is
			// accepted.
			if (StringUtils.isNotEmpty(form.getTel())) {
				if (!ImCheckUtil.isPhone(form.getTel())) {
					errors.rejectValue("tel", "L0047");
				}
				
				count = errors.getFieldErrorCount("tel");
				if (count == 0) {
					// An empty tel never reaches this line, so it can only reject a value of
					// blanks, and only if isPhone let that value pass.
					ValidationUtils.rejectIfEmptyOrWhitespace(errors, "tel", "L0046");
				}
			}
		}
		
		/* 휴대폰 여부 */
		if ("1".equals(essentialMap.get("handphone"))) {
			// Handphone follows the same scheme as tel: with "1" it is required and also
			// format-checked.
			ValidationUtils.rejectIfEmptyOrWhitespace(errors, "handphone", "L0048");
	
			if (!ImCheckUtil.isPhone(form.getHandphone())) {
				errors.rejectValue("handphone", "L0049");
			}

		/* 휴대폰 - 값 존재일때만 */
		} else if ("2".equals(essentialMap.get("handphone"))) {
			// With "2", an empty handphone is accepted and a filled one must pass isPhone.
			if (StringUtils.isNotEmpty(form.getHandphone())) {
				if (!ImCheckUtil.isPhone(form.getHandphone())) {
					errors.rejectValue("handphone", "L0049");
				}

				count = errors.getFieldErrorCount("handphone");
				// handphoneNotNull=휴대전화 번호를 입력해 주세요.
				if (count == 0) {
					// As with tel, only a blank-only value that passed isPhone can be rejected
					// here.
					ValidationUtils.rejectIfEmptyOrWhitespace(errors, "handphone", "L0048");
				}
			}
		}
		
		
	
	}
	public String getEmail1() {
		return email1;
	}
	public void setEmail1(String email1) {
		this.email1 = email1;
	}
	public String getEmail2() {
		return email2;
	}
	public void setEmail2(String email2) {
		this.email2 = email2;
	}
	@Override
	public String toString() {
		return "JoinForm{" +
				"lang='" + lang + '\'' +
				", content='" + content + '\'' +
				", email1='" + email1 + '\'' +
				", email2='" + email2 + '\'' +
				", passwd2='" + passwd2 + '\'' +
				", position='" + position + '\'' +
				", isCheck='" + isCheck + '\'' +
				", passwordTotalScore='" + passwordTotalScore + '\'' +
				", agree='" + agree + '\'' +
				'}';
	}

	public String getAgree() {
		return agree;
	}

	public void setAgree(String agree) {
		this.agree = agree;
	}

	/**
	 * Maps fixed positions of the essential string to field names, one character each. For
	 * "0000110000021", company_sector and dept get "1", tel gets "2", handphone gets "1" and the
	 * rest get "0". Characters 0 to 3 are not read, and a string shorter than 13 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	public static Map<String, String> getUseEssential(String essential) {
		Map<String, String> essentialMap = new HashMap<>();
		essentialMap.put("company_sector", String.valueOf(essential.charAt(4)));
		essentialMap.put("dept", String.valueOf(essential.charAt(5)));
		essentialMap.put("position", String.valueOf(essential.charAt(6)));
		essentialMap.put("office_no", String.valueOf(essential.charAt(7)));
		essentialMap.put("birth", String.valueOf(essential.charAt(8)));
		essentialMap.put("sex", String.valueOf(essential.charAt(9)));
		essentialMap.put("address", String.valueOf(essential.charAt(10)));
		essentialMap.put("tel", String.valueOf(essential.charAt(11)));
		essentialMap.put("handphone", String.valueOf(essential.charAt(12)));
		return essentialMap;
	}
}
