/*
 * Checks that Util.readText returns a bundled resource's text, and null for a resource that does
 * not exist.
 */
package com.talsarel.io;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {

	@Test
	public void aResourceIsReadAsTextAndAMissingOneAsNull() {
		assertTrue(Util.readText(new ResourceStreamSource("/ralrivel/resources/authors.txt")).startsWith("Austen, Jane\n"));
		assertNull(Util.readText(new ResourceStreamSource("/ralrivel/resources/ebooks/2701")));
	}
}
