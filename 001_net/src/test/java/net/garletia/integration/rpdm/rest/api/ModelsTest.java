/*
 * Checks the public nested classes of Models. Each class that carries XmlRootElement has every
 * public field set from its type, is marshalled with JAXB as a fragment, has its root element name
 * read from the text, and is unmarshalled back for a field-by-field comparison. The test then pins
 * a few root names and checks the toString texts: passwords are hidden, timestamps are shown with
 * a formatted date, and every non-enum nested class prints its simple name and each public field
 * name.
 */
package net.garletia.integration.rpdm.rest.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

class ModelsTest
{
    @Test
    void rootModelsRoundTripWithJaxbAndPrintAsTheirCommentsSay() throws Exception
    {
        // Maps each root model's simple name to the element name its XML used, so fixed names can
        // be checked after the loop.
        Map<String, String> roots = new HashMap<>();
        // getClasses gives only public member classes; enums among them have no XmlRootElement and
        // are skipped here.
        for (Class<?> type : Models.class.getClasses())
        {
            XmlRootElement root = type.getAnnotation(XmlRootElement.class);
            if (root == null)
                continue;
            // A public no-argument constructor is required, as JAXB also needs one to unmarshal.
            Object model = type.getConstructor().newInstance();
            // n counts the fields so each gets a distinct value. For example, a String field named
            // f in third place gets "f <&> 3", whose special characters must be escaped when
            // marshalled and restored when unmarshalled.
            int n = 0;
            for (Field f : type.getFields())
            {
                // Any type not listed is taken as an enum, and its constant is picked by n modulo
                // the number of constants: n = 5 with three constants gives index 2. The map holds
                // an empty value so that an empty text must also survive.
                Class<?> t = f.getType();
                n++;
                if (t == String.class)
                    f.set(model, f.getName() + " <&> " + n);
                else if (t == int.class)
                    f.set(model, n);
                else if (t == long.class)
                    f.set(model, 1454025477720L + n);
                else if (t == boolean.class)
                    f.set(model, true);
                else if (t == Map.class)
                    f.set(model, new HashMap<>(Map.of("variable1", "value1", "variable2", "")));
                else
                    f.set(model, t.getEnumConstants()[n % t.getEnumConstants().length]);
            }
            JAXBContext context = JAXBContext.newInstance(type);
            Marshaller marshaller = context.createMarshaller();
            // As a fragment the output has no XML declaration, so the text starts with "<"
            // followed by the root name.
            marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
            StringWriter xml = new StringWriter();
            marshaller.marshal(model, xml);
            // The name is everything between the first "<" and the first ">". A root element
            // carrying attributes or namespace declarations would therefore fail the comparison.
            String name = xml.toString().substring(1, xml.toString().indexOf('>'));
            roots.put(type.getSimpleName(), name);
            // "##default" is the annotation's value when no name is given. JAXB then derives the
            // name by lowering the first letter, so LoginParams gives loginParams.
            if (!"##default".equals(root.name()))
                assertEquals(root.name(), name);
            else
                assertEquals(Character.toLowerCase(type.getSimpleName().charAt(0)) + type.getSimpleName().substring(1), name);

            // Values are compared with equals, so maps must match by content.
            Object back = context.createUnmarshaller().unmarshal(new StringReader(xml.toString()));
            assertEquals(type, back.getClass());
            for (Field f : type.getFields())
                assertEquals(f.get(model), f.get(back), type.getSimpleName() + "." + f.getName());
        }
        // ProjectLoadStatus and AutomationStatus use explicit names; AutomationStatus's name
        // differs from its class name. The last check only requires the other two to be root
        // models.
        assertEquals("loginParams", roots.get("LoginParams"));
        assertEquals("project-load-status", roots.get("ProjectLoadStatus"));
        assertEquals("automation-state", roots.get("AutomationStatus"));
        assertTrue(roots.containsKey("ProjectStatus") && roots.containsKey("LoadParams"));

        // toString prints a null password as null, an empty one as "" and any other as "...",
        // never its text. The three-argument constructor leaves targetPort at 0.
        assertEquals("LoginParams[username=u, password=null, targetHost=h, targetPort=0]", new Models.LoginParams("u", null, "h").toString());
        assertEquals("LoginParams[username=u, password=\"\", targetHost=h, targetPort=0]", new Models.LoginParams("u", "", "h").toString());
        assertEquals("LoginParams[username=u, password=\"...\", targetHost=h, targetPort=9]", new Models.LoginParams("u", "secret", "h", 9).toString());
        // The expected text is the raw millis followed by that instant in parentheses, formatted
        // with this pattern in the JVM's default zone and locale.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z").format(1454025477720L);
        assertEquals("MessageCount[count=3, timestamp=1454025477720(" + date + ")]", new Models.MessageCount(3, 1454025477720L).toString());
        // Enums are skipped, since they have no public constructor to call.
        for (Class<?> type : Models.class.getClasses())
        {
            if (type.isEnum())
                continue;
            String text = type.getConstructor().newInstance().toString();
            // The text must start with the simple name, an optional space and "[", and must show
            // each public field as "name=" after "[" or a space.
            assertTrue(text.matches(type.getSimpleName() + " ?\\[.*"), text);
            for (Field f : type.getFields())
                assertTrue(text.matches(".*[\\[ ]" + f.getName() + "=.*"), text);
        }
    }
}
