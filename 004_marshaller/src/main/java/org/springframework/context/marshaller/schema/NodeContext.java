/*
 * Handed to NodeVisitor.visit calls, giving visitors a DOM Document.
 */
package org.springframework.context.marshaller.schema;

import org.w3c.dom.Document;

public interface NodeContext {

    Document getDocument();

}
