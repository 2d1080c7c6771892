/*
 * Runs one PARSE step of a script: a catalog-resolving reader heads a SAX chain, the filters named
 * by script variables are linked behind it in list order, and the last link feeds an identity
 * TransformerHandler that writes the output. The setters are filled from the command line before
 * execute runs. The output name is first looked up as a variable holding a HasResult, and
 * otherwise taken as a file path under the context's real path.
 */
package net.sf.evvovia.xtcl.command;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import net.sf.evvovia.xtcl.Context;
import net.sf.evvovia.xtcl.filter.XTFilterImpl;
import net.sf.evvovia.xtcl.resolver.XTResolvingReader;
import net.sf.evvovia.xtcl.result.HasResult;

import org.xml.sax.XMLFilter;
import org.xml.sax.XMLReader;

/**
 * PARSE input [filterVar ...] output: parses the input document through the
 * filters held in the variables, in that order, into the output: the result of
 * a variable that holds a HasResult, else a file under the real path.
 */
public class ParseCommand
	extends AbstractCommand
	{
	protected String input;
	protected List filterVars = new ArrayList();
	protected String output;

	public void setInput(String input) {
		this.input = input;
		}

	public void addFilterVar(String filterVar) {
		filterVars.add(filterVar);
		}

	public void setOutput(String output) {
		this.output = output;
		}

	public int execute(Context context) throws Exception {
		// The reader stays at the head of the chain and is the only link that reads the input; it
		// gets the context so entity resolution can use it.
		XTResolvingReader reader = new XTResolvingReader();
		reader.setContext(context);
		XMLReader last = reader;
		// Each filter's parent is the previous link, so events run in list order; for filterVars
		// [det, tonote] the chain is reader -> det -> tonote -> identity.
		for (Iterator i = filterVars.iterator(); i.hasNext(); ) {
			// A variable whose value is not an XMLFilter makes this cast throw a
			// ClassCastException.
			XMLFilter filter = (XMLFilter) context.get((String) i.next());
			filter.setParent(last);
			last = filter;
			}
		// A value that is not a HasResult, an empty variable included, sends the output to a file.
		Object o = context.get(output);
		Result result = (o instanceof HasResult)
			? ((HasResult) o).getResult()
			: new StreamResult(new File(context.getRealPath(), output));
		// The cast assumes the platform transformer factory supports SAX; the identity handler
		// copies events unchanged into the result.
		TransformerHandler identity = ((SAXTransformerFactory) TransformerFactory.newInstance()).newTransformerHandler();
		identity.setResult(result);
		last.setContentHandler(identity);
		last.setDTDHandler(identity);
		// Handing the identity over as the lexical handler lets DOCTYPE, comment and CDATA events
		// reach the output; XTFilterImpl keeps this handler itself and not in its parent.
		last.setProperty(XTFilterImpl.LEXICAL_HANDLER, identity);
		// Parsing the last link drives the whole chain, because each filter starts its parent's
		// parse in turn.
		last.parse(SAXSource.sourceToInputSource(context.refToSource(input)));
		return done(context, 0);
		}

	public String toString() {
		return "PARSE " + input + " " + filterVars + " " + output;
		}
	}
