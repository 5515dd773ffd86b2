package com.weldenor.bounties;

/**
 * Compact display for balances: figures from 10,000 up are shortened with a K/M/B/T/Q suffix.
 */
public final class Num {

    private static final String[] SUFFIX = {"K", "M", "B", "T", "Q"};

    private Num() {}

    /**
     * 12345 gives "12.3K" (floored, never rounded up), 150000 gives "150K" and 10000 gives "10K".
     * Once the suffixes run out at Q the loop stops, so the figure can exceed 999Q.
     */
    public static String compact(long n) {
        if (n < 0) return "-" + compact(-n);
        if (n < 10_000) return Long.toString(n);
        double v = n;
        int i = -1;
        while (v >= 1000 && i < SUFFIX.length - 1) {
            v /= 1000;
            i++;
        }
        // One decimal under 100, none at 100+: keeps the figure short.
        String s = v < 100 ? trim(Math.floor(v * 10) / 10) : Long.toString((long) Math.floor(v));
        return s + SUFFIX[i];
    }

    /** True when {@code n} is displayed shortened rather than exactly. */
    public static boolean isShortened(long n) {
        return Math.abs(n) >= 10_000;
    }

    private static String trim(double d) {
        String s = Double.toString(d);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}
