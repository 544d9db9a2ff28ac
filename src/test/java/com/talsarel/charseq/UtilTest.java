package com.talsarel.charseq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class UtilTest {

	@Test
	public void softLineBreaksJoinAndParagraphBreaksStay() {
		assertEquals("one two three\n\nfour five",
			Util.removeLineBreaksWithinParagraphs("one\ntwo \nthree\r\n\r\nfour\rfive").toString());
		// Kept: a break after two spaces, and one before an indented line.
		assertEquals("a  \nb\n  c", Util.removeLineBreaksWithinParagraphs("a  \nb\n  c").toString());
		assertNull(Util.removeLineBreaksWithinParagraphs(null));
	}
}
