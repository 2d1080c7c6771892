package net.sf.evvovia.xml.resolver;

import org.apache.xml.resolver.CatalogManager;
import org.apache.xml.resolver.tools.CatalogResolver;

/**
 * Resolver for entities and URIs through the XML catalog.
 */
public class JavaResolver extends CatalogResolver
	{
	public JavaResolver() {
		super();
		}

	public JavaResolver(boolean privateCatalog) {
		super( privateCatalog );
		}

	public JavaResolver(CatalogManager manager) {
		super( manager );
		}
	}
