/*
 * Named JavaFX pseudo-class constants for the bend control screens. Each one is created once
 * through PseudoClass.getPseudoClass, and a stylesheet selector written with the same name, such
 * as :homing, matches a node while that pseudo-class is switched on for it. Because the class
 * extends PseudoClasses, any static constants declared there can also be reached through this
 * class name.
 */
package com.brivotia.cnc.bendcontrol.util.ui;

import com.brivotia.cnc.core.ui.utils.PseudoClasses;

import javafx.css.PseudoClass;

public class BendControlPseudoClasses extends PseudoClasses {
    /**
     * getPseudoClass returns the same instance for the same name, so these constants can be
     * compared by identity against pseudo-class states read from a node.
     */
    public static final PseudoClass BEND_DEPTH_REACHED =
            PseudoClass.getPseudoClass("bend-depth-reached");
    public static final PseudoClass HOMING_BUMP =
            PseudoClass.getPseudoClass("homing-bump");
    public static final PseudoClass STARTUP_HOMING_REQUIRED =
            PseudoClass.getPseudoClass("startup-homing-required");

    public static final PseudoClass UNKNOWN =
            PseudoClass.getPseudoClass("unknown");

    public static final PseudoClass IDLE =
            PseudoClass.getPseudoClass("idle");
    public static final PseudoClass HOMING =
            PseudoClass.getPseudoClass("homing");

    public static final PseudoClass EXTENDED =
            PseudoClass.getPseudoClass("extended");
    public static final PseudoClass SELECTED =
            PseudoClass.getPseudoClass("selected");
    public static final PseudoClass TRIGGERED =
            PseudoClass.getPseudoClass("triggered");
    /**
     * The CSS name is "priming", not "priming-mode", so stylesheets have to use :priming to match
     * this constant.
     */
    public static final PseudoClass PRIMING_MODE
            = PseudoClass.getPseudoClass("priming");
    public static final PseudoClass DEACTIVATED
            = PseudoClass.getPseudoClass("deactivated");
    public static final PseudoClass HIGHLIGHTED
            = PseudoClass.getPseudoClass("highlighted");
    public static final PseudoClass ACTIVE
            = PseudoClass.getPseudoClass("active");
    /**
     * These four names are hyphenated, and selectors must repeat them exactly, for example
     * :manual-jog-step-running.
     */
    public static final PseudoClass MANUAL_STROKE_RUNNING = PseudoClass.getPseudoClass("manual-stroke-running");
    public static final PseudoClass MANUAL_JOG_STEP_RUNNING = PseudoClass.getPseudoClass("manual-jog-step-running");
    public static final PseudoClass MANUAL_CONTINUOUS_JOG_RUNNING = PseudoClass.getPseudoClass("manual-continuous-jog-running");
    public static final PseudoClass MANUAL_MOVE_TO_POSITION_RUNNING = PseudoClass.getPseudoClass("manual-move-to-position-running");
}
