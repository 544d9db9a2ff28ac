/*
 * Scores a string against one character by running scoreImpl twice, once as given and once with
 * both sides lowercased, and averaging the two inherited weighted-percentage scores.
 */
package com.talsarel.autocomplete;

/** Scores results based on a single character, preferring a leading match. */
public class SingleCharacterScorer extends AbstractScorer {

    private final char target;

    public SingleCharacterScorer(char target) {
        this.target = target;
    }

    public int score(String guess) {
        int scoreUseCase = scoreImpl(guess, target);
        int scoreIgnoreCase = scoreImpl(guess.toLowerCase(),
                Character.toLowerCase(target));
        return ( scoreUseCase + scoreIgnoreCase) / 2;
    }

    private int scoreImpl(String guess, char ch) {
        int countHits = 0;
        int countMinorMisses = 0;

        for (int i = 0; i < guess.length(); ++i) {
            if (ch == guess.charAt(i)) {
                // A hit at index 0 counts double; e.g. "aba" against 'a' gives 2 + 1 = 3 hits and
                // 1 minor miss.
                countHits += (0 == i)
                        ? 2   //  prefer first letter match
                        : 1;
            }
            else {
                ++countMinorMisses;
            }
        }

        // With no hit at all, one major miss is charged.
        int countMajorMisses = (0 < countHits)
                ? 0
                : 1;

        return score(countHits, countMajorMisses, countMinorMisses);
    }
}
