/*
 * Marker annotation: putting it on a configuration class makes Spring register both imported
 * configuration classes.
 */
package org.springframework.context.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Import({ JOrchestraAutoConfiguration.class, JOrchestraEventConfiguration.class})
public @interface EnableJOrchestra {

}
