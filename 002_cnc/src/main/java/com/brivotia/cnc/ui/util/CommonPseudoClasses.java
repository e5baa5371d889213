/*
 * Shared JavaFX pseudo-class constants, so that controls and stylesheets use the same state names.
 */
package com.brivotia.cnc.ui.util;

import javafx.css.PseudoClass;

/**
 * Pseudo-classes that the shared controls set.
 */
public final class CommonPseudoClasses {

    public static final PseudoClass ACTIVE = PseudoClass.getPseudoClass("active");
    public static final PseudoClass SELECTED = PseudoClass.getPseudoClass("selected");
    public static final PseudoClass EXTENDED = PseudoClass.getPseudoClass("extended");

    private CommonPseudoClasses() {
    }
}
