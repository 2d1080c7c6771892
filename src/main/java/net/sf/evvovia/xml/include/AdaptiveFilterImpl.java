package net.sf.evvovia.xml.include;

import java.util.Iterator;
import java.util.Map;

import net.sf.evvovia.general.Parametrized;
import net.sf.evvovia.xml.type.Type;
import net.sf.evvovia.xml.type.TypeDetectorFilter;
import net.sf.evvovia.xml.type.TypeTransformation;
import net.sf.evvovia.xml.type.TypeTransformationException;
import net.sf.evvovia.xml.type.Variant;
import net.sf.evvovia.xml.type.VariantImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.ext.LexicalHandler;

/**
 * Turns the document it passes on into the type named by the parameter "target"
 * ("typeType:identification"), optionally of the parameter "variant". At the root element, once
 * the type is known, the database's transformation from the detected type to the target is put
 * between this filter and its handlers; its other parameters go to the filter it gives for this
 * document.
 */
public class AdaptiveFilterImpl extends TypeDetectorFilter {

    public static final String TARGET = "target";
    public static final String VARIANT = "variant";

    private Log log = LogFactory.getLog(AdaptiveFilterImpl.class);

    /** At the root element the type is detected, and the transformation is put in before the
     * held-back start of the document goes on.
     */
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        if (depth == 0) {
            if (type == null) {
                type = typeDatabase.getTypeForRootElement(uri, localName);
            }
            adapt();
        }
        super.startElement(uri, localName, qName, atts);
    }

    /** puts the transformation from the detected type to the target in front of the handlers.
     * The same type, an unknown target, no transformation or an identity step leave the document
     * unchanged.
     */
    protected void adapt() throws SAXException {
        Type target = typeDatabase.getType((String) parameters.get(TARGET));
        if (type == null || target == null) {
            return;
        }
        String v = (String) parameters.get(VARIANT);
        Variant variant = (v == null) ? Variant.NO_VARIANT : new VariantImpl(v);
        TypeTransformation tt = typeDatabase.getTransformation(type, target, variant);
        log.debug("type=" + type + " target=" + target + " transformation=" + tt);
        if (tt == null) {
            return;
        }
        XMLFilter f;
        try {
            f = tt.newFilter();
        } catch (TypeTransformationException tte) {
            throw new SAXException(tte);
        }
        if (f == null) {
            return;
        }
        for (Iterator i = parameters.entrySet().iterator(); f instanceof Parametrized && i.hasNext(); ) {
            Map.Entry e = (Map.Entry) i.next();
            if (!TARGET.equals(e.getKey()) && !VARIANT.equals(e.getKey())) {
                ((Parametrized) f).setParameter((String) e.getKey(), e.getValue());
            }
        }
        f.setContentHandler(contentHandler);
        if (lexicalHandler != null && f instanceof LexicalHandler) {
            f.setProperty(LEXICAL_HANDLER, lexicalHandler);
        }
        setContentHandler((ContentHandler) f);
        if (f instanceof LexicalHandler) {
            setLexicalHandler((LexicalHandler) f);
        }
    }
}
