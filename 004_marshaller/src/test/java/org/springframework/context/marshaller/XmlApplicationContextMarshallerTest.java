/*
 * Round-trips two Person objects. It marshals them to a temporary XML file, loads that file into a
 * fresh Spring context, and compares the rebuilt beans' toString forms with the originals. Sorting
 * the strings removes any dependence on bean order or generated bean names.
 */
package org.springframework.context.marshaller;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.transform.stream.StreamResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.FileSystemResource;

class XmlApplicationContextMarshallerTest {

    /**
     * Public, with a public no-arg constructor and setters, so that the XML-defined beans can be
     * instantiated and each property applied.
     */
    public static class Person {
        private String name;
        private int age;
        private boolean active;

        public Person() {
        }

        Person(String name, int age, boolean active) {
            this.name = name;
            this.age = age;
            this.active = active;
        }

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public int getAge() { return age; }
        public void setAge(int age) { this.age = age; }
        public boolean isActive() { return active; }
        public void setActive(boolean active) { this.active = active; }

        @Override
        public String toString() {
            return name + "/" + age + "/" + active;
        }
    }

    @Test
    void marshalledBeansLoadBackWithTheirValues(@TempDir Path dir) throws Exception {
        File file = dir.resolve("beans.xml").toFile();
        XmlApplicationContextMarshaller marshaller = new XmlApplicationContextMarshaller();
        marshaller.addBean(new Person("Ann", 42, true));
        // The null name checks that a null property is left out of the XML rather than written as
        // text.
        marshaller.addBean(new Person(null, 7, false));

        marshaller.marshal(new StreamResult(file));

        // Counts occurrences of name="name": split with limit -1 keeps trailing pieces, so the
        // piece count minus one is the match count, and only Ann's bean has it.
        assertEquals(1, Files.readString(file.toPath()).split("name=\"name\"", -1).length - 1);
        try (GenericApplicationContext context = new GenericApplicationContext()) {
            new XmlBeanDefinitionReader(context).loadBeanDefinitions(new FileSystemResource(file));
            context.refresh();
            List<String> people = context.getBeansOfType(Person.class).values().stream()
                    .map(Person::toString).sorted().collect(Collectors.toList());
            // The omitted name stays null in the loaded bean, which gives null/7/false.
            assertEquals(List.of("Ann/42/true", "null/7/false"), people);
        }
    }
}
