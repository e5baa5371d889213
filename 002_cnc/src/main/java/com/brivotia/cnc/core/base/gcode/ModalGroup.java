package com.brivotia.cnc.core.base.gcode;

/**
 * G code modal group - see <a href="https://www.linuxcnc.org/docs/html/gcode/overview.html#sec:Modal-Groups">...</a>
 * Note: It seems that for more complex NIST code, like 1 and 10, there could be more modal groups than are listed on
 * linux cnc. I am simplifying this for now, and since we aren't supporting all codes, it may be ok. FYI, there are
 * nuances in how some groups function - like 12 & 13.
 */
@Deprecated
public enum ModalGroup {
    // Note: Code 0 is actually a collection of different codes.
    NonModal,                  // Group 0
    /**
     * Ordinals match the group numbers only from NonModal through ToolLengthOffset.
     */
    Motion,                    // Group 1
    PlaneSelection,            // Group 2
    Distance,                  // Group 3
    ArcIjk,                    // Group 4
    FeedRate,                  // Group 5
    Units,                     // Group 6
    CutterDiameterCompensation,// Group 7
    ToolLengthOffset,          // Group 8
    /**
     * From here on, ordinals lag the group number because groups 9, 11 and 19 have no constant.
     * Never use ordinal() as the group number.
     */
    CannedCyclesReturn,        // Group 10
    CoordinateSystem,          // Group 12
    Control,                   // Group 13
    SpindleSpeed,              // Group 14
    LatheDiameter,             // Group 15
    Stopping,                  // Group 16
    Spindle,                   // Group 17
    Coolant,                   // Group 18
    OverrideSwitches,          // Group 20
    /**
     * None and Unknown are separate constants, so a check for one does not catch the other.
     */
    None,                      // For words not managed by modal groups
    Unknown
}
