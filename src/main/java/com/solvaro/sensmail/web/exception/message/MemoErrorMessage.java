/*
 * Adds no codes of its own; every code resolves through CommonErrorMessage's mapping.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class MemoErrorMessage extends CommonErrorMessage {

	public MemoErrorMessage() {
	}
}
