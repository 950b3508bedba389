/*
 * Spring configuration imported through EnableGroovy: the container passes the importing class's
 * metadata to setImportMetadata, which keeps the annotation's attributes, and groovyFactory later
 * reads the directory attribute from them; a ScriptFactoryPostProcessor bean is also registered.
 */
package org.springframework.context.annotation

import org.springframework.core.annotation.AnnotationAttributes
import org.springframework.core.type.AnnotationMetadata
import org.springframework.scripting.support.ScriptFactoryPostProcessor

@Configuration
class GroovyConfiguration implements ImportAware {
	private AnnotationAttributes enableGroovy

	@Bean
	GroovySupport groovyFactory() {
		// Depends on setImportMetadata having stored the attributes first.
		String[] directory = enableGroovy.get("directory")
		GroovySupport factory = new GroovySupport()
		factory.setDirectory(directory)
		factory
	}

	@Bean
	ScriptFactoryPostProcessor processor() {
		new ScriptFactoryPostProcessor()
	}

	@Override
	void setImportMetadata(AnnotationMetadata importMetadata) {
		enableGroovy = AnnotationConfigUtils.attributesFor(importMetadata, EnableGroovy.class)
		// Failing here stops a missing EnableGroovy from surfacing later as a null error in
		// groovyFactory.
		if (enableGroovy == null) {
			throw new IllegalArgumentException("@EnableGroovy is not present on importing class " + importMetadata.getClassName())
		}
	}
}
