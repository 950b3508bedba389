/*
 * Annotation placed on a type and kept at runtime so that Spring's @Import registers
 * GroovyConfiguration alongside it, with a directory list attribute.
 */
package org.springframework.context.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.TYPE)
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
@Import(value = GroovyConfiguration.class)
public @interface EnableGroovy {
    /**
     * Defaults to a single-element array, and callers may list several paths instead.
     */
    String[] directory() default "/groovy";
}
