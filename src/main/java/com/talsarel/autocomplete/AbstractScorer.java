package com.talsarel.autocomplete;

import com.talsarel.ints.Util;

/**
 * Hits weigh 10 each and major misses 10 times their square, so one major miss cancels one hit and
 * two cancel four.
 */
public abstract class AbstractScorer implements Scorer {
    public int score(int countHits, int countMajorMisses, int countMinorMisses) {
        final int PERCENT = 100;

        // percentage of weighted hits:
        //      100 h / (h + M + m)
        // where major misses are weighted quadratically

        int h = PERCENT / 10 * countHits;
        int M = 10 * countMajorMisses * countMajorMisses;
        int m = countMinorMisses;
        int n = PERCENT * h;
        int d = h + M + m;
        // No hits gives n == 0 and a score of 0, so divideIn is never reached with a zero divisor.
        int score = (n == 0 | d == 0)
                ? 0
                : Util.divideIn(n, d);

        return score;
    }
}
