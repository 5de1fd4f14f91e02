package net.dalnetra.hedra.core;

import net.dalnetra.hedra.event.ShapeLayout;

/**
 * Counts of active and total shapes for each of the three shape sizes, plus their sum.
 *
 * <p>{@link #compute} also builds the text {@code active^/^total} of each count, once plain and
 * once weighted by shape size, and the decimal digits of the weighted active score.
 */
public final class Histogram {

    /**
     * Index 0 to 2 hold shape sizes 1 to 3 and index 3 their sum; all are cleared on every
     * compute.
     */
    private int[] filledCounts = new int[4];
    private int[] totalCounts = new int[4];
    private int[] filledScores = new int[4];
    private int[] totalScores = new int[4];

    /**
     *  Digits of the weighted active score, least significant first.
     */
    public final int[] digits = new int[4];

    /**
     *  Number of digits.
     */
    public int getDigitCount() {
        return digitCount;
    }
    private int digitCount;

    /**
     * Label buckets in order of shape size, the last holding the sum: plain counts and
     * counts weighted by shape size.
     */
    public final Bucket[] countBuckets = new Bucket[4];
    public final Bucket[] scoreBuckets = new Bucket[4];

    public Histogram() {
        for(int i = 0; i < 4; ++i) {
           countBuckets[i] = new Bucket(this);
           scoreBuckets[i] = new Bucket(this);
        }
    }

    /**
     * Writes decimal digits of a non-negative integer into a buffer.
     * @return one-past the final digit position.
     */
    private static int writeDigits(int[] buffer, int start, int value) {
        int writeIndex;
        if(value > 0) {
            writeIndex = start;
            //iterative division, LSB
            while(value > 0) {
                // Digits come out least significant first and are reversed below: 305 is written
                // 5, 0, 3, then turned into 3, 0, 5.
                buffer[writeIndex] = 0x0030 + value % 10;
                value /= 10;
                ++writeIndex;
            }
            //reverse digits
            for(int i = start, j = writeIndex - 1; i < j; ++i, --j) {
                int temp = buffer[i];
                buffer[i] = buffer[j];
                buffer[j] = temp;
            }
        } else {
            //zero value
            writeIndex = start + 1;
            // Zero would give no digits in the loop, so it is written as a single digit.
            buffer[start] = 0x0030;
        }
        return writeIndex;
    }

    /**
     * Writes {@code count^/^total} into the bucket's buffer.
     */
    private static void layoutBucket(Bucket bucket, int count, int total) {
        int[] buffer = bucket.buffer;

        int nextIndex = writeDigits(buffer, 0, count);
        buffer[nextIndex++] = 0x005e;
        buffer[nextIndex++] = 0x002f;
        buffer[nextIndex++] = 0x005e;

        // writeDigits ends one past the last code, so it gives the whole label length;
        // totalDigits counts only the total's digits.
        bucket.labelLength = writeDigits(buffer, nextIndex, total);
        bucket.totalDigits = bucket.labelLength - nextIndex;
    }

    /**
     * Counts the shapes of the grid by size and builds the labels and score digits.
     */
    public final void compute(ShapeLayout[][] grid) {
        /*
         * Clear.
         */
        for(int i = 0; i < 4; ++i) {
            filledCounts[i] = 0;
            totalCounts[i] = 0;

            filledScores[i] = 0;
            totalScores[i] = 0;
        }

        /*
         * Count shapes.
         */
        int height = grid.length;
        for(int row = 0; row < height; ++row) {
            for(ShapeLayout shape :grid[row]) {
                // gridX serves as the shape size and must be 1 to 3.
                int index = shape.gridX - 1;
                if(shape.isActive())
                    ++filledCounts[index];
                ++totalCounts[index];
            }
        }

        for(int i = 0; i < 3; ++i) {
            filledCounts[3] += filledCounts[i];
            totalCounts[3] += totalCounts[i];
            // Weighted by size: 2 active shapes of size 3 score 6.
            filledScores[i] = filledCounts[i] * (i + 1);
            totalScores[i] = totalCounts[i] * (i + 1);
            filledScores[3] += filledScores[i];
            totalScores[3] += totalScores[i];
        }

        {

            int maxCountDigits = 0;
            int maxScoreDigits = 0;

            for (int i = 0; i < 4; ++i) {
                layoutBucket(countBuckets[i], this.filledCounts[i], totalCounts[i]);
                layoutBucket(scoreBuckets[i], this.filledScores[i], totalScores[i]);
                maxCountDigits = Math.max(maxCountDigits, countBuckets[i].totalDigits);
                maxScoreDigits = Math.max(maxScoreDigits, scoreBuckets[i].totalDigits);
            }

            /*
             * Padding that aligns the totals within each group of buckets.
             */
            for (int i = 0; i < 4; ++i) {
                Bucket bucket = countBuckets[i];
                // Pads each label so the totals line up: with totals 12 and 3, the shorter one
                // gets 1.
                bucket.padding = maxCountDigits - bucket.totalDigits;
                bucket = scoreBuckets[i];
                bucket.padding = maxScoreDigits - bucket.totalDigits;
            }
        }

        /*
         * Fill digits.
         */
        int value = filledScores[3];
        digitCount = 0;
        // do-while, so a score of 0 still yields one digit; scores must stay below 10000 to fit
        // the four slots.
        do {
            digits[digitCount++] = value % 10;
            value /= 10;
        } while(value > 0);
    }

    public final int getCount(int sideCount) {
        // sideCount is 1 to 3 for one size, or 4 for the sum.
        return filledCounts[sideCount - 1];
    }

    public final boolean isEmpty() {
        // Both tests use active counts: fewer than three of size 1, or for isNearEmpty also fewer
        // than three of size 2.
        return filledCounts[0] < 3;
    }
    public final boolean isNearEmpty() {
        return isEmpty()
                || filledCounts[1] < 3;
    }
}
