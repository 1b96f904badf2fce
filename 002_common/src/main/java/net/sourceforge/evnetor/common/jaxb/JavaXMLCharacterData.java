/*
 * Passes CDATA section text to the current element's content handler.
 */
package net.sourceforge.evnetor.common.jaxb;

import javax.xml.bind.JAXBException;

import net.sourceforge.evnetor.common.jaxb.xml.IXMLCharacterData;

public class JavaXMLCharacterData implements IXMLCharacterData<JavaXMLUnmarshallerContext> {

    @Override
    public void visitData(JavaXMLUnmarshallerContext ctx, char[] buffer, int offset, int length) throws JAXBException {
        // visitCharacterData returns this handler only when a content handler exists; every chunk
        // is flagged as CDATA.
        ctx.getCurrentElement().getContent(ctx).handleContent(ctx, true, buffer, offset, length);
    }

    @Override
    public void visitEnd(JavaXMLUnmarshallerContext ctx) {
        
    }
    
}
