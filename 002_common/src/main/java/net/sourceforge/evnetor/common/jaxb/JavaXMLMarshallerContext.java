/*
 * Holds the state for one marshalling pass: a stack of the objects being written, with the
 * innermost at index 0, and a table from namespace to a generated prefix. Handlers push an object
 * before visiting its members and pop it afterwards, so getInstance returns the object currently
 * being written.
 */
package net.sourceforge.evnetor.common.jaxb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JavaXMLMarshallerContext {

	protected final JavaXML javaXML;
	
	protected final List<Object> instanceStack = new ArrayList<Object>();
	
	protected final Map<String, String> namespaces = new HashMap<String, String>();
	
	protected Object result;
	
	public JavaXMLMarshallerContext(JavaXML javaXML) {
		this.javaXML = javaXML;
	}

	public String getPrefix(String namespace) {
		if(namespace == null || "".equals(namespace))
			return null;
		
		String prefix = namespaces.get(namespace);
		
		if(prefix == null)
			namespaces.put(namespace, prefix = new StringBuilder("ns").append(namespaces.size()).toString());
		
		return prefix;
	}
	
	public Object getInstance() {
		// Throws IndexOutOfBoundsException if nothing has been pushed.
		return instanceStack.get(0);
	}

	public void pushInstance(Object instance) {
		instanceStack.add(0, instance);
	}
	
	public void popInstance() {
		instanceStack.remove(0);
	}
	
}
