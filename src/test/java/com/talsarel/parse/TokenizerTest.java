/*
 * Checks the content runs Tokenizer finds and the words that WordList builds with it.
 */
package com.talsarel.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.talsarel.charseq.WordList;

import org.junit.Test;

public class TokenizerTest {

	@Test
	public void contentRunsGiveStartsAndLengthsWhateverTheEnds() {
		Tokenizer tokenizer = new Tokenizer();
		// Offset and length pairs, one per run: ab at 0 and cd at 4, each 2 long; text with no
		// runs gives an empty array.
		assertArrayEquals(new int[] {0, 2, 4, 2}, tokenizer.getContentOffsetAndLength("ab  cd"));
		assertArrayEquals(new int[] {1, 2}, tokenizer.getContentOffsetAndLength(" ab "));
		assertArrayEquals(new int[0], tokenizer.getContentOffsetAndLength(""));
	}

	@Test
	public void wordListHoldsEachWordWithApostrophesAndHyphensAndItsOffsets() {
		Tokenizer tokenizer = new Tokenizer();
		tokenizer.setIsContent(Tokenizer.PART_OF_WORD);
		WordList words = new WordList("It's a well-known fact, 42.", tokenizer);
		assertEquals(4, words.size());
		assertEquals("It's", words.getWord(0).toString());
		assertEquals("well-known", words.getWord(2).toString());
		// well-known starts at 7 and ends, exclusive, at 17; the number 42 is not among the four
		// words.
		assertEquals(7, words.getOffsets(2).start);
		assertEquals(17, words.getOffsets(2).end);
		assertEquals("fact", words.getWord(3).toString());
	}
}
