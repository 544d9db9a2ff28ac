package com.talsarel.util;

import com.talsarel.Util;

/**
 * A utility class for cleaning up input of plain TEXT.
 */
public interface Munger<T> {
	/**
	 * Mungs the input.
	 *
	 * @param  input		The input to mung
	 * @return munged equivalent
	 */
	public T mung(T input);

	/**
	 * Returns the input unchanged.
	 */
	public static final Munger<String> NULL = new Munger<String>() {
		// Returns its argument as is, null included.
		public String	mung(String input) { return input; }
		@Override public String toString() { return "NULL munger"; }
	};

	/**
	 * Returns the string, lowercased.
	 *
	 * @return lowercased input (with null for null)
	 */
	public static final Munger<String> LOWER = new Munger<String>() {
		public String	mung(String input) { return input == null ? null : input.toLowerCase(); }
		@Override public String toString() {return "LOWER munger"; }
	};

	/**
	 * Returns the string without punctuation or whitespace.
	 *
	 * @return just the letters and digits from the input
	 */
	public static final Munger<String> LETTERS_AND_DIGITS = new Munger<String>() {
		public String	mung(String input) {
			if (input == null) return null;
			StringBuilder b = new StringBuilder();
			// Only Character.isLetterOrDigit chars are kept, so "a-b c1!" becomes "abc1".
			for (final char c : input.toCharArray())
				if (Character.isLetterOrDigit(c))
					b.append(c);
			return b.toString();
		}
		@Override public String toString() {return "LETTERS_AND_DIGITS munger"; }
	};

	/**
	 * Nukes multiline strings into a 1-liner, by turning all newlines and tabs into '|'.
	 *
	 * @return nuked input string (empty for null)
	 */
	public static final Munger<String> ONE_CELL = new Munger<String>() {
		public String mung(String input) {
			// Null becomes "", unlike the other mungers, which pass null through. Each \n, \r and
			// \t turns into one '|', so "\r\n" becomes "||".
			return input == null
				? ""
				: input.replace('\n', '|').replace('\r', '|').replace('\t', '|')
			;
		}
		@Override public String toString() { return "ONE_CELL munger"; }
	};

	/**
	 * ONE_CELL, with anything over 120 characters shortened to the first and last 60 characters joined by "..."
	 */
	public static final Munger<String> SHORT_CELL = new Munger<String>() {
		public String mung(String input) {
			// ONE_CELL never returns null, so the length checks below need no null test.
			final String oneCell = ONE_CELL.mung(input);

			final int halfLength = 60;

			// halfLength << 1 is 120. A 150-char cell becomes 60 + "..." + 60, which is 123 chars.
			if (oneCell.length() <= halfLength << 1)
				return oneCell;

			final String head = oneCell.substring(0, halfLength);
			final String tail = oneCell.substring(oneCell.length() - halfLength);
			return head + "..." + tail;
		}
		@Override public String toString() { return "SHORT_CELL munger"; }
	};

	/**
	 * Trims leading and trailing whitespace.
	 */
	public static final Munger<String> TRIM = new Munger<String>() {
		public String	mung(String input) { return input == null ? null : input.trim(); }
		@Override public String toString() {return "TRIM munger"; }
	};

	/**
	 * Trims both leading and trailing whitespace, plus any parentheticals
	 */
	public static final Munger<String> TRIM_PARENTHETICAL = new Munger<String>() {
		public String mung(String input) {
			String munged = input;
			// Parentheses are removed before square brackets, and trimming runs last. Null input
			// stays null through every step.
			munged = munged == null ? null : Util.removeParenthetical(munged, '(', ')');
			munged = munged == null ? null : Util.removeParenthetical(munged, '[', ']');
			return munged == null ? null : munged.trim();
		}
		@Override public String toString() {return "TRIM_PARENTHETICAL munger"; }
	};
}
