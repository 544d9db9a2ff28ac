/*
 * Runs the reader's driver and another main class as separate JVM processes, each with its own
 * preferences root and temporary folder under target, and checks their exit status and printed
 * output. The session test needs its two runs in this order on one folder: the first saves the
 * session that the second must restore.
 */
package ralrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The jobs that end the program, each run in a JVM of its own as a user starts it.
 */
public class SessionTest {

	/** Runs the class's main with the test classpath and the given settings folder; its output. */
	static String run(File folder, int expectedStatus, String... classAndArgs) throws Exception {
		new File(folder, "prefs").mkdirs();
		new File(folder, "tmp").mkdirs();
		// JVM options come first, so a leading "-ea" in classAndArgs still sits before the class
		// name and is read as a JVM option.
		List<String> command = new ArrayList<>(Arrays.asList(
			new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"),
			"-Djava.util.prefs.userRoot=" + new File(folder, "prefs"),
			"-Djava.io.tmpdir=" + new File(folder, "tmp")));
		command.addAll(Arrays.asList(classAndArgs));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		// Reading all output before waitFor drains the pipe, so a child that prints a lot does not
		// block; stderr is merged in, so exceptions appear in the assertion message.
		String output = new String(process.getInputStream().readAllBytes(), Charset.defaultCharset());
		assertEquals(output, expectedStatus, process.waitFor());
		return output;
	}

	@Test
	public void exitEndsWithStatusZeroAndTheNextStartRestoresTheSession() throws Exception {
		File folder = new File("target/session");
		run(folder, 0, "ralrivel.SessionDriver", "first");
		String restored = run(folder, 0, "ralrivel.SessionDriver", "second");
		for (String line : new String[] {
				"bounds=java.awt.Rectangle[x=100,y=50,width=600,height=400]",
				"search=Guide Guten Reader",
				"book=90001",
				"text=Guten Reader lists",
				"font=14"}) {
			// The trailing newline anchors each match at the line end, so "font=14" would not pass
			// on "font=140".
			assertTrue(restored, restored.contains(line + "\n"));
		}
		// Any highlight count but zero passes.
		assertTrue(restored, !restored.contains("dictionary=0\n"));
	}

	@Test
	public void startsAndOpensABookWithAssertionsEnabled() throws Exception {
		String output = run(new File("target/assertions"), 0, "-ea", "ralrivel.SessionDriver", "first");
		assertFalse(output, output.contains("AssertionError"));
	}

	@Test
	public void talsarelMainPrintsItsPackageAndCodeBaseAndEnds() throws Exception {
		String output = run(new File("target/talsarel"), 0, "com.talsarel.Main");
		// Expected values come from a fresh instance in this JVM and are compared with what the
		// child printed.
		com.talsarel.Main main = new com.talsarel.Main();
		assertTrue(output, output.contains("projectPackageName=" + main.getProject() + "\n"));
		assertTrue(output, output.contains("getCodeBaseUrlQuietly() |" + main.getHelpUrlOrNull() + "|\n"));
		assertTrue(output, output.contains("freeMemory="));
	}
}
