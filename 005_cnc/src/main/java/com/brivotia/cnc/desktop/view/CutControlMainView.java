/*
 * Concrete MainView subclass that adds nothing and inherits all its behaviour.
 */
package com.brivotia.cnc.desktop.view;

public class CutControlMainView extends MainView {
}
