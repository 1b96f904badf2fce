/*
 * Marshals a Box through JavaXML and reads it back. This checks that annotations without a name
 * take the field's name and that the wrapper element groups the list items.
 */
package net.sourceforge.evnetor.common.jaxb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

import org.junit.jupiter.api.Test;

/**
 * Runs this module's copies of the mapper and the wrapped collection.
 */
public class StandardJAXBMapperTest {

	/**
	 * The id field is written as an attribute, id="i", on each item element.
	 */
	public static class Item {
		@XmlAttribute
		public String id;
	}

	@XmlRootElement
	public static class Box {
		@XmlElement
		public String label;
		/**
		 * With no name given, the wrapper element takes the field's name, items, and each entry is
		 * written as an element named item.
		 */
		@XmlElementWrapper
		@XmlElement(name = "item")
		public List<Item> items = new ArrayList<Item>();
	}

	@Test
	public void mapsUnnamedAnnotationsAndWrappedItems() throws Exception {
		Box box = new Box();
		box.label = "b";
		box.items.add(new Item());
		box.items.get(0).id = "i";
		JavaXML xml = JavaXML.newInstance(Box.class);
		// marshal returns the stream it was handed, so the bytes are taken straight from it.
		byte[] bytes = xml.marshal(box, new ByteArrayOutputStream()).toByteArray();
		String text = new String(bytes);
		assertTrue(text.contains("<label>b</label>") && text.contains("<items><item id=\"i\"/></items>"), text);
		// unmarshal is handed a lambda that opens a new stream over the bytes each time it is
		// called.
		Box back = xml.unmarshal(() -> new ByteArrayInputStream(bytes));
		assertEquals("b", back.label);
		assertEquals("i", back.items.get(0).id);
	}

}
