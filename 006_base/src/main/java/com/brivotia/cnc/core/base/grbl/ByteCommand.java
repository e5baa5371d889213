/*
 * Maps each named command to one fixed byte value, handed out through get(); the enum holds no
 * other state and does not send the bytes itself.
 */
package com.brivotia.cnc.core.base.grbl;

public enum ByteCommand {
    CANCEL_JOG((byte) 0x85),
    FEED_RATE_DECREASE_1((byte) 0x94),
    FEED_RATE_DECREASE_10((byte) 0x92),
    FEED_RATE_INCREASE_1((byte) 0x93),
    FEED_RATE_INCREASE_10((byte) 0x91),
    FEED_RATE_OVERRIDE_RESET((byte) 0x90),

    PAUSE((byte) '!'),
    PIERCE_DELAY_DECREASE_1((byte) 0xa6),
    PIERCE_DELAY_DECREASE_10((byte) 0xa4),
    PIERCE_DELAY_INCREASE_1((byte) 0xa5),
    PIERCE_DELAY_INCREASE_10((byte) 0xa3),
    PIERCE_DELAY_OVERRIDE_RESET((byte) 0xa2),
    RESUME((byte) '~'),
    SOFT_RESET((byte) 0x18),
    CANCEL_WAIT((byte) 0xA9);

    private final byte value;

    ByteCommand(byte value) {
        this.value = value;
    }

    /**
     * Java bytes are signed, so entries cast from values above 0x7F come back negative while
     * keeping the same bit pattern.
     */
    public byte get() {
        return this.value;
    }
}
