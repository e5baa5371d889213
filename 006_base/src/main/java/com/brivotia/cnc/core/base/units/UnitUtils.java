package com.brivotia.cnc.core.base.units;

/**
 * Unit conversions shared by the programs.
 */
public final class UnitUtils {

    public static final double MILLIMETERS_PER_INCH = 25.4;

    private UnitUtils() {
        // Utility class
    }

    public static double convertToInches(double millimeters) {
        return millimeters / MILLIMETERS_PER_INCH;
    }

    public static double convertToMillimeters(double inches) {
        return inches * MILLIMETERS_PER_INCH;
    }

    /**
     * The factor that turns a value in one unit into the other, e.g. 25.4 from inches to millimeters.
     */
    public static double scale(Unit from, Unit to) {
        if (from == to) {
            return 1.0;
        }
        return from == Unit.INCH ? MILLIMETERS_PER_INCH : 1.0 / MILLIMETERS_PER_INCH;
    }

    /**
     * A byte count as text in binary units, e.g. 1536 gives "1.5 KiB".
     */
    public static String humanReadableByteCount(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        int exponent = (int) (Math.log(bytes) / Math.log(1024));
        return String.format("%.1f %siB", bytes / Math.pow(1024, exponent), "KMGTPE".charAt(exponent - 1));
    }
}
