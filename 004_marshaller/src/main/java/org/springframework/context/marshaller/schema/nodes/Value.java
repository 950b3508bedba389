/*
 * A value node that yields a DOM Node when visited with a NodeContext.
 */
package org.springframework.context.marshaller.schema.nodes;

import org.springframework.context.marshaller.schema.NodeVisitor;

public interface Value extends NodeVisitor {
}
