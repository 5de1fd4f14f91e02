package net.dalnetra.hedra;

/** The application-level object containing (somewhat) constant data. */
public class AppConstants {
	/** Character codes. */
	public static final int[] charCodes = new int[] {72, 101, 100, 114, 97, 32, 82, 111, 99, 107, 115, 32, 68, 101, 109, 111};

	/** log_10(5). */
	public static final double log10Of5 = Math.log((double) 5) / Math.log((double) 10);
}
