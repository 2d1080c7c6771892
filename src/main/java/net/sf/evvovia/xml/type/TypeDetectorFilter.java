package net.sf.evvovia.xml.type;

import net.sf.evvovia.xtcl.filter.XTFilterImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/** detect the Type of a Document.
 * Identifies the Type during an XTExchange. Possible initiatives are:
 * <ul>
 * <li>the root namespace etc.</li>
 * <li>the type of a DOCTYPE declaration.</li>
 * <li>the first DIM (Domain Information Model).</li>
 * <li>the root xpath?</li>
 * </ul>
 */

public class TypeDetectorFilter extends XTFilterImpl implements TypeDetector {

    private Log log = LogFactory.getLog(TypeDetectorFilter.class);

    protected boolean wasDD;
    protected boolean inDTD;
    protected String dtName;
    protected String dtPublicId;
    protected String dtSystemId;
    protected int depth;
    /** true once the held-back startDocument has been sent downstream */
    protected boolean started;
    /** type of input document. Computed from publicID of DTD or from the root element */
    protected Type type;
    protected TypeDatabase typeDatabase;
    protected TypeContextImpl context;

    public TypeDetectorFilter() {
    	super();
    }
	
    public TypeDetectorFilter(XMLReader parent) {
    	super(parent);
    }

    public void setParameter(String k, Object v) {
    	super.setParameter(k, v);
    }

    public Type getType() {
        return type;
    }

    public TypeContext getTypeContext() {
        return context;
    }

    /** get type for the current context (usually an element).
     *
     */
    
    public Type getTypeForCurrentContext() {
    	if (type == null) {
    		return null;
    	}
        TypeContext tc = getTypeContext();
        if (tc == null) {
            return type;
        }
        Type t = type.getTypeForContext(tc);
        log.info("base type="+type+" context "+tc+" type="+t);
        // Falls back to the base type when it gives nothing for this context.
        return (t == null) ? type : t;
    }

    public TypeDatabase getTypeDatabase() {
    	return typeDatabase;
    }

    public void setTypeDatabase(TypeDatabase td) {
        typeDatabase = td;
    }

    /** we are starting a new document. Resets the detection state; the start of the
     * document is passed downwards only when the root element arrives.
     */
    public void startDocument() throws SAXException {
       	wasDD = false;
        started = false;
        type = null;
        depth = 0;
        context = TypeContextImpl.ROOT;
    }

    public void comment(char[] ch, int start, int length) throws SAXException {
    	// Comments are dropped until the root element has sent startDocument downstream, and also
    	// while inside the DTD.
    	if (started && !inDTD) {
    		super.comment(ch, start, length);
    	}
    }

    /** we are starting a new element. If we haven't done this yet we may have to determine the type from the
     * namespace and localName. We always update the TypeContext.
     */
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
    	// Only the root element (depth 0) sends the held-back startDocument downstream, and the
    	// locator is handed over first so it is already set when the document starts.
    	if (depth == 0) {
            if (type == null) {
                // A type found from the DOCTYPE, which arrives before the root, takes precedence;
                // the root namespace and local name are used only when that gave null.
                type = typeDatabase.getTypeForRootElement(uri, localName);
                if (type == null) {
                    // UNKNOWN keeps type non-null from the root element on.
                    type = TypeImpl.UNKNOWN;
                }
            }
            // do the start document
            log.warn("will setDocLoc="+locator.getSystemId()+" line="+locator.getLineNumber());
    		contentHandler.setDocumentLocator(locator);
    		super.startDocument();
    		started = true;
        }
        depth++;
        // Each element pushes a child context named by its qName, and endElement pops it, so
        // contexts nest like the elements.
        context = new TypeContextImpl(context, qName);
        super.startElement(uri, localName, qName, atts);
    }

    /** we are ending an element. Maintain the TypeContext.
     */

    public void endElement(String uri, String localName, String qName) throws SAXException {
        context = (TypeContextImpl) context.getParent();
        super.endElement(uri, localName, qName);
        depth--;
    }

    /** the document may have a DOCTYPE declaration.
     * Saves the name and the public and system IDs.
     */
    public void startDTD(String name, String publicId, String systemId) throws SAXException {
    	inDTD = true;
        // A null result here leaves detection to the root element.
        if (type == null) {
            // from the type database
            type = typeDatabase.getTypeForDoctype(name, publicId, systemId);
        }
        wasDD = true;
        dtName = name;
        dtPublicId = publicId;
        dtSystemId = systemId;
    	log.debug("DTD systemId="+systemId);
    }

    /** we are not interested in any comments in the DTD
     */
    public void endDTD() {
    	inDTD = false;
    }
}
