/*
 * Declares an empty service class that has no fields or methods.
 */
package com.solvaro.sensmail.web.app.webmail.manager.service;

public class CreateMailTableService {

}
