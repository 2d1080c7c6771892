package net.sf.evvovia.xml.sax;

import java.io.InputStream;
import java.net.URL;

import net.sf.evvovia.xtcl.Context;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.tools.CatalogResolver;
import org.apache.xml.resolver.tools.ResolvingXMLReader;
import org.xml.sax.InputSource;

public class XTResolvingReader
    extends ResolvingXMLReader
{

    private CatalogManager catalogManager =
        CatalogManager.getStaticManager();
    private CatalogResolver catalogResolver = null;
    private Context context;

    /** Debugging log. */
    private Log log;

    /**
     * Construct an XTResolvingReader
     */
    public XTResolvingReader()
    {
        super();

        log = LogFactory.getLog( XTResolvingReader.class );

        catalogResolver = new CatalogResolver(catalogManager);
    }

    /**
     * Construct an XTResolvingReader with the specified CatalogManager.
     *
     * @param manager The catalog manager this resolver should use.
     */
    public XTResolvingReader(CatalogManager manager) {
        super(manager);

        log = LogFactory.getLog(XTResolvingReader.class);

        this.catalogManager = manager;

        catalogResolver = new CatalogResolver(catalogManager);
    }

    public Context getContext()
    {
        return context;
    }

    /**
     * Resolve an external entity.
     *  <p>Looks the external identifier up in the default Catalog and,
     *  if not found there, in the supplemental PI Catalog (if any), then
     *  opens a byte stream on the resolved system identifier.</p>
     *
     * @param publicId The public identifier of the external entity being referenced
     *        (normalized as required by the XML specification), or null if none
     *        was supplied.
     * @param systemId The system identifier of the external entity being referenced.
     * @return An InputSource object describing the new input source, or null
     *         if the entity could not be resolved or opened.
     * @see org.xml.sax.EntityResolver#resolveEntity
     */
    public InputSource resolveEntity( String publicId, String systemId )
    {
        String resolved = catalogResolver.getResolvedEntity(publicId, systemId);

        if (resolved == null)
        {
            // the supplemental PI Catalog is read and held by ResolvingXMLReader
            return super.resolveEntity(publicId, systemId);
        }

        if (resolved != null)
        {
            try {
                InputSource iSource = new InputSource(resolved);
                iSource.setPublicId(publicId);

                URL url = new URL(resolved);
                InputStream iStream = url.openStream();
                iSource.setByteStream(iStream);

                return iSource;
            }
            catch (Exception e) {

                log.error( "Failed to create InputSource", e );
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    public void setContext( Context context )
    {
        this.context = context;
    }

}
