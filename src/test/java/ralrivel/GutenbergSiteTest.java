/*
 * Runs a local HTTP server from stubs/GutenbergSite.java as a separate Java process and routes the
 * reader's HTTP through it as a proxy. Then it checks how books are fetched by path or by number,
 * cleaned, and saved, and how they are read back from the saved copy once the server is gone.
 */
package ralrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.Test;

/**
 * Books downloaded from the stand-in Gutenberg site in stubs/, which the reader reaches through
 * the HTTP proxy settings.
 */
public class GutenbergSiteTest {

	@Test
	public void booksComeFromTheSiteByPathThenByNumberElseNotFoundAndThenFromTheSavedCopy() throws Exception {
		int port;
		// The free port is closed again before the server process binds it.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		Process site = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"stubs/GutenbergSite.java", String.valueOf(port)).redirectErrorStream(true).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		try {
			// Waits for the server's first line, so the reader does not start before the server is
			// listening.
			assertTrue(new BufferedReader(new InputStreamReader(site.getInputStream())).readLine().startsWith("Serving"));
			Reader reader = Reader.start();
			String text = reader.open("11");
			assertTrue(text.contains("\nThis sample stands in for a book that the reader downloads by the path"));
			assertFalse(text.contains("PROJECT GUTENBERG"));
			assertFalse(text.contains("stand-in sample of eBook"));
			assertFalse(text.contains("a footer stands here"));
			ReaderTest.assertParagraphsJoined(text);
			assertEquals(text, ReaderTest.savedCopy("11"));

			assertTrue(reader.open("74").contains("asks again by the book number alone."));
			// A book the site lacks shows the not-found message and leaves no saved copy.
			assertTrue(reader.open("2701").endsWith("eBook Not Found"));
			assertFalse(new File(Reader.SOFT_FOLDER, "2701").exists());

			site.destroy();
			site.waitFor();
			// With the site gone, the next start shows the book from the reader's saved copy.
			assertEquals(text, Reader.restart().open("11"));
		}
		finally {
			site.destroy();
			// Clearing the proxy settings keeps later code in the same JVM from sending HTTP to
			// the stopped port.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
	}
}
