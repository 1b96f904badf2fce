package net.sourceforge.evnetor.common.jaxb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

import org.junit.jupiter.api.Test;

import net.sourceforge.evnetor.common.io.IVirtualFile;
import net.sourceforge.evnetor.common.io.impl.DirectoryRoot;

public class JavaXMLTest {

	public static class Item {
		@XmlAttribute
		public String id;
		public int count;
	}

	public static class Address {
		public String street;
	}

	@XmlRootElement
	public static class Order {
		@XmlAttribute
		public String code;
		@XmlAttribute(name = "ref")
		public long number;
		public String note;
		@XmlElement(name = "qty")
		public int quantity;
		@XmlElement
		public long total;
		public boolean paid;
		public Address shipTo;
		public List<Item> line = new ArrayList<Item>();
		@XmlElementWrapper(name = "items")
		@XmlElement(name = "item")
		public List<Item> entries = new ArrayList<Item>();
	}

	@XmlRootElement(name = "named")
	public static class Named {
		public String value;
	}

	public enum Size { SMALL, LARGE }

	public static class Price {
		@XmlAttribute
		public String currency;
		@XmlValue
		public String amount;
	}

	@XmlRootElement
	public static class Letter {
		@XmlValue
		public Writer body;
	}

	@XmlRootElement(namespace = "urn:evnetor:memo")
	public static class Memo {
		@XmlAttribute(namespace = "urn:evnetor:track")
		public String track;
		public String mode = "auto";
		public Size size;
		public Price price;
		@XmlElement
		private String code;
	}

	private final JavaXML xml;

	public JavaXMLTest() throws JAXBException {
		xml = JavaXML.newInstance(Order.class, Named.class);
	}

	@Test
	public void roundTripsThroughAVirtualFile() throws Exception {
		IVirtualFile file = new DirectoryRoot().createFile("order.xml");
		try (OutputStream out = file.getOutputStream()) {
			xml.marshal(order(), out);
		}
		Order back = xml.unmarshal(file);
		assertEquals(List.of("a&b<c\"d\te\nf", 7L, "x & y < z", 3, 1L << 40, true, "Main"),
				List.of(back.code, back.number, back.note, back.quantity, back.total, back.paid, back.shipTo.street));
		assertEquals("[l1 2]", items(back.line));
		assertEquals("[e1 5, e2 6]", items(back.entries));
	}

	@Test
	public void writesTheNamesJAXBWrites() throws Exception {
		String text = xml.marshal(order(), new ByteArrayOutputStream()).toString(StandardCharsets.UTF_8);
		assertTrue(text.startsWith("<order "), text);
		for (String part : List.of(" code=\"", " ref=\"7\"", "<note>", "<qty>3</qty>", "<total>", "<paid>", "<shipTo><street>Main</street></shipTo>",
				"<line id=\"l1\"><count>2</count></line>", "<items><item id=\"e1\"><count>5</count></item><item id=\"e2\">")) {
			assertTrue(text.contains(part), part + " in " + text);
		}
		Named named = new Named();
		named.value = "v";
		assertEquals("<named><value>v</value></named>", xml.marshal(named, new ByteArrayOutputStream()).toString(StandardCharsets.UTF_8));
	}

	@Test
	public void readsTextWholeAndSkipsUnmappedElements() throws Exception {
		Order order = read("<order><!-- c --><qty>1&#50;3</qty><note>a<![CDATA[<b>]]>c</note><other><note>no</note></other></order>");
		assertEquals(123, order.quantity);
		assertEquals("a<b>c", order.note);
		Letter letter = JavaXML.newInstance(Letter.class).unmarshal(() -> new ByteArrayInputStream("<letter>Dear &amp; all</letter>".getBytes(StandardCharsets.UTF_8)));
		assertEquals("Dear & all", letter.body.toString());
	}

	@Test
	public void roundTripsNamespacesValuesEnumsPrivateMembersAndInitialValues() throws Exception {
		Memo memo = new Memo();
		memo.track = "TR-5";
		memo.mode = "manual";
		memo.size = Size.LARGE;
		memo.price = new Price();
		memo.price.currency = "CHF";
		memo.price.amount = "7.10";
		memo.code = "T-9";
		JavaXML xml = JavaXML.newInstance(Memo.class);
		String text = xml.marshal(memo, new ByteArrayOutputStream()).toString(StandardCharsets.UTF_8);
		for (String part : List.of("<price currency=\"CHF\">7.10</price>", "<size>LARGE</size>", "<code>T-9</code>"))
			assertTrue(text.contains(part), part + " in " + text);
		Memo back = xml.unmarshal(() -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
		assertEquals(List.of("TR-5", "manual", Size.LARGE, "CHF", "7.10", "T-9"),
				List.of(back.track, back.mode, back.size, back.price.currency, back.price.amount, back.code));
		Price price = xml.unmarshal(() -> new ByteArrayInputStream("<price currency=\"EUR\">12.50</price>".getBytes(StandardCharsets.UTF_8)));
		assertEquals("EUR 12.50", price.currency + " " + price.amount);
	}

	@Test
	public void failsOnUnknownRootMalformedXMLAndDisallowedCharacters() {
		assertThrows(IllegalArgumentException.class, () -> read("<invoice/>"));
		assertThrows(JAXBException.class, () -> read("<order><note>x</order>"));
		Named named = new Named();
		named.value = "\u0001";
		assertThrows(JAXBException.class, () -> xml.marshal(named, new ByteArrayOutputStream()));
	}

	private Order read(String text) throws Exception {
		return xml.unmarshal(() -> new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
	}

	private static Order order() {
		Order order = new Order();
		order.code = "a&b<c\"d\te\nf";
		order.number = 7;
		order.note = "x & y < z";
		order.quantity = 3;
		order.total = 1L << 40;
		order.paid = true;
		order.shipTo = new Address();
		order.shipTo.street = "Main";
		order.line.add(item("l1", 2));
		order.entries.add(item("e1", 5));
		order.entries.add(item("e2", 6));
		return order;
	}

	private static Item item(String id, int count) {
		Item item = new Item();
		item.id = id;
		item.count = count;
		return item;
	}

	private static String items(List<Item> items) {
		return items.stream().map(i -> i.id + " " + i.count).collect(Collectors.toList()).toString();
	}

}
