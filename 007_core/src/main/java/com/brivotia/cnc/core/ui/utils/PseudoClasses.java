/*
 * Holds JavaFX pseudo-classes, created once as shared constants. Code switches them on and off on
 * nodes, so stylesheet selectors such as :error or :machine-alarm can match those nodes.
 */
package com.brivotia.cnc.core.ui.utils;

import javafx.css.PseudoClass;

/**
 * Pseudo-classes shared by the programs' stylesheets; each program's own set extends this one.
 */
public class PseudoClasses {

    /**
     * getPseudoClass returns one instance per name, so these constants and any lookup by the same
     * string are the same object.
     */
    public static final PseudoClass ON = PseudoClass.getPseudoClass("on");
    public static final PseudoClass ERROR = PseudoClass.getPseudoClass("error");
    public static final PseudoClass EDITABLE = PseudoClass.getPseudoClass("editable");
    public static final PseudoClass SELECTED = PseudoClass.getPseudoClass("selected");
    public static final PseudoClass JOGGING = PseudoClass.getPseudoClass("jogging");
    public static final PseudoClass MACHINE_ALARM = PseudoClass.getPseudoClass("machine-alarm");
    public static final PseudoClass MACHINE_CHECK = PseudoClass.getPseudoClass("machine-check");
    public static final PseudoClass MACHINE_DISCONNECTED = PseudoClass.getPseudoClass("machine-disconnected");
    public static final PseudoClass MACHINE_HOLD = PseudoClass.getPseudoClass("machine-hold");
    public static final PseudoClass MACHINE_HOMING = PseudoClass.getPseudoClass("machine-homing");
    /**
     * MACHINE_JOGGING and JOGGING are distinct: a rule for :jogging does not match a node that has
     * :machine-jogging.
     */
    public static final PseudoClass MACHINE_JOGGING = PseudoClass.getPseudoClass("machine-jogging");
    public static final PseudoClass MACHINE_RUNNING = PseudoClass.getPseudoClass("machine-running");
}
