/*
 * Turns an object into a Bean by walking its JavaBean properties through a Spring BeanWrapper and
 * keeping name-to-text pairs in the order they are found.
 */
package org.springframework.context.marshaller.runtime;

import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.context.marshaller.schema.nodes.Bean;

/**
 * Reads the properties that are both readable and writable and hold a non-null simple value,
 * each as its text; other properties are left out.
 */
public class BeanWrapperRuntimeReader implements BeanRuntimeReader {

    @Override
    public Bean read(Object objectToRead) {
        BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(objectToRead);
        Map<String, String> properties = new LinkedHashMap<>();
        for (PropertyDescriptor descriptor : wrapper.getPropertyDescriptors()) {
            String name = descriptor.getName();
            // Requiring a setter drops read-only properties such as class, which could not be set
            // back when the XML is loaded.
            if (wrapper.isReadableProperty(name) && wrapper.isWritableProperty(name)) {
                Object value = wrapper.getPropertyValue(name);
                // Nulls are skipped, so the property is absent from the XML; for example,
                // Person(null, 7, false) yields only age=7 and active=false.
                if (value != null && BeanUtils.isSimpleValueType(value.getClass())) {
                    properties.put(name, String.valueOf(value));
                }
            }
        }
        // Uses the runtime class, so a subclass instance is recorded under its own name.
        return new Bean(objectToRead.getClass().getName(), properties);
    }
}
