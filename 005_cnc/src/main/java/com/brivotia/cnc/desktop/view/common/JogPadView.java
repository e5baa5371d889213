/*
 * Drives a jog pad of six directional buttons and a manual-nest toggle, turning keyboard shortcuts
 * and mouse presses into jog requests on the view model and cancelling them on release. The key
 * handlers are built once in initialize but are only attached to the scene when a notification
 * reports a good connection or a cancelled or finished program. They are removed again, and the
 * pad disabled, on connection errors, disconnection or program start. The toggle's selection is
 * shared two-way with the view model, and each change highlights and arms the four X/Y buttons or
 * returns them to normal.
 */
package com.brivotia.cnc.desktop.view.common;

import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.desktop.viewmodel.common.JogPadViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.kordamp.ikonli.javafx.FontIcon;
import org.tbee.javafx.scene.layout.MigPane;

public class JogPadView implements FxmlView<JogPadViewModel> {

    /**
     * Injected by mvvmfx; receives every jog and cancel request and owns the manual-nest state.
     */
    @InjectViewModel
    private JogPadViewModel viewModel;

    @Inject
    private NotificationCenter notificationCenter;

    @FXML
    private Button buttonJogPositiveX;
    @FXML
    private Button buttonJogPositiveY;
    @FXML
    private Button buttonJogPositiveZ;
    @FXML
    private Button buttonJogNegativeX;
    @FXML
    private Button buttonJogNegativeY;
    @FXML
    private Button buttonJogNegativeZ;
    @FXML
    private FontIcon fontIconPositiveX;
    @FXML
    private FontIcon fontIconPositiveY;
    @FXML
    private FontIcon fontIconPositiveZ;
    @FXML
    private FontIcon fontIconNegativeX;
    @FXML
    private FontIcon fontIconNegativeY;
    @FXML
    private FontIcon fontIconNegativeZ;
    @FXML
    private MigPane panelJogPad;
    @FXML
    private ToggleButton toggleButtonManualNest;

    /**
     * Stays null until the first enabling notification, so the CSS lookup in configureArrowColor
     * runs only once.
     */
    private Color arrowColor;

    /**
     * Kept in fields so the very same handler instances can later be passed to removeEventHandler,
     * which removes only an identical reference.
     */
    private EventHandler<KeyEvent> keyPressedEventHandler;
    private EventHandler<KeyEvent> keyReleasedEventHandler;

    @Inject
    private FxUtils fxUtils;

    @FXML
    private void initialize() {
        // Disabled state follows the view model one way, while selection is bound both ways so
        // either side can change it.
        toggleButtonManualNest.disableProperty().bind(viewModel.manualNestDisabledProperty());
        toggleButtonManualNest.selectedProperty().bindBidirectional(viewModel.manualNestSelectedProperty());
        // Runs on every selection change, including ones pushed from the view model and the
        // setSelected(false) done on a scene click.
        toggleButtonManualNest.selectedProperty().addListener((observable, wasSelected, isSelected) -> {
            if (isSelected) {
                armButtons();
            } else {
                disarmButtons();
            }
        });
        configureKeyEventHandlers();
        configureMouseEvents();
        configureObserver();
    }

    private void configureKeyEventHandlers() {
        // The first matching shortcut wins; its button is armed for a pressed look and the view
        // model jogs that axis with sign +1 or -1.
        keyPressedEventHandler = event -> {
            if (Shortcuts.JOG_NEGATIVE_X.getShortcut().match(event)) {
                buttonJogNegativeX.arm();
                viewModel.jog(Axis.X, -1);
            } else if (Shortcuts.JOG_POSITIVE_X.getShortcut().match(event)) {
                buttonJogPositiveX.arm();
                viewModel.jog(Axis.X, 1);
            } else if (Shortcuts.JOG_POSITIVE_Y.getShortcut().match(event)) {
                buttonJogPositiveY.arm();
                viewModel.jog(Axis.Y, 1);
            } else if (Shortcuts.JOG_NEGATIVE_Y.getShortcut().match(event)) {
                buttonJogNegativeY.arm();
                viewModel.jog(Axis.Y, -1);
            } else if (Shortcuts.JOG_POSITIVE_Z.getShortcut().match(event)) {
                buttonJogPositiveZ.arm();
                viewModel.jog(Axis.Z, 1);
            } else if (Shortcuts.JOG_NEGATIVE_Z.getShortcut().match(event)) {
                buttonJogNegativeZ.arm();
                viewModel.jog(Axis.Z, -1);
            }
            // Every key press reaching this handler is consumed, whether or not a shortcut
            // matched, so it is not dispatched further.
            event.consume();
        };
        // Any key release, not only a jog key, cancels the jog and disarms all six buttons.
        keyReleasedEventHandler = event -> {
            viewModel.cancelJog();
            buttonJogNegativeX.disarm();
            buttonJogNegativeY.disarm();
            buttonJogNegativeZ.disarm();
            buttonJogPositiveX.disarm();
            buttonJogPositiveY.disarm();
            buttonJogPositiveZ.disarm();
        };
    }

    /**
     * Mouse presses go through jogOnMousePressed instead of jog, and each release cancels; the
     * axis and sign of each button match its name.
     */
    private void configureMouseEvents() {
        buttonJogPositiveX.setOnMousePressed((event) -> viewModel.jogOnMousePressed(Axis.X, 1));
        buttonJogPositiveX.setOnMouseReleased((event) -> viewModel.cancelJog());
        buttonJogPositiveY.setOnMousePressed((event) -> viewModel.jogOnMousePressed(Axis.Y, 1));
        buttonJogPositiveY.setOnMouseReleased((event) -> viewModel.cancelJog());
        buttonJogPositiveZ.setOnMousePressed((event) -> viewModel.jogOnMousePressed(Axis.Z, 1));
        buttonJogPositiveZ.setOnMouseReleased((event) -> viewModel.cancelJog());
        buttonJogNegativeX.setOnMousePressed((event) -> viewModel.jogOnMousePressed(Axis.X, -1));
        buttonJogNegativeX.setOnMouseReleased((event) -> viewModel.cancelJog());
        buttonJogNegativeY.setOnMousePressed((event) -> viewModel.jogOnMousePressed(Axis.Y, -1));
        buttonJogNegativeY.setOnMouseReleased((event) -> viewModel.cancelJog());
        buttonJogNegativeZ.setOnMousePressed((event) -> viewModel.jogOnMousePressed(Axis.Z, -1));
        buttonJogNegativeZ.setOnMouseReleased((event) -> viewModel.cancelJog());
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            // Enabling keys load the arrow colour on first use, attach both key handlers to the
            // pad's scene and enable the pad.
            if (StringUtils.equalsAny(key, "machine-connection-ok", "program-cancelled", "program-finished")) {
                if (arrowColor == null) {
                    configureArrowColor();
                }
                panelJogPad.getScene().addEventHandler(KeyEvent.KEY_PRESSED, keyPressedEventHandler);
                panelJogPad.getScene().addEventHandler(KeyEvent.KEY_RELEASED, keyReleasedEventHandler);
                panelJogPad.setDisable(false);
            } else if (StringUtils.equalsAny(key, "machine-connection-error", "machine-disconnected", "program-started")) {
                panelJogPad.getScene().removeEventHandler(KeyEvent.KEY_PRESSED, keyPressedEventHandler);
                panelJogPad.getScene().removeEventHandler(KeyEvent.KEY_RELEASED, keyReleasedEventHandler);
                panelJogPad.setDisable(true);
            } else if ("scene-clicked".equals(key)) {
                // Clicking anywhere outside the pad's X/Y buttons ends manual nesting
                if (!StringUtils.equalsAny(payload[0].toString(),
                        buttonJogNegativeX.getId(), buttonJogNegativeY.getId(),
                        buttonJogPositiveX.getId(), buttonJogPositiveY.getId(),
                        toggleButtonManualNest.getId())) {
                    // Deselecting fires the selection listener, which calls disarmButtons, and the
                    // bidirectional binding passes false to the view model.
                    toggleButtonManualNest.setSelected(false);
                }
            }
        };
        // One observer serves all seven keys and branches on the key it receives.
        notificationCenter.subscribe("machine-connection-error", observer);
        notificationCenter.subscribe("machine-connection-ok", observer);
        notificationCenter.subscribe("machine-disconnected", observer);
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-finished", observer);
        notificationCenter.subscribe("program-started", observer);
        notificationCenter.subscribe("scene-clicked", observer);
    }

    private void configureArrowColor() {
        // The colour comes from the CSS variable -color-arrow in the scene's second stylesheet, so
        // the scene needs at least two stylesheets or get(1) throws IndexOutOfBoundsException.
        arrowColor = fxUtils.getColorFromCss(panelJogPad.getScene().getStylesheets().get(1), "-color-arrow");
        fontIconNegativeX.setIconColor(arrowColor);
        fontIconNegativeY.setIconColor(arrowColor);
        fontIconNegativeZ.setIconColor(arrowColor);
        fontIconPositiveX.setIconColor(arrowColor);
        fontIconPositiveY.setIconColor(arrowColor);
        fontIconPositiveZ.setIconColor(arrowColor);
    }

    private void armButtons() {
        // Replaces the style class at index 1, so each X/Y button must already carry at least two
        // style classes; the Z buttons are left unchanged.
        buttonJogNegativeX.getStyleClass().set(1, "pad-highlighted-button");
        buttonJogNegativeY.getStyleClass().set(1, "pad-highlighted-button");
        buttonJogPositiveX.getStyleClass().set(1, "pad-highlighted-button");
        buttonJogPositiveY.getStyleClass().set(1, "pad-highlighted-button");
        // arm() gives the pressed look without firing the button's action.
        buttonJogNegativeX.arm();
        buttonJogNegativeY.arm();
        buttonJogPositiveX.arm();
        buttonJogPositiveY.arm();
    }

    private void disarmButtons() {
        // Puts pad-button back at the same index 1 that armButtons replaced.
        buttonJogNegativeX.getStyleClass().set(1, "pad-button");
        buttonJogNegativeY.getStyleClass().set(1, "pad-button");
        buttonJogPositiveX.getStyleClass().set(1, "pad-button");
        buttonJogPositiveY.getStyleClass().set(1, "pad-button");
        buttonJogNegativeX.disarm();
        buttonJogNegativeY.disarm();
        buttonJogPositiveX.disarm();
        buttonJogPositiveY.disarm();
    }
}
