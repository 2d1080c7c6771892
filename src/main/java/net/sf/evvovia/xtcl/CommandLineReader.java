package net.sf.evvovia.xtcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an XTCL script one command a line, split into words at white space.
 * A double-quoted word may hold spaces; blank lines are skipped.
 */
public class CommandLineReader
	{
	protected BufferedReader reader;
	protected int lineNumber = 0;

	public CommandLineReader(Reader reader) {
		this.reader = new BufferedReader(reader);
		}

	/** the number of the line read last */
	public int getLineNumber() {
		return lineNumber;
		}

	/** the words of the next command line, or null at the end of the script */
	public String[] readCommandLine() throws IOException {
		String line;
		while ((line = reader.readLine()) != null) {
			lineNumber++;
			String[] words = split(line);
			if (words.length > 0)
				return words;
			}
		return null;
		}

	protected static String[] split(String line) {
		List words = new ArrayList();
		StringBuffer word = null;
		boolean quoted = false;
		for (int i = 0; i < line.length(); i++) {
			char c = line.charAt(i);
			if (c == '"') {
				quoted = !quoted;
				if (word == null)
					word = new StringBuffer();
				}
			else if (Character.isWhitespace(c) && !quoted) {
				if (word != null)
					words.add(word.toString());
				word = null;
				}
			else {
				if (word == null)
					word = new StringBuffer();
				word.append(c);
				}
			}
		if (word != null)
			words.add(word.toString());
		return (String[]) words.toArray(new String[words.size()]);
		}
	}
