/*
 * Registers a GroovyScriptFactory bean definition for each *.groovy file found in the configured
 * directories; the ScriptFactoryPostProcessor turns each into a bean of the script's class, named
 * after the file with a lower-case first letter.
 */
package org.springframework.context.annotation

import org.springframework.beans.factory.config.BeanFactoryPostProcessor
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory
import org.springframework.beans.factory.support.BeanDefinitionRegistry
import org.springframework.beans.factory.support.GenericBeanDefinition
import org.springframework.core.io.support.PathMatchingResourcePatternResolver
import org.springframework.scripting.groovy.GroovyScriptFactory
import org.springframework.util.StringUtils

class GroovySupport implements BeanFactoryPostProcessor {
	String[] directory

	@Override
	void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) {
		BeanDefinitionRegistry registry = (BeanDefinitionRegistry) beanFactory
		def resolver = new PathMatchingResourcePatternResolver()
		for (String dir : directory) {
			for (def script : resolver.getResources(dir + "/*.groovy")) {
				GenericBeanDefinition definition = new GenericBeanDefinition()
				definition.setBeanClass(GroovyScriptFactory.class)
				definition.getConstructorArgumentValues().addIndexedArgumentValue(0, script.getURL().toString())
				registry.registerBeanDefinition(StringUtils.uncapitalize(StringUtils.stripFilenameExtension(script.getFilename())), definition)
			}
		}
	}
}
