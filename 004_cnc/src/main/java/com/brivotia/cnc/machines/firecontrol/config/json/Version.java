/*
 * Holds a three-part numeric version (major, minor, patch), parsed from a dotted string and
 * written back in the same form. Instances come only from fromString, because the constructor is
 * private. Ordering compares major, then minor, then patch. The Lombok equals covers the same
 * three fields, so it agrees with compareTo.
 */
package com.brivotia.cnc.machines.firecontrol.config.json;

import lombok.EqualsAndHashCode;
import lombok.Getter;

@Getter
@EqualsAndHashCode
public class Version implements Comparable<Version> {
    private static final String DELIMITER_REGEX = "\\.";
    private static final String DELIMITER = ".";

    private int major;
    private int minor;
    private int patch;

    private Version() {
    }

    @Override
    public int compareTo(final Version version) {
        if (major != version.major) {
            return major > version.major ? 1 : -1;
        }
        if (minor != version.minor) {
            return minor > version.minor ? 1 : -1;
        }
        if (patch != version.patch) {
            return patch > version.patch ? 1 : -1;
        }
        return 0;
    }

    @Override
    public String toString() {
        return String.join(DELIMITER,
                Integer.toString(major),
                Integer.toString(minor),
                Integer.toString(patch));
    }

    public boolean isGreaterThen(final Version version) {
        return this.compareTo(version) > 0;
    }

    public boolean isLessThen(final Version version) {
        return this.compareTo(version) < 0;
    }

    /**
     * Splits on a literal dot and leaves any missing or empty part at 0, so "2.1" gives 2.1.0 and
     * "1..3" gives 1.0.3. Parts after the third are ignored, and a non-numeric part throws
     * NumberFormatException.
     */
    public static Version fromString(final String str) {
        final String[] splited = str.split(DELIMITER_REGEX);
        final Version version = new Version();
        if (splited.length > 0 && !splited[0].isEmpty()) {
            version.major = Integer.parseInt(splited[0]);
        }
        if (splited.length > 1 && !splited[1].isEmpty()) {
            version.minor = Integer.parseInt(splited[1]);
        }
        if (splited.length > 2 && !splited[2].isEmpty()) {
            version.patch = Integer.parseInt(splited[2]);
        }
        return version;
    }
}
