/*
 * Renders a named Velocity template with a model map into a UTF-8 string, building the engine from
 * the injected factory on every call.
 */
package com.solvaro.sensmail.web.module.velocity;

import com.solvaro.sensmail.web.logger.ErrorTraceLogger;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.ui.velocity.VelocityEngineFactory;
import org.springframework.ui.velocity.VelocityEngineUtils;

@Service
public class VelocityService {

	private Logger log = LoggerFactory.getLogger(VelocityService.class);

	@Autowired
	protected VelocityEngineFactory velocityEngineFactory;


	public String getTemplate(Map<String, Object> map, String templateName) {

		try {
			// A fresh engine is created for each render, so no engine state is kept between calls.
			return VelocityEngineUtils.mergeTemplateIntoString(velocityEngineFactory.createVelocityEngine(), templateName, "UTF-8", map);
		} catch (Exception e) {
			String errorId = ErrorTraceLogger.log(e);
			log.error("[{}] VelocityEngineUtils error - templateName={}", errorId, templateName);
			// A failed render returns an empty string instead of throwing, so callers cannot tell
			// it from an empty template without checking the logged error id.
			return "";
		}
	}
}
