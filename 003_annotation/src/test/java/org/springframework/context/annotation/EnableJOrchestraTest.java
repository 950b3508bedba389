/*
 * Checks that a context built from a class carrying @EnableJOrchestra holds beans of both
 * JOrchestra configuration classes. The try-with-resources block closes the context even when an
 * assertion fails.
 */
package org.springframework.context.annotation;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

class EnableJOrchestraTest {

    @EnableJOrchestra
    static class App {
    }

    @Test
    void importsBothConfigurations() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(App.class)) {
            assertNotNull(context.getBean(JOrchestraAutoConfiguration.class));
            assertNotNull(context.getBean(JOrchestraEventConfiguration.class));
        }
    }
}
