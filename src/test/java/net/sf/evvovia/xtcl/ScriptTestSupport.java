/*
 * Each call to run replaces the Context with one rooted at the working folder and swaps System.out
 * and System.err for UTF-8 buffers while Main.run reads the script. It then puts the streams back
 * and leaves the captured text in out and err. read and write move UTF-8 text between strings and
 * files.
 */
package net.sf.evvovia.xtcl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs script lines as net.sf.evvovia.xtcl.Main does, from the project folder, and keeps what
 * they printed. Outputs go to target/test-out.
 */
public abstract class ScriptTestSupport {
	public static final String OUT = "target/test-out/";
	/**
	 * Two script lines that create the filter tdb and parse the type database into it.
	 */
	public static final String DB = "TYPEDATABASEFILTER tdb\nPARSE examples/type-database.xml tdb\n";

	static {
		// Runs once when the class loads, so the output folder exists before any test writes to
		// it.
		new File(OUT).mkdirs();
	}

	protected Context context;
	protected String out;
	protected String err;

	protected int run(String script) throws Exception {
		context = new Context();
		context.setRealPath(new File("."));
		PrintStream o = System.out, e = System.err;
		ByteArrayOutputStream bo = new ByteArrayOutputStream(), be = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bo, true, "UTF-8"));
		System.setErr(new PrintStream(be, true, "UTF-8"));
		try {
			return Main.run(context, new CommandLineReader(new StringReader(script)));
		} finally {
			System.setOut(o);
			System.setErr(e);
			out = bo.toString("UTF-8");
			err = be.toString("UTF-8");
		}
	}

	public static String read(String file) throws IOException {
		return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
	}

	public static void write(String file, String text) throws IOException {
		Files.write(new File(file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
