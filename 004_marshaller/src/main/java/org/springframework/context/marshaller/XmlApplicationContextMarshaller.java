/*
 * Collects objects as Bean nodes and writes them to a JAXP Result as one Spring beans XML
 * document. addBean reads each object at once through the reader, so later changes to that object
 * are not seen. marshal builds a fresh namespace-aware DOM and lets each Bean build its element
 * against this class, which hands out the current document through getDocument. It then transforms
 * the tree into the result. Beans keep the order in which they were added, and a second marshal
 * call writes every bean added so far.
 */
package org.springframework.context.marshaller;

import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;

import org.springframework.context.marshaller.runtime.BeanRuntimeReader;
import org.springframework.context.marshaller.runtime.BeanWrapperRuntimeReader;
import org.springframework.context.marshaller.schema.NodeContext;
import org.springframework.context.marshaller.schema.nodes.Bean;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Marshals the added beans into a Spring beans XML document.
 */
public class XmlApplicationContextMarshaller implements ApplicationContextMarshaller<Result>, NodeContext {

    private static final String SCHEMA_LOCATION = Bean.BEANS_NAMESPACE
            + " https://www.springframework.org/schema/beans/spring-beans.xsd";

    private final BeanRuntimeReader reader = new BeanWrapperRuntimeReader();

    private final List<Bean> beans = new ArrayList<>();

    /**
     * Null until marshal first runs; each call replaces it before any Bean visits, because
     * Bean.visit reads it through getDocument.
     */
    private Document document;

    @Override
    public void addBean(Object object) {
        beans.add(reader.read(object));
    }

    @Override
    public void marshal(Result result) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().newDocument();
            Element root = document.createElementNS(Bean.BEANS_NAMESPACE, "beans");
            // The xmlns and xmlns:xsi declarations are set explicitly so that the serialized root
            // declares both the default namespace and the xsi prefix used by schemaLocation.
            root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns", Bean.BEANS_NAMESPACE);
            root.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:xsi",
                    XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI);
            root.setAttributeNS(XMLConstants.W3C_XML_SCHEMA_INSTANCE_NS_URI, "xsi:schemaLocation", SCHEMA_LOCATION);
            for (Bean bean : beans) {
                // Each element is created in the document assigned above, so it can be appended to
                // this root without importing.
                root.appendChild(bean.visit(this));
            }
            document.appendChild(root);
            // A transformer with no stylesheet copies the DOM to the result unchanged.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), result);
        } catch (ParserConfigurationException | TransformerException e) {
            // Wraps the checked parser and transformer failures, so callers of marshal handle no
            // checked exception.
            throw new IllegalStateException("Cannot marshal beans", e);
        }
    }

    @Override
    public Document getDocument() {
        return document;
    }
}
