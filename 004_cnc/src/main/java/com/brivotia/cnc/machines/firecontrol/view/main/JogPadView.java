/*
 * Connects a six-button jog pad (±X, ±Y, ±Z) to its view model. Mouse, touch and keyboard presses
 * call jogStart with an axis and a step of 1 or -1, and releases call jogStop. The keyboard
 * filters and a window-focus listener are attached to the window only while jogging is allowed, so
 * a running jog stops when the window loses focus. The view model's current command puts a JOGGING
 * pseudo class on the matching button. The manual nest toggle is two-way bound to the view model,
 * arms or disarms the four X/Y buttons, and is cleared by a "scene-clicked" notification for any
 * other control.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.base.application.JogCommand;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.core.ui.utils.PseudoClasses;
import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogPadViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.value.ChangeListener;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.KeyEvent;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.tbee.javafx.scene.layout.MigPane;

/**
 * Displays commands to jog the machine and contains the <em>manual nest</em> control button
 * for positioning the machine.
 *
 * @see JogPadViewModel
 */
public class JogPadView implements FxmlView<JogPadViewModel> {
    /**
     * Supplied by mvvmFX; initialize reads it at once, so it must be set before initialize runs.
     */
    @InjectViewModel
    private JogPadViewModel viewModel;

    @FXML
    private Button buttonJogNegativeX;
    @FXML
    private Button buttonJogNegativeY;
    @FXML
    private Button buttonJogNegativeZ;
    @FXML
    private Button buttonJogPositiveX;
    @FXML
    private Button buttonJogPositiveY;
    @FXML
    private Button buttonJogPositiveZ;
    @FXML
    private MigPane panelJogPad;
    @FXML
    private ToggleButton toggleButtonManualNest;

    private final NotificationCenter notificationCenter;

    /**
     * These are kept in fields so the exact instances added to the window can be removed later; a
     * new lambda would not match in removeEventFilter or removeListener.
     */
    private EventHandler<KeyEvent> keyPressedEventHandler;
    private EventHandler<KeyEvent> keyReleasedEventHandler;
    private ChangeListener<Boolean> focusChangeListener;

    @Inject
    public JogPadView(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    /**
     * The listeners registered here use handler fields that are assigned only by the configure
     * calls at the end. This works because those listeners fire on a later change, not during
     * initialize.
     */
    @FXML
    private void initialize() {
        // sync manual nest function
        toggleButtonManualNest.disableProperty().bind(viewModel.manualNestDisabledProperty());
        // Because the binding is two-way, toggle clicks reach the view model and view-model
        // changes move the toggle. The setSelected(false) in configureObserver also reaches the
        // view model this way.
        toggleButtonManualNest.selectedProperty().bindBidirectional(viewModel.manualNestSelectedProperty());

        // arm/disarm buttons depending on state
        toggleButtonManualNest.selectedProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                armJogButtons();
            } else {
                disarmJogButtons();
            }
        });

        // enable/disable jog pad
        panelJogPad.disableProperty().bind(viewModel.joggingAllowedProperty().not());

        // bind the event handlers to the window
        viewModel.joggingAllowedProperty().addListener((observable, oldValue, newValue) -> {
            // This runs only when joggingAllowed changes, so filters are attached on a change and
            // not at startup. By then the panel must be in a scene with a window, because
            // getScene().getWindow() is not null-checked.
            if (newValue) {
                panelJogPad.getScene().getWindow().addEventFilter(KeyEvent.KEY_PRESSED, keyPressedEventHandler);
                panelJogPad.getScene().getWindow().addEventFilter(KeyEvent.KEY_RELEASED, keyReleasedEventHandler);
                panelJogPad.getScene().getWindow().focusedProperty().addListener(focusChangeListener);
            } else {
                // Removing the same instances that were added keeps at most one copy of each
                // handler on the window.
                panelJogPad.getScene().getWindow().removeEventFilter(KeyEvent.KEY_PRESSED, keyPressedEventHandler);
                panelJogPad.getScene().getWindow().removeEventFilter(KeyEvent.KEY_RELEASED, keyReleasedEventHandler);
                panelJogPad.getScene().getWindow().focusedProperty().removeListener(focusChangeListener);
            }
        });

        configureFocusChangeListener();
        configureButtonHighlight();
        configureKeyEventHandlers();
        configureMouseEvents();
        configureTouchEvents();
        configureObserver();
    }

    /**
     * Apply CSS pseudo class to currently selected jog button.
     */
    private void configureButtonHighlight() {
        // Every button is cleared first, so at most one holds JOGGING after a change.
        Button[] buttons = {buttonJogPositiveX, buttonJogNegativeX, buttonJogPositiveY, buttonJogNegativeY, buttonJogPositiveZ, buttonJogNegativeZ};

        // For example, a command with axis Y and step -2 clears all six and highlights only
        // buttonJogNegativeY. A null command or a step of 0 leaves none highlighted. This also
        // clears the highlight that armJogButtons set for manual nest.
        viewModel.currentCommandProperty().addListener((observable, oldValue, newValue) -> {
            for (Button button : buttons) {
                button.pseudoClassStateChanged(PseudoClasses.JOGGING, false);
            }
            if (newValue != null) {
                if (newValue.getAxis() == Axis.X && newValue.getStep() > 0) {
                    buttonJogPositiveX.pseudoClassStateChanged(PseudoClasses.JOGGING, true);
                } else if (newValue.getAxis() == Axis.X && newValue.getStep() < 0) {
                    buttonJogNegativeX.pseudoClassStateChanged(PseudoClasses.JOGGING, true);
                } else if (newValue.getAxis() == Axis.Y && newValue.getStep() > 0) {
                    buttonJogPositiveY.pseudoClassStateChanged(PseudoClasses.JOGGING, true);
                } else if (newValue.getAxis() == Axis.Y && newValue.getStep() < 0) {
                    buttonJogNegativeY.pseudoClassStateChanged(PseudoClasses.JOGGING, true);
                } else if (newValue.getAxis() == Axis.Z && newValue.getStep() > 0) {
                    buttonJogPositiveZ.pseudoClassStateChanged(PseudoClasses.JOGGING, true);
                } else if (newValue.getAxis() == Axis.Z && newValue.getStep() < 0) {
                    buttonJogNegativeZ.pseudoClassStateChanged(PseudoClasses.JOGGING, true);
                }
            }
        });
    }

    /**
     * Configures focus change event listener to stop jogging when the main window loses focus.
     */
    private void configureFocusChangeListener() {
        focusChangeListener = (observable, oldValue, newValue) -> {
            // A newValue of false means the window lost focus. The key release that would normally
            // stop the jog may then never arrive.
            if (!newValue) {
                // stop jogging if focus is lost
                viewModel.jogStop();
            }
        };
    }

    /**
     * Configures key event handlers for jog commands.
     */
    private void configureKeyEventHandlers() {
        keyPressedEventHandler = event -> {
            // The first matching shortcut wins. Keys that match no shortcut are not consumed and
            // go on to the focused control.
            if (Shortcuts.JOG_NEGATIVE_X.getShortcut().match(event)) {
                jogAndConsumeKeyPressedEvent(Axis.X, -1, event);
            } else if (Shortcuts.JOG_POSITIVE_X.getShortcut().match(event)) {
                jogAndConsumeKeyPressedEvent(Axis.X, 1, event);
            } else if (Shortcuts.JOG_POSITIVE_Y.getShortcut().match(event)) {
                jogAndConsumeKeyPressedEvent(Axis.Y, 1, event);
            } else if (Shortcuts.JOG_NEGATIVE_Y.getShortcut().match(event)) {
                jogAndConsumeKeyPressedEvent(Axis.Y, -1, event);
            } else if (Shortcuts.JOG_POSITIVE_Z.getShortcut().match(event)) {
                jogAndConsumeKeyPressedEvent(Axis.Z, 1, event);
            } else if (Shortcuts.JOG_NEGATIVE_Z.getShortcut().match(event)) {
                jogAndConsumeKeyPressedEvent(Axis.Z, -1, event);
            }
        };

        keyReleasedEventHandler = event -> {
            // A release of any of the six shortcuts stops jogging, whichever key started it.
            // Releases of other keys pass through untouched.
            if (Shortcuts.JOG_NEGATIVE_X.getShortcut().match(event) || Shortcuts.JOG_NEGATIVE_Y.getShortcut().match(event) ||
                    Shortcuts.JOG_NEGATIVE_Z.getShortcut().match(event) || Shortcuts.JOG_POSITIVE_X.getShortcut().match(event) ||
                    Shortcuts.JOG_POSITIVE_Y.getShortcut().match(event) || Shortcuts.JOG_POSITIVE_Z.getShortcut().match(event)) {
                viewModel.jogStop();

                // disarm all buttons
                buttonJogNegativeX.disarm();
                buttonJogNegativeY.disarm();
                buttonJogNegativeZ.disarm();
                buttonJogPositiveX.disarm();
                buttonJogPositiveY.disarm();
                buttonJogPositiveZ.disarm();

                // Consuming in a window event filter keeps the release from reaching controls in
                // the scene.
                event.consume();
            }
        };
    }

    /**
     * Configures mouse events for jog buttons
     */
    private void configureMouseEvents() {
        // isSynthesized is true for mouse events that JavaFX derives from touch input. Skipping
        // them here stops one touch from calling jogStart and jogStop twice, because the touch
        // handlers already make those calls.
        buttonJogPositiveX.setOnMousePressed(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStart(Axis.X, 1);
            }
        });
        buttonJogPositiveX.setOnMouseReleased(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStop();
            }
        });

        buttonJogPositiveY.setOnMousePressed(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStart(Axis.Y, 1);
            }
        });
        buttonJogPositiveY.setOnMouseReleased(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStop();
            }
        });

        buttonJogPositiveZ.setOnMousePressed(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStart(Axis.Z, 1);
            }
        });
        buttonJogPositiveZ.setOnMouseReleased(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStop();
            }
        });


        buttonJogNegativeX.setOnMousePressed(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStart(Axis.X, -1);
            }
        });
        buttonJogNegativeX.setOnMouseReleased(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStop();
            }
        });

        buttonJogNegativeY.setOnMousePressed(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStart(Axis.Y, -1);
            }
        });
        buttonJogNegativeY.setOnMouseReleased(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStop();
            }
        });

        buttonJogNegativeZ.setOnMousePressed(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStart(Axis.Z, -1);
            }
        });
        buttonJogNegativeZ.setOnMouseReleased(event -> {
            if (!event.isSynthesized()) {
                viewModel.jogStop();
            }
        });
    }

    /**
     * Configures touch events for jog buttons
     */
    private void configureTouchEvents() {
        // Touch events are never synthesized from the mouse, so these handlers need no filter.
        buttonJogPositiveX.setOnTouchPressed(event -> viewModel.jogStart(Axis.X, 1));
        buttonJogPositiveX.setOnTouchReleased(event -> viewModel.jogStop());

        buttonJogPositiveY.setOnTouchPressed(event -> viewModel.jogStart(Axis.Y, 1));
        buttonJogPositiveY.setOnTouchReleased(event -> viewModel.jogStop());

        buttonJogPositiveZ.setOnTouchPressed(event -> viewModel.jogStart(Axis.Z, 1));
        buttonJogPositiveZ.setOnTouchReleased(event -> viewModel.jogStop());


        buttonJogNegativeX.setOnTouchPressed(event -> viewModel.jogStart(Axis.X, -1));
        buttonJogNegativeX.setOnTouchReleased(event -> viewModel.jogStop());

        buttonJogNegativeY.setOnTouchPressed(event -> viewModel.jogStart(Axis.Y, -1));
        buttonJogNegativeY.setOnTouchReleased(event -> viewModel.jogStop());

        buttonJogNegativeZ.setOnTouchPressed(event -> viewModel.jogStart(Axis.Z, -1));
        buttonJogNegativeZ.setOnTouchReleased(event -> viewModel.jogStop());
    }

    /**
     * Subscribes to scene clicks so that clicking outside the manual nest controls turns manual
     * nest mode off.
     */
    private void configureObserver() {
        // notification: disable manual nest mode when something other than the X/Y jog buttons or the toggle is clicked
        notificationCenter.subscribe("scene-clicked", (key, payload) -> {
            // payload[0] must be present and non-null, because toString is called on it. The Z
            // buttons are not listed, so a click on either Z button turns manual nest off, while a
            // click on an X/Y button or the toggle keeps it on.
            if (!StringUtils.equalsAny(payload[0].toString(), buttonJogNegativeX.getId(), buttonJogNegativeY.getId(),
                    buttonJogPositiveX.getId(), buttonJogPositiveY.getId(), toggleButtonManualNest.getId())) {
                toggleButtonManualNest.setSelected(false);
            }
        });

    }

    /**
     * Sets pseudo class state and arm jog buttons (manual nest activated)
     */
    private void armJogButtons() {
        // Only the X/Y buttons take part in manual nest mode; the Z buttons are left unchanged.
        buttonJogNegativeX.pseudoClassStateChanged(PseudoClasses.JOGGING, true);
        buttonJogNegativeY.pseudoClassStateChanged(PseudoClasses.JOGGING, true);
        buttonJogPositiveX.pseudoClassStateChanged(PseudoClasses.JOGGING, true);
        buttonJogPositiveY.pseudoClassStateChanged(PseudoClasses.JOGGING, true);

        // arm() puts each button in its pressed-looking armed state without firing it. The buttons
        // stay armed until disarmJogButtons or a jog key release disarms them.
        buttonJogNegativeX.arm();
        buttonJogNegativeY.arm();
        buttonJogPositiveX.arm();
        buttonJogPositiveY.arm();
    }

    /**
     * Sets pseudo class state and disarm jog buttons (manual nest deactivated)
     */
    private void disarmJogButtons() {
        buttonJogNegativeX.pseudoClassStateChanged(PseudoClasses.JOGGING, false);
        buttonJogNegativeY.pseudoClassStateChanged(PseudoClasses.JOGGING, false);
        buttonJogPositiveX.pseudoClassStateChanged(PseudoClasses.JOGGING, false);
        buttonJogPositiveY.pseudoClassStateChanged(PseudoClasses.JOGGING, false);

        buttonJogNegativeX.disarm();
        buttonJogNegativeY.disarm();
        buttonJogPositiveX.disarm();
        buttonJogPositiveY.disarm();
    }

    /**
     * Starts jog command and calls <code>consume()</code> on the key press event.
     *
     * @param axis     jog direction
     * @param step     jog step direction
     * @param keyEvent current key press event
     */
    private void jogAndConsumeKeyPressedEvent(Axis axis, int step, KeyEvent keyEvent) {
        // jogStart runs before consume, so the jog starts even if consuming affects nothing else.
        viewModel.jogStart(axis, step);
        keyEvent.consume();
    }
}
