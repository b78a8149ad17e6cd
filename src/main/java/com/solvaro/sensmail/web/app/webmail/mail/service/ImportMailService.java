/*
 * Declares an empty mail service class with no members.
 */
package com.solvaro.sensmail.web.app.webmail.mail.service;

public class ImportMailService {
}
