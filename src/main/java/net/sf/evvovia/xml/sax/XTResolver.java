/*
 * Resolves URIs for XSLT, sending hrefs that carry the xtcl: prefix to a Context and all other
 * hrefs to the inherited XML catalog lookup. The Context is set after construction and shared by
 * every resolve call.
 */
package net.sf.evvovia.xml.sax;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;

import net.sf.evvovia.xtcl.Context;

import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.tools.CatalogResolver;

public class XTResolver
    extends CatalogResolver
{
    /**
     * Only the href is checked for this prefix; the base URI plays no part.
     */
    protected static final String XTCL_PREFIX = "xtcl:";


    /**
     * Must be set before resolving any xtcl: href, because resolve dereferences it.
     */
    private Context context;

    public XTResolver()
    {
    }

    public XTResolver( boolean privateCatalog )
    {
        super( privateCatalog );
    }

    public XTResolver( CatalogManager manager )
    {
        super( manager );
    }

    public Context getContext()
    {
        return context;
    }

    public void setContext( Context context )
    {
        this.context = context;
    }

    public String getResolvedEntity( String publicId, String systemId )
    {
        return super.getResolvedEntity( publicId, systemId );
    }

    public Source resolve( String href, String base )
        throws TransformerException
    {
        if( isXT( href, base ) )
        {
            String ref = href;
            String fragment = null;
            int hashPos = href.indexOf( "#" );
            if( hashPos >= 0 )
            {
                ref = href.substring( 0, hashPos );
                fragment = href.substring( hashPos + 1 );
            }
            // Any #fragment is cut off first, so "xtcl:a/b#x" reaches the context as "a/b".
            ref = ref.substring( XTCL_PREFIX.length() );
            return context.refToSource( ref );
        }
        // Non-xtcl hrefs go to catalog resolution.
        return super.resolve( href, base );
    }

    private boolean isXT( String href, String base )
    {
        return href.startsWith( XTCL_PREFIX );
    }
}
