/*
 * Turns any runtime object into a Bean schema node.
 */
package org.springframework.context.marshaller.runtime;

import org.springframework.context.marshaller.schema.nodes.Bean;

public interface BeanRuntimeReader {

    Bean read(Object objectToRead);
}
