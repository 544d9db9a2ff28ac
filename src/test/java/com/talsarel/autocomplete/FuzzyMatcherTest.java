/*
 * Checks how FuzzyMatcher ranks added strings against a query, how its quality percentage drops
 * weak matches, and how the count caps the list.
 */
package com.talsarel.autocomplete;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class FuzzyMatcherTest {

	@Test
	public void oneCharacterIsScoredByItsOccurrencesAndCaseAndTheQualityCutDropsTheWeak() {
		FuzzyMatcher matcher = new FuzzyMatcher();
		matcher.addAll(Arrays.asList("cherry", "apple", "Avocado", "banana"));
		// banana: three hits; apple: a leading hit that counts twice; Avocado: one same-case hit.
		assertEquals(Arrays.asList("banana", "apple", "Avocado", "cherry"), matcher.getMatches("a", 10, 0));
		// At 80 percent only cherry, which holds no a at all, is dropped.
		assertEquals(Arrays.asList("banana", "apple", "Avocado"), matcher.getMatches("a", 10, 80));
		assertEquals(Arrays.asList("banana", "apple"), matcher.getMatches("a", 2, 0));
	}

	@Test
	public void letterPairsScoreCaseFoldedAndTiesKeepTheOrderAdded() {
		FuzzyMatcher matcher = new FuzzyMatcher();
		matcher.addAll(Arrays.asList("cab", "AB", "ab", "xyz"));
		// AB and ab tie and keep the order they were added, ahead of cab; at quality zero even xyz
		// stays.
		assertEquals(Arrays.asList("AB", "ab", "cab", "xyz"), matcher.getMatches("ab", 10, 0));
		assertEquals(Arrays.asList("AB", "ab"), matcher.getMatches("ab", 10, 50));
		// Past 100 percent, the best item still stays.
		assertEquals(Arrays.asList("AB"), matcher.getMatches("ab", 10, 200));
	}
}
