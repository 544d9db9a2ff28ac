package com.talsarel.autocomplete;

import com.talsarel.util.Munger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** User can type some text,
 *  finds best matches.
 *  This is very much like an Apache Lucene search engine,
 *  only using Bloom Bits instead. And used for auto-complete instead
 *  of primary search returns.
 */
public class FuzzyMatcher {
    /**
     * Orders items best score first. Equal scores keep insertion order.
     */
    public static class ItemScore implements Comparable<ItemScore> {
        public ItemScore(Object o, int score, int originalIndex) {
            assert null != o;
            this.o = o;
            this.score = score;
            this.originalIndex = originalIndex;
        }

        @Override
        public int compareTo(ItemScore that) {
            int result;
            // Scores stay within 0..100 and indexes are non-negative, so these subtractions cannot
            // overflow.
            result = that.score - this.score;
            if (result == 0) {
                // Each item has its own index, so the TreeSet never drops an item as a duplicate
                // of another with the same score.
                result = this.originalIndex - that.originalIndex;
            }
            return result;
        }

        public final Object o;
        public final int score;
        private final int originalIndex;

        public String toString() {
            return o.toString();
        }

    } // class

    private static final Log LOG = LogFactory.getLog(FuzzyMatcher.class);

    /**
     * Items are stored as given. toString() and the munger run on every item at each getMatches
     * call.
     */
    private final List allItems = new ArrayList();

    private final HintCalculator hintCalculator;

    private Munger<String> munger = null;  // OPTIONAL

    public FuzzyMatcher() {
        this(new TableHintCalculator());
    }

    public FuzzyMatcher(HintCalculator hintCalculator) {
        if (null == hintCalculator) {
            throw new IllegalArgumentException("missing HintCalculator");
        }
        this.hintCalculator = hintCalculator;
    }

    /** Add a string or an item (that can easily be converted to a string)
     *  that the user can search for.
     */
    public void add(Object object) {
        allItems.add(object);
    }

    /** Add items (that can easily be converted to strings)
     *  that the user can search for.
     *  Convenience method for {@link #add(Object)}.
     */
    public void addAll(Collection objects) {
        for (Object object : objects) {
            add(object);
        }
    }

    /** User is typing something like this (but doesn't know what they
     *  want to type).
     *  The results are sorted best-on-top, worst-below.
     */
    public List getMatches(Object userTyping, int maxDisplay, int minQuality) {
        final long start = System.currentTimeMillis();

        if (null == userTyping) {
            throw new IllegalArgumentException("null userTyping");
        }
        if (maxDisplay < 1) {
            throw new IllegalArgumentException("bad maxNumMatches");
        }
        if (minQuality < 0) {
            throw new IllegalArgumentException("bad maxNumMatches");
        }

        final String target = userTyping.toString();
        final String mungedTarget = (null == munger)
                ? target
                : munger.mung(target);

        // One character makes at most one 2-gram bit, which says little, so single-character input
        // is scored by letter occurrences instead.
        final boolean isSingleCharacterSpecialCase = true;
        final int mungedTargetLength = (null == mungedTarget) ? 0 : mungedTarget.length();

        Scorer scorer;
        if ((1 == mungedTargetLength) && isSingleCharacterSpecialCase) {
            scorer = new SingleCharacterScorer(mungedTarget.charAt(0));
        }
        else {
            scorer = new HintScorer(hintCalculator, mungedTarget);
        }

        // this set sorts the results (best is first)
        final TreeSet<ItemScore> best = new TreeSet<>();

        // loop through all items and identify best 'maxDisplay' matches.
        int index = -1;
        // index is the insertion position and only breaks ties between equal scores.
        for (Object o : allItems) {
            ++index;

            final String item = o.toString();
            final String mungedItem = (null == munger)
                    ? item
                    : munger.mung(item);

            final int score = scorer.score(mungedItem);
            best.add(new ItemScore(o, score, index));

            // Trims to maxDisplay after every add, but always keeps at least one item.
            while (1 < best.size()
                    && best.size() > maxDisplay) {
                best.remove(best.last());
            }

            // The cut-off is relative to the current top score. With a best of 80 and minQuality
            // 50, anything under 40 is removed. The top score only rises, so an item removed
            // earlier would also fail now.
            final int minimumScore = best.first().score * minQuality / 100;

            // The best item always survives, even when minQuality is above 100.
            while (1 < best.size()
                    && (best.last()).score < minimumScore) {
                best.remove(best.last());
            }

            assert 0 < best.size();
            assert best.size() <= maxDisplay;

        } // loop

        final long elapsed = System.currentTimeMillis() - start;

        LOG.info(elapsed + "ms to find "
                + best.size() + "/" + allItems.size() + " "
                + minQuality + "% matches");
        LOG.info("target=" + mungedTarget
                + " best-match=" + (best.isEmpty()
                ? "none"
                : best.first()));

        // Returns the original objects, not their munged strings.
        final List result = new ArrayList();
        for (ItemScore itemScore : best) {
            result.add(itemScore.o);
        }

        return result;
    } // method
}
