/*
 * Adds no error codes, so every lookup goes through the inherited CommonErrorMessage.getMessage.
 */
package com.solvaro.sensmail.web.exception.message;

import org.springframework.stereotype.Component;

@Component
public class ApprovalErrorMessage extends CommonErrorMessage {

}
