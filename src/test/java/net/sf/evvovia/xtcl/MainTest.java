/*
 * Checks the script runner end to end. Two tests start Main in a child JVM with the current class
 * path and check its exit code, stdout and stderr. The others feed script text to Main.run in
 * process through ScriptTestSupport.run, and one drives CommandLineReader directly. Together they
 * require that a bad line stops the script with exit 1 and a message giving its line number and
 * text, and that the reader splits words and counts lines as traced below.
 */
package net.sf.evvovia.xtcl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class MainTest extends ScriptTestSupport {

	@Test
	public void startRunsTheExampleScript() throws Exception {
		// The child uses the java binary under java.home, so it runs on the same runtime as the
		// tests. The relative script path needs the project folder as working directory.
		// Discarding stderr keeps the child from blocking on an unread pipe.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "net.sf.evvovia.xtcl.Main", "examples/example.xtcl")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Stdout is read to its end before waitFor, because waiting first could hang if the child
		// filled the pipe.
		String stdout = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor());
		assertTrue(stdout, stdout.contains("PARSE examples/article.xml [mf] target/article-copy.xml -> 0"));
		// The example script must also have written this file as a side effect.
		assertTrue(read("target/book.xml").contains("<note><title>Lunch</title>"));
	}

	@Test
	public void unknownKeywordStopsTheStartWithNonZeroExit() throws Exception {
		// The third line exists only so the test can check that nothing after the failing second
		// line ran.
		write(OUT + "unknown.xtcl", "MYMULTIFILTER mf\nFROBNICATE x\nMYMULTIFILTER later\n");
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "net.sf.evvovia.xtcl.Main", OUT + "unknown.xtcl").start();
		String stdout = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		String stderr = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(1, p.waitFor());
		assertTrue(stderr, stderr.contains("line 2 (FROBNICATE x)") && stderr.contains("Unknown command FROBNICATE"));
		assertTrue(stdout, !stdout.contains("later"));
	}

	@Test
	public void missingWordOrWordsLeftOverStopTheScript() throws Exception {
		assertEquals(1, run("\nTYPEDETECTORFILTER det\nMYMULTIFILTER mf"));
		assertTrue(err, err.startsWith("line 2 (TYPEDETECTORFILTER det): "));
		assertNull(context.get("mf"));

		// A word left over after the expected ones is rejected too, and the message shows the
		// command and the extra word.
		assertEquals(1, run("TYPEDATABASEFILTER tdb extra"));
		assertTrue(err, err.contains("TYPEDATABASEFILTER") && err.contains("extra"));
		assertEquals(1, run("PARSE examples/memo.xml"));
		assertTrue(err, err.contains("line 1 (PARSE examples/memo.xml)"));
	}

	@Test
	public void commandEndingNonZeroStopsTheScript() throws Exception {
		// The command parses but returns 1 for the unknown variable; the runner reports the line
		// and its code and stops.
		assertEquals(1, run("TYPEDETECTORFILTER det nosuchvar\nMYMULTIFILTER mf"));
		assertTrue(err, err.contains("line 1") && err.contains("ended with 1"));
		assertNull(context.get("mf"));
	}

	@Test
	public void readerSplitsWordsKeepsQuotedSpacesAndSkipsBlankLines() throws Exception {
		CommandLineReader clr = new CommandLineReader(new StringReader("  \nA  \"b c\" \"d=e f\"g\n\n\tB\n"));
		assertArrayEquals(new String[] {"A", "b c", "d=e fg"}, clr.readCommandLine());
		assertEquals(2, clr.getLineNumber());
		assertArrayEquals(new String[] {"B"}, clr.readCommandLine());
		assertEquals(4, clr.getLineNumber());
		assertNull(clr.readCommandLine());
	}
}
