/*
 * Resolves hrefs for a transformation. An href starting with xtcl: has any #fragment and then the
 * prefix removed, and the rest is handed to the Context set through setContext. Every other href
 * goes to the inherited JavaResolver resolution.
 */
package net.sf.evvovia.xtcl.resolver;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import net.sf.evvovia.xml.resolver.JavaResolver;
import net.sf.evvovia.xtcl.Context;

import org.apache.xml.resolver.CatalogManager;

/**
 * Specialized resolver for xtcl.
 * @see net.sf.evvovia.xtcl.Context
 */
public class XTResolver extends JavaResolver
	{
	/**
	 * Supplies the sources for xtcl: hrefs and must be set before resolve meets such an href.
	 */
	private Context context;

	public XTResolver() {
		super();
		}

	public XTResolver(boolean allowCatalog) {
		super( allowCatalog );
		}

	public XTResolver(CatalogManager catalogManager) {
		super(catalogManager);
		}


	public Context getContext() {
		return context;
		}

	public void setContext(Context context) {
		this.context = context;
		}


	public String getResolvedEntity(String publicId, String baseURI) {
		return super.getResolvedEntity(publicId, baseURI);
		}

	protected static final String XTCL_PREFIX = "xtcl:";

	/**
	 * Resolving external resources - xtcl: depends on the context
	 */
	public Source resolve(String href, String base) throws TransformerException {
		if ( isXT(href, base) ) {
			String ref = href;
			String fragment = null;
			int hashPos = href.indexOf("#");
			if ( hashPos >= 0 ) {
				ref = href.substring(0,hashPos);
				fragment = href.substring(hashPos+1);
				}
			// Strips the five-character prefix after any fragment has been cut off, so
			// xtcl:doc#part yields doc.
			ref = ref.substring( XTCL_PREFIX.length() );
			return context.refToSource( ref );
			}
		else
			return super.resolve( href, base );
		}

	private boolean isXT(String href, String base) {
		return href.startsWith( XTCL_PREFIX );
	}

	}
