/*
 * Declares the CSS pseudo-classes used to style cure-machine states and UI emphasis, on top of the
 * shared set inherited from PseudoClasses.
 */
package com.brivotia.cnc.curecontrol.util.ui;

import com.brivotia.cnc.core.ui.utils.PseudoClasses;

import javafx.css.PseudoClass;

public class CureControlPseudoClasses extends PseudoClasses {
    /**
     * getPseudoClass returns one shared instance per name, so these constants match pseudo-class
     * sets built elsewhere from the same strings.
     */
    public static final PseudoClass UNKNOWN = PseudoClass.getPseudoClass("unknown");
    public static final PseudoClass IDLE = PseudoClass.getPseudoClass("idle");
    public static final PseudoClass WARMING_UP = PseudoClass.getPseudoClass("warming-up");
    public static final PseudoClass AT_TEMP = PseudoClass.getPseudoClass("at-temp");
    public static final PseudoClass CURING = PseudoClass.getPseudoClass("curing");
    public static final PseudoClass COOLDOWN = PseudoClass.getPseudoClass("cooldown");
    public static final PseudoClass SHUTDOWN = PseudoClass.getPseudoClass("shutdown");
    public static final PseudoClass ACTIVE = PseudoClass.getPseudoClass("active");
    public static final PseudoClass HIGHLIGHTED = PseudoClass.getPseudoClass("highlighted");
}
