/*
 * Parses the version strings devices report into major, minor and letters, and orders versions
 * field by field.
 */
package com.brivotia.cnc.expcore.device;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Firmware version as the devices report it: major, optional minor and optional letters, e.g. "1.1h" or "2".
 */
public record FirmwareVersion(int major, int minor, String suffix) implements Comparable<FirmwareVersion> {
    /**
     * An optional leading "v" is dropped, and the whole stripped string must match.
     */
    private static final Pattern PATTERN = Pattern.compile("v?(\\d+)(?:\\.(\\d+))?([a-zA-Z]*)");
    /**
     * Suffixes compare as strings, so "1.1" sorts before "1.1h"; minor compares as a number, so
     * "1.9" sorts before "1.10".
     */
    private static final Comparator<FirmwareVersion> ORDER = Comparator.comparingInt(FirmwareVersion::major)
            .thenComparingInt(FirmwareVersion::minor)
            .thenComparing(FirmwareVersion::suffix);

    public static FirmwareVersion fromString(String version) {
        Matcher matcher = PATTERN.matcher(version.strip());
        if (!matcher.matches()) {
            throw new IllegalArgumentException("Invalid firmware version " + version);
        }
        // A missing minor counts as 0, so "2" equals "2.0" and prints as "2.0".
        int minor = matcher.group(2) == null ? 0 : Integer.parseInt(matcher.group(2));
        return new FirmwareVersion(Integer.parseInt(matcher.group(1)), minor, matcher.group(3));
    }

    @Override
    public int compareTo(FirmwareVersion other) {
        return ORDER.compare(this, other);
    }

    @Override
    public String toString() {
        return major + "." + minor + suffix;
    }
}
