package net.dalnetra.hedra.core;

/**
 * Character codes of a {@code count^/^total} label.
 */
public final class Bucket {

    /**
     * Character codes of the label.
     */
    public final int[] buffer;

    /**
     * Length of the label text.
     */
    public   int getLabelLength() {
        return labelLength;
    }
    int labelLength;

    /**
     * Number of digits of the total.
     */
    int totalDigits;

    /**
     * Padding that aligns the total with the longest total of its group.
     */
    int padding;

    public int getPadding() {
        return padding;
    }

    final Histogram owner;

    /**
     * The buffer holds 11 codes: the count's digits, three separators and the total's digits
     * together, e.g. 4 + 3 + 4.
     */
    public Bucket(Histogram parent) {
        owner = parent;

        /*
         * "^", "/" and "^" separators between the two numbers.
         */
        buffer = new int[11];
    }
}
