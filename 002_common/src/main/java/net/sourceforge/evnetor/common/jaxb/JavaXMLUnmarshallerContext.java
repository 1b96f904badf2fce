/*
 * Tracks the state for one unmarshalling pass. It keeps a stack of element handlers, with the
 * current one at index 0 and its parent at index 1, and a prefix-to-namespace table filled by map.
 * Instances are not stored here; each getter asks a handler for its instance, passing this
 * context. When the outermost element is popped, its instance becomes the result.
 */
package net.sourceforge.evnetor.common.jaxb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.jaxb.xml.XMLContext;

public class JavaXMLUnmarshallerContext
extends XMLContext {

	protected final JavaXML javaXML;
	
	protected final List<IJavaXMLElement> elementStack = new ArrayList<IJavaXMLElement>();
	
	protected final Map<String, String> namespaces = new HashMap<String, String>();
	
	protected Object result;
	
	public JavaXMLUnmarshallerContext(JavaXML javaXML) {
		this.javaXML = javaXML;
	}

	public void pushElement(IJavaXMLElement element) throws JAXBException {
		elementStack.add(0, element);
	}
	
	public void popElement() throws JAXBException {
		// A size of 1 means this pop removes the root element. Its instance is read while the
		// element is still on the stack, so getInstance can see it through this context.
		if(elementStack.size() == 1) {
			result = elementStack.get(0).getInstance(this);
		}
		
		elementStack.remove(0);
	}
	
	public Object getResult() {
		return result;
	}
	
	public Object getParentInstance() {
		IJavaXMLElement element = getParentElement();
		return element == null ? null : element.getInstance(this);
	}

	public Object getCurrentInstance() {
		IJavaXMLElement element = getCurrentElement();
		return element != null ? element.getInstance(this) : null;
	}
	
	public IJavaXMLElement getParentElement() {
		// With only one element or none there is no parent, so this returns null.
		return elementStack.size() > 1 ? elementStack.get(1) : null;
	}

	public IJavaXMLElement getCurrentElement() {
		return elementStack.size() == 0 ? null : elementStack.get(0);
	}
	
	public void map(String prefix, String namespace) {
		// Mapping the same prefix again replaces the earlier namespace, and nothing here restores
		// it.
		namespaces.put(prefix, namespace);
	}
	
	public String getNamespace(String prefix) {
		return namespaces.get(prefix);
	}
	
}
