/*
 * Registers a Spring service bean that declares no fields or methods.
 */
package com.solvaro.sensmail.web.module.group;

import org.springframework.stereotype.Service;

@Service
public class GroupOptionService {

}
