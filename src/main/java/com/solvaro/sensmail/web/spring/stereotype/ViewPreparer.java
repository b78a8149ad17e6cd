/*
 * A class-level, runtime-retained annotation that is meta-annotated with @Component, so component
 * scanning registers annotated classes as beans.
 */
package com.solvaro.sensmail.web.spring.stereotype;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Component
public @interface ViewPreparer {
	// Optional bean name, read the way @Component's value is; when left empty, Spring generates
	// the name.
	String value() default "";
}
