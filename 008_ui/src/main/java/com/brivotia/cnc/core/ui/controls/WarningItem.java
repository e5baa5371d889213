/*
 * A rounded warning row showing an icon, a translated title, the warning message, an info icon and
 * a dismiss button. User actions go to two optional Runnables: the dismiss button runs
 * onDismissPressed, and touching the info icon, or hovering over it for DELAY seconds, runs
 * onInformationRequested. Both callbacks are read when the event fires, so they can be set or
 * replaced after construction, and a null one is ignored.
 */
package com.brivotia.cnc.core.ui.controls;

import com.brivotia.cnc.core.base.application.Warning;

import java.util.ResourceBundle;

import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;
import javafx.util.Duration;

import net.miginfocom.layout.LC;

import org.kordamp.ikonli.fontawesome5.FontAwesomeSolid;
import org.kordamp.ikonli.javafx.FontIcon;
import org.tbee.javafx.scene.layout.MigPane;

public class WarningItem extends MigPane {

    /**
     * Hover delay in seconds, read once when the timeline's key frame is built.
     */
    public static final double DELAY = 0.3;

    private final Warning warning;
    private final ResourceBundle rb;

    private Runnable onDismissPressed;
    private Runnable onInformationRequested;

    private Button dismissButton;
    private FontIcon infoIcon;

    public WarningItem(Warning warning, ResourceBundle rb) {
        this.warning = warning;
        this.rb = rb;

        // Components must exist first, since setUpActions attaches handlers to dismissButton and
        // infoIcon.
        setUpComponents();
        setUpActions();
    }

    private void setUpComponents() {
        // Only the left inset is 10, so the dismiss button sits flush against the right edge,
        // matching its rounded-right style.
        setLayoutConstraints(new LC()
                .insets("0", "10", "0", "0"));
        getStyleClass().addAll("rounded", "warning-item");

        FontIcon warningIcon = FontIcon.of(FontAwesomeSolid.EXCLAMATION_TRIANGLE, 16, Color.WHITE);
        add(warningIcon);

        Label titleLabel = new Label(rb.getString("WarningItem.Label.Warning"));
        titleLabel.getStyleClass().addAll("font-11", "bold", "text-white");
        add(titleLabel);

        Label textLabel = new Label(warning.getMessage());
        textLabel.getStyleClass().addAll("font-11", "text-white");
        // growx and push give the message all spare width, moving the info icon and dismiss button
        // to the right end.
        add(textLabel, "growx, push");

        infoIcon = FontIcon.of(FontAwesomeSolid.INFO_CIRCLE, 16, Color.WHITE);
        add(infoIcon);

        dismissButton = new Button();
        dismissButton.getStyleClass().addAll("rounded-right", "dismiss-warning-button", "pad-10");
        dismissButton.setGraphic(FontIcon.of(FontAwesomeSolid.TIMES, 16, Color.WHITE));
        dismissButton.setFocusTraversable(false);
        add(dismissButton);
    }

    private void setUpActions() {
        dismissButton.setOnAction(event -> {
            if (onDismissPressed != null) {
                onDismissPressed.run();
            }
        });

        infoIcon.setOnTouchPressed(event -> {
            if (onInformationRequested != null) {
                onInformationRequested.run();
            }
        });

        // Hovering the info icon requests information only after a short delay
        Timeline delayTimeline = new Timeline();
        delayTimeline.getKeyFrames().add(new KeyFrame(Duration.seconds(DELAY), event -> {
            if (onInformationRequested != null) {
                onInformationRequested.run();
            }
        }));

        infoIcon.setOnMouseEntered(event -> {
            // playFromStart restarts the countdown on every entry, so leaving and re-entering
            // waits the full delay again.
            delayTimeline.playFromStart();
        });

        infoIcon.setOnMouseExited(event -> {
            // Leaving before the delay cancels the request; once the key frame has fired, the
            // callback has already run.
            delayTimeline.stop();
        });
    }

    public Warning getWarning() {
        return warning;
    }

    public void setOnDismissPressed(Runnable onDismissPressed) {
        this.onDismissPressed = onDismissPressed;
    }

    public void setOnInformationRequested(Runnable onInformationRequested) {
        this.onInformationRequested = onInformationRequested;
    }
}
