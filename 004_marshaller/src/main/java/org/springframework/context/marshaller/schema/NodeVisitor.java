package org.springframework.context.marshaller.schema;

import org.w3c.dom.Node;

/**
 * This interface should be adapted or implemented by any schema node that can act as a visitor to more build up more context
 *
 */
public interface NodeVisitor {

    /**
     * Builds and returns this schema node's DOM Node using the given context.
     */
    Node visit(NodeContext context);
}
