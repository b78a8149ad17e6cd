package com.solvaro.sensmail.web.definition;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 도메인 빈(bean) 클래스 정의의 기반 클래스.
 * <p>
 * 하위 클래스는 생성자에서 {@link #init(Class)} 에 대상 빈 클래스를 넘기고,
 * 이 클래스는 그 빈의 속성(인스턴스 필드) 이름 목록을 갖는다.
 */
public abstract class Definition {

	/** 정의 대상 빈 클래스 */
	private Class<?> adaptee = null;

	/** 대상 빈의 속성 이름 (선언 순서, 상위 클래스 속성 먼저) */
	private List<String> fieldNames = Collections.emptyList();

	/**
	 * 대상 빈 클래스를 설정하고 속성 이름 목록을 만든다.
	 *
	 * @param adaptee 대상 빈 클래스
	 */
	protected void init(Class<?> adaptee) {
		this.adaptee = adaptee;

		List<String> names = new ArrayList<String>();
		List<Class<?>> hierarchy = new ArrayList<Class<?>>();
		for (Class<?> c = adaptee; c != null && c != Object.class; c = c.getSuperclass()) {
			hierarchy.add(0, c);
		}
		for (Class<?> c : hierarchy) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || field.isSynthetic()) {
					continue;
				}
				names.add(field.getName());
			}
		}
		this.fieldNames = Collections.unmodifiableList(names);
	}

	/**
	 * @return 정의 대상 빈 클래스
	 */
	public Class<?> getAdaptee() {
		return adaptee;
	}

	/**
	 * @return 대상 빈의 속성 이름 목록
	 */
	public List<String> getFieldNames() {
		return fieldNames;
	}
}
