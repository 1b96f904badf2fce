/*
 * Reads the document level with the element handling inherited from JavaXMLElement, accepting the
 * DTD declaration without acting on it.
 */
package net.sourceforge.evnetor.common.jaxb;

import net.sourceforge.evnetor.common.jaxb.xml.IXMLDocument;

public class JavaXMLDocument extends JavaXMLElement implements IXMLDocument<JavaXMLUnmarshallerContext> {

    @Override
    public void visitDTD(JavaXMLUnmarshallerContext ctx, String name, String publicId, String systemId) {
        // TODO eventually implement this
    }

}
