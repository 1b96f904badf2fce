package net.sourceforge.evnetor.common.jaxb.xml;

import javax.xml.bind.JAXBException;

/**
 * Visits the text of one CDATA section.
 * 
 * @param <CTX> The context of the read or write
 */
public interface IXMLCharacterData<CTX extends XMLContext> {

	public void visitData(CTX ctx, char[] buffer, int offset, int length) throws JAXBException;

	public void visitEnd(CTX ctx) throws JAXBException;

}
