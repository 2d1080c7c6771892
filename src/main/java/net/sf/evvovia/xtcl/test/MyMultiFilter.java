package net.sf.evvovia.xtcl.test;

import java.util.List;

import net.sf.evvovia.xtcl.filter.DynamicMultiFilterImpl;
import net.sf.evvovia.xtcl.filter.XTFilterImpl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.SAXException;
import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLFilterImpl;

/**
 * For testing how a multi filter works when its filters are set up in a subclass.
 * Used from the MYMULTIFILTER command
 * @see net.sf.evvovia.xtcl.filter.DynamicMultiFilterImpl
 */
public class MyMultiFilter extends DynamicMultiFilterImpl {

	public MyMultiFilter() throws SAXException {
		super();
		setupFilters();
		}

	public MyMultiFilter(XMLReader parent) throws SAXException {
		super(parent);
		setupFilters();
		}

	/** Sets up the test filters */
	protected void setupFilters() throws SAXException {
		XMLFilter xmlfilter1 = new XMLFilterImpl(); // org.xml.sax.helpers
		addFilter(0,xmlfilter1);
		log.debug("+++ added at 0 "+xmlfilter1);

		XMLFilter xmlfilter2 = new XTFilterImpl(); // net.sf.evvovia.xtcl.filter
		addFilter(0,xmlfilter2);
		log.debug("+++ added at 0 "+xmlfilter2);

		XMLFilter xmlfilter3 = new XTFilterImpl(); // net.sf.evvovia.xtcl.filter
		addFilter(2,xmlfilter3);
		log.debug("+++ added at 2 "+xmlfilter3);

		log.debug("+++ filters: "+getFilters());
		}

	/** for listing the filters */
	public List getFilters() {
		return filters; 		// protected
		}

    /** Commons logging Log for this class */
	private static Log log = LogFactory.getLog(MyMultiFilter.class);
	}
