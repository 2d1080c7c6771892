package net.sf.evvovia.xtcl;

import java.io.File;
import java.io.FileReader;

import net.sf.evvovia.xml.include.xtcl.XTCompiler;

/**
 * Runs an XTCL script: each line is compiled through the compiler chain
 * (XTCompiler, then the core compiler) and executed on one Context, whose real
 * path is the current folder.
 */
public class Main
	{
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java net.sf.evvovia.xtcl.Main script");
			System.exit(2);
			}
		Context context = new Context();
		context.setRealPath(new File("."));
		FileReader script = new FileReader(args[0]);
		int result = run(context, new CommandLineReader(script));
		script.close();
		System.exit(result);
		}

	/**
	 * Compiles and executes the script line by line. A compile error, or a
	 * command that ends with a non-zero result, stops the script with a message.
	 * @return 0, or the non-zero result that stopped the script
	 */
	public static int run(Context context, CommandLineReader clr) {
		CompilerBase compiler = new XTCompiler();
		compiler.setNextCompiler(new CoreCompiler());
		String[] cl = new String[0];
		try {
			while ((cl = clr.readCommandLine()) != null) {
				Command command = compiler.compile(cl, clr);
				int result = command.execute(context);
				if (result != 0) {
					System.err.println(message(clr, cl, "ended with " + result));
					return result;
					}
				}
			}
		catch (Exception e) {
			System.err.println(message(clr, cl, e.toString()));
			return 1;
			}
		return 0;
		}

	protected static String message(CommandLineReader clr, String[] cl, String text) {
		return "line " + clr.getLineNumber() + " (" + String.join(" ", cl) + "): " + text;
		}
	}
