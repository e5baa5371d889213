package com.brivotia.cnc.core.ui.utils;

import javafx.stage.Stage;

/**
 * Stage placement helpers.
 */
public final class StageUtils {

    private StageUtils() {
        // Utility class
    }

    /**
     * Places the stage in the middle of its parent stage.
     */
    public static void centerOnParentStage(Stage stage, Stage parent) {
        stage.setX(parent.getX() + (parent.getWidth() - stage.getWidth()) / 2);
        stage.setY(parent.getY() + (parent.getHeight() - stage.getHeight()) / 2);
    }
}
