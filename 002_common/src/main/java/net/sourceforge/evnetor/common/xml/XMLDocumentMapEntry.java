package net.sourceforge.evnetor.common.xml;

/**
 * One entry of a map as it is read and written: its two properties are the key and the value.
 */
public class XMLDocumentMapEntry {
	
	protected Object key;
	
	protected Object value;
	
	public XMLDocumentMapEntry() {
	}
	
	public XMLDocumentMapEntry(Object key, Object value) {
		this.key = key;
		this.value = value;
	}
	
	public Object getKey() {
		return key;
	}
	
	public void setKey(Object key) {
		this.key = key;
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
}
