package com.brivotia.cnc.core.ui.popup;

import lombok.Value;

/**
 * What a popup button shows and does; the popup makes the button from it.
 */
@Value
public class ButtonPrototype {

    String text;
    Runnable action;
    boolean defaultButton;
}
