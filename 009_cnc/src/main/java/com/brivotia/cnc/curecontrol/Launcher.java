/*
 * Sets the preloader property except on aarch64, turns off VirtualInputManager's screen blur, and
 * launches CureControl.
 */
package com.brivotia.cnc.curecontrol;

import com.brivotia.cnc.ui.osk.VirtualInputManager;

import javafx.application.Application;

public class Launcher {

    public static void main(String[] args) {
        if (!CureControl.isPi()) {
            System.setProperty("javafx.preloader", CureControlPreloader.class.getName());
        }

        VirtualInputManager.blurScreen = false;

        Application.launch(CureControl.class);
    }
}
