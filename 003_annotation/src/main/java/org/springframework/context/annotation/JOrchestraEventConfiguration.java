/*
 * Declares an empty Spring configuration class that contributes no beans of its own.
 */
package org.springframework.context.annotation;

@Configuration
public class JOrchestraEventConfiguration {

}
