/*
 * Jackson 1.x ObjectMapper subclass declared as a Spring configuration class, keeping the
 * superclass's default settings.
 */
package com.solvaro.sensmail.web.spring.converter;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.ser.StdSerializerProvider;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CustomObjectMapper extends ObjectMapper
{
	public CustomObjectMapper() {
		new StdSerializerProvider();
	}
}
