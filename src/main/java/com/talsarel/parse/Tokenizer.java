/*
 * Splits a character sequence into alternating runs of content and non-content characters. A
 * character counts as content by the current IsContent policy, flipped for characters in the
 * exception set. The private tokenize walks the source once and reports each character and each
 * run end to a ResultBuffer. getRunOffsets collects the run boundaries from this, getTokenStrings
 * collects the run text, and getContentOffsetAndLength turns the boundaries into start and length
 * pairs for content runs.
 */
package com.talsarel.parse;

import com.talsarel.ints.ArrayIntList;
import com.talsarel.ints.IntList;
import com.talsarel.ref.Reference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class Tokenizer {
	public static interface IsContent {
		boolean isContent(char ch);
	}

	public static final IsContent LETTER = new IsContent() {
		public boolean isContent(char ch) { return Character.isLetter(ch); }
	};

	public static final IsContent DIGIT = new IsContent() {
		public boolean isContent(char ch) { return Character.isDigit(ch); }
	};

	public static boolean isApostrophe(char ch) {
		return	(ch == '`') 		// typewriter
			||	(ch == '\'')		// typewriter
			||	(ch == (char) 8217)	// curly
			;
	}

	/**
	 * Hyphens and apostrophes count as word content, so "don't" and "well-known" each form a
	 * single run.
	 */
	public static final IsContent PART_OF_WORD = new IsContent() {
		public boolean isContent(char ch) {
			return	(Character.isLetter(ch))
				||	(ch == '-')
				||	(isApostrophe(ch))
				;
		}
	};

	public static final IsContent LETTER_OR_DIGIT = new IsContent() {
		public boolean isContent(char ch) { return Character.isLetterOrDigit(ch); }
	};

	public static final IsContent NOT_PATH_SEPARATOR = new IsContent() {
		public boolean isContent(char ch) {
			return	(ch != '\\')
				&&	(ch != '/')
				;
		}
	};

	public static final IsContent NOT_WHITESPACE = new IsContent() {
		public boolean isContent(char ch) { return ! Character.isWhitespace(ch); }
	};

	public static final IsContent TRUE = new IsContent() {
		public boolean isContent(char ch) { return true; }
	};

	public static final IsContent FALSE = new IsContent() {
		public boolean isContent(char ch) { return false; }
	};

	private HashSet<Character> exceptionSet = new HashSet<Character>();		// if you want something other than the
	private IsContent isContent =  Tokenizer.NOT_WHITESPACE;				// standard parse policy, add to this set

	/**
	 * Skips the first boundary when the source opens with a delimiter run, then reads boundaries
	 * in pairs. For example, "ab  cd" gives boundaries 0,2,4,6 and starts with content, so the
	 * pairs are (0,2) and (4,2); an empty source gives an empty array.
	 */
	public int[] getContentOffsetAndLength(CharSequence source) {
		int j = 0;

		int[] starts = getRunOffsets(source);
		assert starts.length > 0;

		boolean startsWithContent = ((source.length() > 0) && isContent(source.charAt(0)));
		int i = startsWithContent ? 0 : 1;

		// A trailing delimiter run leaves one odd boundary, which the shift drops; for example,
		// "ab " gives 0,2,3 and one pair (0,2).
		int numberOfContentRuns = (starts.length - i) >> 1;
		int[] startAndLengthPairs = new int[numberOfContentRuns << 1];

		for (int r = 0; r < numberOfContentRuns; r ++) {
			int start = starts[i ++];

			int end = starts[i ++];
			startAndLengthPairs[j ++] = start;
			startAndLengthPairs[j ++] = end - start;
		}

		return startAndLengthPairs;
	}

	/**
	 * Returns 0 followed by the end offset of each run, so "ab cd" gives {0,2,3,5} and an empty
	 * source gives just {0}.
	 */
	public int[] getRunOffsets(CharSequence source) {
		if (source == null)
			throw new IllegalArgumentException();

		class TokenOffsetsBuffer implements ResultBuffer {
			private int index = 0;
			private IntList edges = new ArrayIntList();

			public TokenOffsetsBuffer() {
				edges.add(0);
			}

			public void doChar(char ch_, boolean isToken_) {
				index ++;
			}

			public void doEndOfRun() {
				edges.add(index);
			}

			public Object get() { return edges; }
		}

		ResultBuffer resultBuffer = new TokenOffsetsBuffer();
		tokenize(source, resultBuffer);

		IntList edges = (IntList) resultBuffer.get();
		return edges.toArray();
	}

	/**
	 * For "ab  cd" this returns ["ab","cd"], or also the "  " run between them when
	 * wantDelimiterRunsToo is true.
	 */
	public List<String> getTokenStrings(CharSequence source, boolean wantDelimiterRunsToo) {
		if (source == null)
			throw new IllegalArgumentException();

		class TokenStringsBuffer implements ResultBuffer<List<String>> {
			public boolean wantDelimiterRunsToo;
			private boolean runWillBeToken = false;		// not running state, is a return of a doChar() call
			private StringBuffer buf = new StringBuffer();
			private List<String> list = new ArrayList<String>();

			TokenStringsBuffer(boolean wantDelimiterRunsToo) {
				this.wantDelimiterRunsToo = wantDelimiterRunsToo;
			}

			public void doChar(char ch_, boolean isToken_) {
				buf.append(ch_);

				// Actually, rather than waiting until the end of the run
				// to ask for the isToken status, we'll just resample it
				// each time here (shouldn't be slower than branching and
				// a pointer dereferencing, anyway).
				//
				runWillBeToken = wantDelimiterRunsToo || isToken_;
			}

			/**
			 * Keeps the text only if the run was content or delimiter runs are wanted, and empties
			 * the buffer either way for the next run.
			 */
			public void doEndOfRun() {
				assert buf.length() > 0;
				if (runWillBeToken) {
					list.add(buf.toString());
				}
				buf.setLength(0);
			}

			public List<String> get() { return list; }
		}

		ResultBuffer<List<String>> resultBuffer = new TokenStringsBuffer(wantDelimiterRunsToo);
		tokenize(source, resultBuffer);

		List<String> tokens = resultBuffer.get();
		return tokens;
	}

	/**
	 * A character in the exception set gets the opposite of the policy's answer. For example, with
	 * NOT_WHITESPACE and ' ' in the set, a space counts as content.
	 */
	public boolean isContent(char ch) {
		boolean isException = exceptionSet.contains(new Character(ch));
		boolean isContentByDefault = isContent.isContent(ch);

		// XOR
		return isContentByDefault ^ isException;
	}

	/**
	 * Clears the exception set too, so no exceptions carry over to the new policy.
	 */
	public void setIsContent(IsContent isContent) {
		this.isContent = isContent;
		this.exceptionSet.clear();
	}

	/**
	 * Calls doChar once per character, and doEndOfRun whenever content status flips and once after
	 * the last character. An empty source therefore produces no calls, and each run is closed
	 * exactly once.
	 */
	private void tokenize(
			CharSequence source,
			ResultBuffer resultBuffer) {

		if (source == null)
			throw new IllegalArgumentException();

		int length = source.length();
		if (length == 0)
			return;

		char ch = source.charAt(0);
		boolean isContent = isContent(ch);
		resultBuffer.doChar(ch, isContent);

		for (int i = 1; i < length; i ++) {
			ch = source.charAt(i);
			boolean wasContent = isContent;
			isContent = isContent(ch);

			if (isContent ^ wasContent) {
				// end of run
				resultBuffer.doEndOfRun();
			}

			resultBuffer.doChar(ch, isContent);
		}

		resultBuffer.doEndOfRun();
	}

	/**
	 * Through Reference.get each buffer hands back its collected result once tokenize returns.
	 */
	private interface ResultBuffer<T> extends Reference<T> {
		void doChar(char ch_, boolean isToken_);
		void doEndOfRun();
	}
}
