/*
 * Sets the preloader system property before launching, so CutControlPreloader runs ahead of
 * CutControl.
 */
package com.brivotia.cnc.cutcontrol;

import javafx.application.Application;

public class Launcher {
    public static void main(String[] args) {
        System.setProperty("javafx.preloader", CutControlPreloader.class.getName());
        Application.launch(CutControl.class);
    }
}
