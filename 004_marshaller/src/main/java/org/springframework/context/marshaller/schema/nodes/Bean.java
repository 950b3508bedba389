/*
 * Holds one object's class name and property texts and renders them as DOM nodes in the document
 * supplied by a NodeContext. The map is kept as given, so the order of the property elements
 * follows its iteration order.
 */
package org.springframework.context.marshaller.schema.nodes;

import java.util.Map;

import org.springframework.context.marshaller.schema.NodeContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One bean: its class name and its properties, each name with its value as text.
 */
public class Bean implements Value {

    public static final String BEANS_NAMESPACE = "http://www.springframework.org/schema/beans";

    private final String className;

    private final Map<String, String> properties;

    public Bean(String className, Map<String, String> properties) {
        this.className = className;
        this.properties = properties;
    }

    /**
     * Builds {@code <bean class="..."><property name="..." value="..."/>...</bean>}.
     */
    @Override
    public Node visit(NodeContext context) {
        Document document = context.getDocument();
        // Created in the context's document and in the beans namespace, so it fits under the root
        // that the marshaller builds there.
        Element bean = document.createElementNS(BEANS_NAMESPACE, "bean");
        bean.setAttribute("class", className);
        for (Map.Entry<String, String> property : properties.entrySet()) {
            Element element = document.createElementNS(BEANS_NAMESPACE, "property");
            element.setAttribute("name", property.getKey());
            // The text is stored as is; the serializer escapes characters such as quotes and
            // ampersands when it writes the attribute.
            element.setAttribute("value", property.getValue());
            bean.appendChild(element);
        }
        return bean;
    }
}
