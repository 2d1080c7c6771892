/*
 * Defines the filter type used in a pipe: a SAX XMLFilter that is also every SAX handler, takes
 * parameters, is identifiable and carries a Context.
 */
package net.sf.evvovia.xtcl.filter;

import net.sf.evvovia.general.Identifiable;
import net.sf.evvovia.general.Parametrized;
import net.sf.evvovia.xtcl.Context;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.XMLFilter;
import org.xml.sax.ext.LexicalHandler;

/**
 * Interface describing a general XML-filter in XTCL.
 * 
 * @see net.sf.evvovia.general.Parametrized
 * @see net.sf.evvovia.general.Identifiable
 */

public interface XTFilter
	extends XMLFilter, ContentHandler, EntityResolver, DTDHandler, LexicalHandler, ErrorHandler, Parametrized,
	Identifiable {

		/**
		 * XTFilterFactoryImpl.newXMLFilter sets this on the filters it creates.
		 */
		Context getContext();
		void setContext(Context context);
	}
