package com.brivotia.cnc.bendcontrol;

import com.brivotia.cnc.ui.osk.VirtualInputManager;

import javafx.application.Application;

public class Launcher {
    public static void main(String[] args) {
        // Set before launch, so the flag is already in place when the first view is created.
        VirtualInputManager.blurScreen = false;
        Application.launch(BendControl.class);
        // The window is closed and JavaFX has ended: the serial ports' threads must not keep the program alive.
        System.exit(0);
    }
}
