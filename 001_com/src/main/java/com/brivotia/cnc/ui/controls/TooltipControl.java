/*
 * Label that, on a touch press, shows its tooltip with auto-hide at the screen position of its own
 * centre, so touch users can open tooltips that otherwise appear on mouse hover.
 */
package com.brivotia.cnc.ui.controls;

import javafx.geometry.Point2D;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;

public class TooltipControl extends Label {

    public TooltipControl() {
        getStyleClass().add("tooltip-control");

        setOnTouchPressed(e -> {
            Tooltip tooltip = getTooltip();
            if (tooltip != null) {
                double x = getBoundsInLocal().getCenterX();
                double y = getBoundsInLocal().getCenterY();
                Point2D anchor = localToScreen(x, y);
                tooltip.setAutoHide(true);
                tooltip.show(this, anchor.getX(), anchor.getY());
            }
        });
    }

}
