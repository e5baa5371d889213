/*
 * Shows the label's tooltip when the label is touched, anchored at the label's centre in screen
 * coordinates and set to hide automatically; without a tooltip a touch does nothing.
 */
package com.brivotia.cnc.ui.controls;

import javafx.geometry.Point2D;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;

public class TooltipControl extends Label 
{
    public TooltipControl()
    {
        getStyleClass().add("tooltip-control");
        setOnTouchPressed(e -> {
            Tooltip tt = this.getTooltip();
            if (tt != null) {
                double pointX = this.getBoundsInLocal().getCenterX();
                double pointY = this.getBoundsInLocal().getCenterY();
                Point2D anchor = this.localToScreen(pointX, pointY);

                tt.setAutoHide(true);
                tt.show(this, anchor.getX(), anchor.getY());
            }
        });
    }
}
