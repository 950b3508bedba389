/*
 * Checks that Groovy scripts in a test resource directory become beans named after their files
 * when the application class carries @EnableGroovy, that importing GroovyConfiguration without
 * that annotation fails while beans are created, and that the banner prints its expected lines.
 */
package org.springframework.context.annotation

import org.junit.jupiter.api.Test
import org.springframework.beans.factory.BeanCreationException
import org.springframework.boot.SpringApplication
import org.springframework.boot.SpringBootVersion
import org.springframework.boot.WebApplicationType
import org.springframework.core.env.StandardEnvironment

import static org.junit.jupiter.api.Assertions.assertEquals
import static org.junit.jupiter.api.Assertions.assertThrows
import static org.junit.jupiter.api.Assertions.assertTrue

class EnableGroovyTest {

	@EnableGroovy
	static class App {
	}

	@Import(GroovyConfiguration)
	static class WithoutEnableGroovy {
	}

	@Test
	void scriptsInTheDirectoryBecomeBeans() {
		SpringApplication application = new SpringApplication(App)
		// NONE runs a plain context without a web server.
		application.setWebApplicationType(WebApplicationType.NONE)
		application.setBanner(new SpringBootBanner())
		def context = application.run()
		try {
			// Greeter.groovy is looked up as greeter because the first letter is lower-cased, and
			// greet is dispatched dynamically on the Object that getBean returns.
			assertEquals("Hello, Ann", context.getBean("greeter").greet("Ann"))
			assertEquals(5, context.getBean("calculator").add(2, 3))
		} finally {
			// Closing in finally releases the context even when an assertion fails.
			context.close()
		}
	}

	@Test
	void importWithoutEnableGroovyFails() {
		def e = assertThrows(BeanCreationException) { new AnnotationConfigApplicationContext(WithoutEnableGroovy) }
		// getMostSpecificCause reaches the innermost cause beneath the wrapping bean creation
		// exceptions.
		assertTrue(e.getMostSpecificCause().getMessage().startsWith("@EnableGroovy is not present on importing class"))
	}

	@Test
	void bannerPrintsGroovyAndThePaddedStrapLine() {
		def out = new ByteArrayOutputStream()
		new SpringBootBanner().printBanner(new StandardEnvironment(), App, new PrintStream(out, true))
		def lines = out.toString().readLines()
		String version = " (v" + SpringBootVersion.getVersion() + ")"
		// The tag line is padded so it and the version span 42 characters together; a 9-character
		// version leaves 33, and the final empty string means the banner ends with a blank line.
		assertEquals(["GROOVY", " :: Spring Boot :: ".padRight(42 - version.length()) + version, ""], lines)
	}
}
