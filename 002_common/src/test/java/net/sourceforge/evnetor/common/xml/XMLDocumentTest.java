/*
 * Tests XMLDocument, which writes object graphs as XML and reads them back, driven by XmlTag and
 * related annotations. The annotations choose attributes or elements, skip ignored properties and
 * order elements with before/after hints. They also write collections and maps either wrapped or
 * as repeated elements, fill parent back-references and pick a class for a property from a
 * className attribute. The write and read helpers go through in-memory byte streams in UTF-8.
 * Failures surface as XMLDocumentException holding the document.
 */
package net.sourceforge.evnetor.common.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import net.sourceforge.evnetor.common.xml.annotation.XmlClassRegistry;
import net.sourceforge.evnetor.common.xml.annotation.XmlCollection;
import net.sourceforge.evnetor.common.xml.annotation.XmlMap;
import net.sourceforge.evnetor.common.xml.annotation.XmlParent;
import net.sourceforge.evnetor.common.xml.annotation.XmlTag;

public class XMLDocumentTest {

	/**
	 * Sets the root tag name; without a name, as with Yard, the class's simple name is used.
	 */
	@XmlTag(name = "library")
	public static class Library {
		private String name, secret;
		private int shelves;
		private boolean open, heated;
		private Keeper keeper;
		private List<String> tags;
		private List<Book> books, loans;
		private Map<String, String> notes;
		private Map<String, Integer> counts;
		private Shape shape;

		@XmlTag(elementType = XmlTag.ElementType.Attribute)
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		/**
		 * Ignored both ways: not written, and a secret element in the input is not read back.
		 */
		@XmlTag(ignore = true)
		public String getSecret() { return secret; }
		public void setSecret(String secret) { this.secret = secret; }
		public int getShelves() { return shelves; }
		public void setShelves(int shelves) { this.shelves = shelves; }
		public boolean isOpen() { return open; }
		public void setOpen(boolean open) { this.open = open; }
		public boolean isHeated() { return heated; }
		public void setHeated(boolean heated) { this.heated = heated; }
		public Keeper getKeeper() { return keeper; }
		public void setKeeper(Keeper keeper) { this.keeper = keeper; }
		/**
		 * The before hint puts the tags element ahead of shelves.
		 */
		@XmlTag(before = "shelves", collection = @XmlCollection(String.class))
		public List<String> getTags() { return tags; }
		public void setTags(List<String> tags) { this.tags = tags; }
		/**
		 * Cumulative items are written as repeated book elements straight inside library, placed
		 * after counts.
		 */
		@XmlTag(after = "counts", collection = @XmlCollection(value = Book.class, type = XmlCollection.CollectionType.CUMMULATIVE))
		public List<Book> getBooks() { return books; }
		public void setBooks(List<Book> books) { this.books = books; }
		/**
		 * The name "loan" renames the repeated elements, so loans and books, though both Book
		 * lists, read back apart.
		 */
		@XmlTag(name = "loan", collection = @XmlCollection(value = Book.class, type = XmlCollection.CollectionType.CUMMULATIVE))
		public List<Book> getLoans() { return loans; }
		public void setLoans(List<Book> loans) { this.loans = loans; }
		@XmlTag(name = "note", map = @XmlMap(mapType = XmlMap.MapType.CONTENT_KEY, type = XmlCollection.CollectionType.CUMMULATIVE))
		public Map<String, String> getNotes() { return notes; }
		public void setNotes(Map<String, String> notes) { this.notes = notes; }
		/**
		 * Each key becomes an element name, so counts holds <maps>3</maps>; valueClass turns "3"
		 * back into 3.
		 */
		@XmlTag(map = @XmlMap(mapType = XmlMap.MapType.KEY_TAG, valueClass = Integer.class))
		public Map<String, Integer> getCounts() { return counts; }
		public void setCounts(Map<String, Integer> counts) { this.counts = counts; }
		@XmlTag(elementType = XmlTag.ElementType.Dynamic, classRegistry = @XmlClassRegistry({ Circle.class, Square.class }))
		public Shape getShape() { return shape; }
		public void setShape(Shape shape) { this.shape = shape; }
	}

	public static class Keeper {
		private String name;
		private Desk desk;

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public Desk getDesk() { return desk; }
		public void setDesk(Desk desk) { this.desk = desk; }
	}

	public static class Desk {
		private Keeper keeper;

		@XmlParent
		public Keeper getKeeper() { return keeper; }
		public void setKeeper(Keeper keeper) { this.keeper = keeper; }
	}

	@XmlTag(name = "book")
	public static class Book {
		private String title;
		private Library library;

		@XmlTag(elementType = XmlTag.ElementType.Attribute)
		public String getTitle() { return title; }
		public void setTitle(String title) { this.title = title; }
		@XmlParent
		public Library getLibrary() { return library; }
		public void setLibrary(Library library) { this.library = library; }
	}

	/**
	 * The expected order is the names sorted (fenced, paths, roof, stock, zeta), then paths moved
	 * after stock and zeta before fenced.
	 */
	public static class Yard {
		public String getFenced() { return "f"; }
		@XmlTag(after = "stock")
		public String getPaths() { return "p"; }
		public String getRoof() { return "r"; }
		public String getStock() { return "s"; }
		@XmlTag(before = "fenced")
		public String getZeta() { return "z"; }
		/**
		 * Ignore wins over the attribute type, so <Yard> is written with no code attribute.
		 */
		@XmlTag(elementType = XmlTag.ElementType.Attribute, ignore = true)
		public String getCode() { return "c0de"; }
	}

	public static class Shed {
		private String name;
		private final List<String> tools = new ArrayList<>();

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		/**
		 * Has no setter, so reading back has nowhere to store this value.
		 */
		public int getLength() { return name.length(); }
		@XmlTag(collection = @XmlCollection(String.class))
		public List<String> getTools() { return tools; }
	}

	public interface Shape {
	}

	public static class Circle implements Shape {
		private int radius;

		public int getRadius() { return radius; }
		public void setRadius(int radius) { this.radius = radius; }
	}

	public static class Square implements Shape {
	}

	private static String write(Object object) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new XMLDocument().write(object, out);
		// Decodes the written bytes as UTF-8 so they can be checked as text.
		return out.toString(StandardCharsets.UTF_8);
	}

	private static <T> T read(String xml, Class<T> type) {
		// The reader takes a supplier, and each call gets a new stream over the same text.
		return new XMLDocument().read(() -> new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), type);
	}

	private static Book book(String title) {
		Book book = new Book();
		book.setTitle(title);
		return book;
	}

	@Test
	public void writesAndReadsBackAnObjectGraph() {
		Library library = new Library();
		library.setName("Town & \"Co\"");
		library.setSecret("hidden");
		library.setShelves(12);
		library.setOpen(true);
		library.setKeeper(new Keeper());
		library.getKeeper().setName("Ann <3>");
		library.getKeeper().setDesk(new Desk());
		library.setTags(List.of("old", "big"));
		library.setBooks(List.of(book("Emma"), book("Ulysses")));
		library.setNotes(new LinkedHashMap<>(Map.of("door", "red")));
		library.setCounts(new LinkedHashMap<>(Map.of("maps", 3)));
		Circle circle = new Circle();
		circle.setRadius(5);
		library.setShape(circle);

		String xml = write(library);
		assertTrue(xml.startsWith("<library name=\"Town &amp; &quot;Co&quot;\">"), xml);
		assertTrue(xml.contains("<counts><maps>3</maps></counts>"), xml);
		assertTrue(xml.contains("<shape className=\"Circle\"><radius>5</radius></shape>"), xml);
		// Checks both ordering hints: tags before shelves, and counts before the first book.
		assertTrue(xml.indexOf("<tags>") < xml.indexOf("<shelves>") && xml.indexOf("<counts>") < xml.indexOf("<book "), xml);
		assertFalse(xml.contains("hidden"), xml);

		// Adds a secret element to the input to show that an ignored property is skipped on read
		// too.
		Library read = read(xml.replace("<shelves>", "<secret>x</secret><shelves>"), Library.class);
		assertEquals(library.getName(), read.getName());
		assertNull(read.getSecret());
		assertEquals(12, read.getShelves());
		assertTrue(read.isOpen());
		assertEquals("Ann <3>", read.getKeeper().getName());
		assertSame(read.getKeeper(), read.getKeeper().getDesk().getKeeper());
		assertEquals(library.getTags(), read.getTags());
		assertEquals(2, read.getBooks().size());
		assertEquals("Ulysses", read.getBooks().get(1).getTitle());
		assertSame(read, read.getBooks().get(0).getLibrary());
		assertEquals(library.getNotes(), read.getNotes());
		assertEquals(library.getCounts(), read.getCounts());
		assertEquals(5, ((Circle)read.getShape()).getRadius());
	}

	@Test
	public void readsEmptyNestedAndUnknownElements() {
		// An empty <heated/> reads as true, and empty shelves reads as 0. The unknown element is
		// skipped with its nested open, so open stays false. Mixed content inside name is kept as
		// raw markup.
		Library read = read("<library><heated/><shelves></shelves><unknown open=\"x\"><open>true</open></unknown>"
				+ "<keeper><name lang=\"en\">A<b x=\"1\">B</b></name></keeper>"
				+ "<shape className=\"" + Circle.class.getName() + "\"><radius>2</radius></shape></library>", Library.class);
		assertTrue(read.isHeated());
		assertEquals(0, read.getShelves());
		assertFalse(read.isOpen());
		assertEquals("A<b x=\"1\">B</b>", read.getKeeper().getName());
		assertEquals(2, ((Circle)read.getShape()).getRadius());
		// a shape of another class read after it knows nothing of the circle's elements
		read = read("<library><shape className=\"Circle\"><radius>2</radius></shape><shape className=\"Square\"><radius>3</radius></shape></library>", Library.class);
		assertTrue(read.getShape() instanceof Square);
	}

	@Test
	public void writesHintedOrderWithoutIgnoredAttributes() {
		String xml = write(new Yard());
		assertTrue(xml.endsWith("<zeta>z</zeta><fenced>f</fenced><roof>r</roof><stock>s</stock><paths>p</paths></Yard>"), xml);
		assertTrue(xml.startsWith("<Yard>"), xml);
	}

	@Test
	public void readsBackRenamedCumulativeItemsAndEmptyStrings() {
		Library library = new Library();
		library.setLoans(List.of(book("Emma"), book("Ulysses")));
		// An empty string in the middle of the list must survive the round trip without shifting
		// the others.
		library.setTags(List.of("north", "", "south", "east"));
		library.setNotes(new LinkedHashMap<>(Map.of("door", "")));
		Library read = read(write(library), Library.class);
		assertEquals(2, read.getLoans().size());
		assertEquals(library.getTags(), read.getTags());
		assertEquals(library.getNotes(), read.getNotes());
	}

	@Test
	public void readsBackReadOnlyProperties() {
		Shed shed = new Shed();
		shed.setName("tools");
		shed.getTools().add("rake");
		Shed read = read(write(shed), Shed.class);
		assertEquals("tools", read.getName());
		assertEquals(List.of("rake"), read.getTools());
	}

	@Test
	public void failsWithTheDocument() {
		XMLDocument document = new XMLDocument();
		// A root named shop does not match library; the exception carries the document that raised
		// it.
		XMLDocumentException wrongRoot = assertThrows(XMLDocumentException.class, () -> document.read(() -> new ByteArrayInputStream("<shop/>".getBytes()), Library.class));
		assertSame(document, wrongRoot.getDocument());
		// An unclosed root element is reported as XMLDocumentException.
		assertThrows(XMLDocumentException.class, () -> read("<library>", Library.class));
		// An IOException from the target stream is wrapped as XMLDocumentException.
		assertThrows(XMLDocumentException.class, () -> document.write(new Library(), new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException();
			}
		}));
	}
}
