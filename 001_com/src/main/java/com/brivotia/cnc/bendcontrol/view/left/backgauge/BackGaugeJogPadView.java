/*
 * Turns presses of four on-screen jog buttons and mapped keys into backgauge jog commands. A press
 * starts a jog only when none is running, continuous or single-step according to the view model's
 * mode. A release stops the jog only if its direction is the one currently jogging, so releasing
 * another key or button leaves the active jog alone. Mouse, touch and keyboard share this logic,
 * and the key handlers are window-wide filters. Each button's SELECTED look follows the view
 * model's current jog direction.
 */
package com.brivotia.cnc.bendcontrol.view.left.backgauge;

import com.brivotia.cnc.ui.controls.JogPadButton;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge.BackGaugeJogPadViewModel;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.HashMap;
import java.util.Map;

import javafx.fxml.FXML;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;

import javax.inject.Inject;

public class BackGaugeJogPadView implements FxmlView<BackGaugeJogPadViewModel> {
    @InjectViewModel
    BackGaugeJogPadViewModel viewModel;

    @FXML GridPane root;
    @FXML JogPadButton buttonNegativeX, buttonPositiveX, buttonNegativeR, buttonPositiveR;

    /**
     * Maps six keys to directions; keys not in the map pass through unconsumed. Buttons carry
     * their own direction through getDirection.
     */
    private final Map<KeyCode, Direction> keyDirections = new HashMap<>();

    @Inject
    public BackGaugeJogPadView() {
        keyDirections.put(KeyCode.LEFT, Direction.LEFT);
        keyDirections.put(KeyCode.RIGHT, Direction.RIGHT);
        keyDirections.put(KeyCode.UP, Direction.FORWARD);
        keyDirections.put(KeyCode.DOWN, Direction.BACKWARD);
        keyDirections.put(KeyCode.PAGE_UP, Direction.UP);
        keyDirections.put(KeyCode.PAGE_DOWN, Direction.DOWN);
    }

    @FXML
    public void initialize() {
        initButton(buttonPositiveX);
        initButton(buttonNegativeX);
        initButton(buttonPositiveR);
        initButton(buttonNegativeR);
        // Disabling the pad blocks the buttons only. The window key filters still reach the view
        // model.
        root.disableProperty().bind(viewModel.joggingAllowedProperty().not());
        initListeners();
    }

    private void initButton(JogPadButton button) {
        // Synthesized mouse events come from touch. Skipping them stops one touch from counting as
        // a press twice, since the touch handler already ran.
        button.setOnMousePressed(e -> {
            if (!e.isSynthesized()) onJogButtonPressed(button);
        });
        button.setOnMouseReleased(e -> {
            if (!e.isSynthesized()) onJogButtonReleased(button);
        });
        button.setOnTouchPressed(e -> onJogButtonPressed(button));
        button.setOnTouchReleased(e -> onJogButtonReleased(button));
        // Each button subscribes on its own. The pseudo-class is on only for the button whose
        // direction matches, so a null direction clears it on all buttons.
        EasyBind.subscribe(viewModel.currentJogDirectionProperty(),
                direction -> button.pseudoClassStateChanged(BendControlPseudoClasses.SELECTED, direction == button.getDirection()));
    }

    private void onJogButtonPressed(JogPadButton button) {
        if (!viewModel.isJogging()) {
            if (viewModel.isContinuous()) {
                viewModel.continuousJog(button.getDirection());
            } else {
                viewModel.stepJog(button.getDirection());
            }
        }
    }
    /**
     * Compares against the current direction so that releasing one button cannot stop a jog
     * started by another.
     */
    private void onJogButtonReleased(JogPadButton button) {
        if (viewModel.getCurrentJogDirection() == button.getDirection()) {
            if (viewModel.isContinuous()) {
                viewModel.cancelJog();
            } else {
                viewModel.releaseStepJog();
            }
        }
    }

    private void onKeyPressed(KeyEvent event) {
        if (keyDirections.containsKey(event.getCode())) {
            Direction direction = keyDirections.get(event.getCode());
            if (!viewModel.isJogging()) {
                if (viewModel.isContinuous()) {
                    viewModel.continuousJog(direction);
                } else {
                    viewModel.stepJog(direction);
                }
            }
            // Mapped keys are consumed even when no jog starts, so arrow and page keys do not also
            // move focus or scroll.
            event.consume();
        }
    }


    private void onKeyReleased(KeyEvent event) {
        if (keyDirections.containsKey(event.getCode())) {
            // A release stops a jog only when its key maps to the direction currently jogging.
            if (viewModel.getCurrentJogDirection() == keyDirections.get(event.getCode())) {
                if (viewModel.isContinuous()) {
                    viewModel.cancelJog();
                } else {
                    viewModel.releaseStepJog();
                }
            }
            event.consume();
        }
    }

    /**
     * Filters are added once the button has a scene and that scene has a window. They run before
     * any node's handlers, so jogging keys work wherever focus is.
     */
    private void initListeners() {
        EasyBind.subscribe(buttonNegativeX.sceneProperty(), scene -> {
            if (scene != null) {
                EasyBind.subscribe(scene.windowProperty(), window -> {
                    if (window != null) {
                        window.addEventFilter(KeyEvent.KEY_PRESSED, this::onKeyPressed);
                        window.addEventFilter(KeyEvent.KEY_RELEASED, this::onKeyReleased);
                    }
                });
            }
        });
    }

}
