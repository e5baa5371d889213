package com.brivotia.cnc.curecontrol.core;

/**
 * Fan speed setting of the oven. The level number is what the machine takes in FanSpeed=N and
 * reports in the fan speed field of its status.
 */
public enum FanLevel {
    LOW(1),
    MEDIUM(2),
    HIGH(3);

    private final int level;

    FanLevel(int level) {
        this.level = level;
    }

    /**
     * Returns null for a speed that matches no level.
     */
    public static FanLevel lookup(int level) {
        for (FanLevel fanLevel : values()) {
            if (fanLevel.level == level) {
                return fanLevel;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(level);
    }
}
