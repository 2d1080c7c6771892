package net.sf.evvovia.xtcl.resolver;

import java.io.InputStream;
import java.net.URL;

import net.sf.evvovia.xtcl.Context;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.tools.CatalogResolver;
import org.apache.xml.resolver.tools.ResolvingXMLReader;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Specialized ResolvingXMLReader which holds an xtcl context.
 * @see net.sf.evvovia.xtcl.Context
 */
public class XTResolvingReader extends ResolvingXMLReader {

	private CatalogManager catalogManager = CatalogManager.getStaticManager();
	private CatalogResolver catalogResolver = null;
	private Context context;

	public XTResolvingReader() {
		super();
		catalogResolver = new CatalogResolver(catalogManager);
		}

	public XTResolvingReader(CatalogManager manager) {
		super(manager);
		catalogManager = manager;
		catalogResolver = new CatalogResolver(catalogManager);
		}

	public XTResolvingReader(XMLReader parent, CatalogManager manager) {
		super(manager);
		catalogManager = manager;
		catalogResolver = new CatalogResolver(catalogManager);
		setParent(parent);
		}

	public Context getContext() {
		return context;
		}

	/**
	 * Resolving external entities through the catalog, then the PI catalog; returns null if unresolved or on failure
	 */
    @Override
    public InputSource resolveEntity(String publicId, String systemId)   {
		String resolved = catalogResolver.getResolvedEntity(publicId, systemId);
		if (resolved == null) {
			// the catalog of an oasis-xml-catalog PI is read and held by ResolvingXMLReader
			return super.resolveEntity(publicId, systemId);
			}
		if (resolved != null) {
			try {
				InputSource iSource = new InputSource(resolved);
				iSource.setPublicId(publicId);
				URL url = new URL(resolved);
				InputStream iStream = url.openStream();
				iSource.setByteStream(iStream);
				return iSource;
				}
			catch (Exception e) 		// MalformedURLException, IOException
				{
				log.error("Failed to create InputSource", e);
				return null;
				}
		}
		else {
			return null;
			}
    	}

    public void setContext(Context context) {
    	this.context = context;
    	}

	/** Commons logging Log for this class */
	private static Log log = LogFactory.getLog(XTResolvingReader.class);
}
