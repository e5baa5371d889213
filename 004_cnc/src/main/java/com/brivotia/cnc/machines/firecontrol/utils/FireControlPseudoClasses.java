/*
 * Holds the CSS pseudo classes for the fire control screens, each looked up once by name;
 * PseudoClass.getPseudoClass returns one shared instance per name, so these are the same objects
 * as any other lookup of that name and can be toggled with BindUtils.bindPseudoClass.
 */
package com.brivotia.cnc.machines.firecontrol.utils;

import com.brivotia.cnc.core.ui.utils.PseudoClasses;

import javafx.css.PseudoClass;

public final class FireControlPseudoClasses extends PseudoClasses {

    public static final PseudoClass BAD = PseudoClass.getPseudoClass("bad");
    public static final PseudoClass ENABLED = PseudoClass.getPseudoClass("enabled");
    public static final PseudoClass GOOD = PseudoClass.getPseudoClass("good");
    public static final PseudoClass MEDIUM = PseudoClass.getPseudoClass("medium");
    public static final PseudoClass BLINKING = PseudoClass.getPseudoClass("blinking");
    public static final PseudoClass BLINK = PseudoClass.getPseudoClass("blink");
    public static final PseudoClass ALT = PseudoClass.getPseudoClass("alt");

}
