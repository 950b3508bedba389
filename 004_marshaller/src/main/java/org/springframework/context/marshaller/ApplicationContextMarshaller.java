package org.springframework.context.marshaller;

import javax.xml.transform.Result;

/**
 * This is the main interface for the ApplicationContextMarshaller.
 * This is a pluggable marshalling system that can marshall application context resources 
 * such as beans into a resource like a spring xml file.  
 *  
 */
public interface ApplicationContextMarshaller <R extends Result>{
    
    void addBean(Object object);
    
    /**
     * Writes the added beans to a JAXP Result; R fixes which Result subtype is accepted.
     */
    void marshal(R result);

}
