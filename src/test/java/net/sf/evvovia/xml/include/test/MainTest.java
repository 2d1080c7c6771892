/*
 * Runs the program's main method on the example type database with standard output captured, and
 * checks the listing of types, the transformations from a type and a transformation chain.
 */
package net.sf.evvovia.xml.include.test;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MainTest {

	@Test
	public void browserPrintsTypesAndTransformations() throws Exception {
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output is captured in a buffer and the real stream is restored in finally, so a failing
		// main does not leave System.out redirected for later tests.
		System.setOut(new PrintStream(out, true));
		try {
			Main.main(new String[] {"examples/type-database.xml"});
		} finally {
			System.setOut(stdout);
		}
		String s = out.toString();
		assertTrue(s, s.startsWith("=== testGetTransformations() ===\nType[note]\nType[message]\nType[memo]\n"));
		assertTrue(s, s.contains("=== testGetTransformationsFrom Type[note] ===\nType[note]\n"
				+ "Type[-//OASIS//DTD DocBook XML V4.1.2//EN]\nMultiTransformationImpl@"));
		assertTrue(s, s.contains("Type[memo] -> Type[-//OASIS//DTD DocBook XML V4.1.2//EN]\n"
				+ "MultiTransformationImpl@") && s.contains("(examples/memo2note.stx), MultiTransformationImpl@"));
		// Passing the captured text as the message shows the whole output when an assertion fails.
		assertTrue(s, s.contains("4 -> 4\n"));
	}
}
