/*
 * Turns jog pad button presses, touches and arrow or page keys into jog commands on the view
 * model, and shows a warning popup when the view model reports that soft limits were reached. A
 * press starts a continuous or a step jog, depending on the view model's mode, but only if no jog
 * is already running. A release stops the jog only when its direction matches the current jog
 * direction. Keys follow the same rules through keyDirections and are caught by filters on the
 * window once the pad sits in a scene. The grid is disabled while jogging is not allowed, and each
 * button is marked SELECTED while its direction is the current one.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import com.brivotia.cnc.cutcontrol.viewmodel.right.JogPadViewModel;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.ui.controls.JogPadButton;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.ui.util.CommonPseudoClasses;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;

import javax.inject.Inject;

public class JogPadView implements FxmlView<JogPadViewModel> {
    @InjectViewModel
    public JogPadViewModel viewModel;

    @InjectResourceBundle
    public ResourceBundle resources;

    @FXML
    GridPane root;

    @FXML
    JogPadButton buttonNegativeX;
    @FXML
    JogPadButton buttonPositiveX;

    @FXML
    JogPadButton buttonNegativeY;
    @FXML
    JogPadButton buttonPositiveY;

    @FXML
    JogPadButton buttonNegativeZ;
    @FXML
    JogPadButton buttonPositiveZ;

    /**
     * Maps keys to jog directions: left and right arrows map to LEFT and RIGHT, up and down arrows
     * to FORWARD and BACKWARD, and page up and down to UP and DOWN. Keys not in this map are left
     * unconsumed and pass on as normal.
     */
    private final Map<KeyCode, Direction> keyDirections = new HashMap<>();

    private final PopupManager popupManager;

    @Inject
    public JogPadView(PopupManager popupManager) {
        this.popupManager = popupManager;

        keyDirections.put(KeyCode.LEFT, Direction.LEFT);
        keyDirections.put(KeyCode.RIGHT, Direction.RIGHT);
        keyDirections.put(KeyCode.UP, Direction.FORWARD);
        keyDirections.put(KeyCode.DOWN, Direction.BACKWARD);
        keyDirections.put(KeyCode.PAGE_UP, Direction.UP);
        keyDirections.put(KeyCode.PAGE_DOWN, Direction.DOWN);
    }

    @FXML
    public void initialize() {
        // Disabling the root blocks input to all six buttons at once whenever jogging is not
        // allowed.
        this.root.disableProperty().bind(viewModel.joggingAllowedProperty().not());

        initButton(buttonPositiveX);
        initButton(buttonNegativeX);

        initButton(buttonPositiveY);
        initButton(buttonNegativeY);

        initButton(buttonPositiveZ);
        initButton(buttonNegativeZ);

        initListeners();
    }

    private void initButton(JogPadButton button) {
        button.setOnMousePressed(e -> {
            // Mouse events synthesized from touch are skipped, so one touch does not reach both
            // the touch handler and this one and send a second jog command.
            if (!e.isSynthesized()) {
                onJogButtonPressed(button);
            }
        });

        button.setOnMouseReleased(e -> {
            if (!e.isSynthesized()) {
                onJogButtonReleased(button);
            }
        });

        button.setOnTouchPressed(e -> onJogButtonPressed(button));
        button.setOnTouchReleased(e -> onJogButtonReleased(button));

        // Each button watches the current direction on its own and compares by identity, so any
        // button whose direction equals it gets the SELECTED pseudo-class and all others lose it.
        EasyBind.subscribe(viewModel.currentJogDirectionProperty(), dir -> {
            button.pseudoClassStateChanged(CommonPseudoClasses.SELECTED, dir == button.getDirection());
        });
    }

    private void onJogButtonPressed(JogPadButton button) {
        // Presses while a jog runs are ignored, so holding one button and pressing another does
        // not start a second jog.
        if (!viewModel.isJogging()) {
            if (viewModel.isContinuous()) {
                viewModel.continuousJog(button.getDirection());
            } else {
                viewModel.stepJog(button.getDirection());
            }
        }
    }

    private void onJogButtonReleased(JogPadButton button) {
        // Only releasing the button of the running jog stops it; a continuous jog is cancelled,
        // while a step jog is ended through releaseStepJog.
        if (viewModel.getCurrentJogDirection() == button.getDirection()) {
            if (viewModel.isContinuous()) {
                viewModel.cancelJog();
            } else {
                viewModel.releaseStepJog();
            }
        }
    }

    private void onKeyPressed(KeyEvent e) {
        if (keyDirections.containsKey(e.getCode())) {
            Direction direction = keyDirections.get(e.getCode());
            // Same rule as for a button press: a key only starts a jog when none is running.
            if (!viewModel.isJogging()) {
                if (viewModel.isContinuous()) {
                    viewModel.continuousJog(direction);
                } else {
                    viewModel.stepJog(direction);
                }
            }

            // Mapped keys are consumed even when ignored, so they are not also handled by other
            // controls in the window.
            e.consume();
        }
    }

    private void onKeyReleased(KeyEvent e) {
        if (keyDirections.containsKey(e.getCode())) {
            // The released key must map to the current jog direction, just as for button release.
            if (viewModel.getCurrentJogDirection() == keyDirections.get(e.getCode())) {
                if (viewModel.isContinuous()) {
                    viewModel.cancelJog();
                } else {
                    viewModel.releaseStepJog();
                }
            }

            e.consume();
        }
    }

    private void initListeners() {
        // The scene and window do not exist yet during initialize, so the filters are added only
        // once the button is in a scene and that scene has a window.
        EasyBind.subscribe(buttonNegativeX.sceneProperty(), scene -> {
            if (scene != null) {
                // We pick up all key inputs in this view, so grab the window for it
                EasyBind.subscribe(scene.windowProperty(), window -> {
                    if (window != null) {
                        // Filters on the window run before the focused control sees the key, so
                        // keyboard jogging works wherever focus is in that window.
                        window.addEventFilter(KeyEvent.KEY_PRESSED, this::onKeyPressed);
                        window.addEventFilter(KeyEvent.KEY_RELEASED, this::onKeyReleased);
                    }
                });
            }
        });

        // The handler runs on the FX thread because building and showing the popup touches JavaFX
        // nodes.
        viewModel.onSoftLimitsReached().subscribeFXThread(e -> showSoftLimitsPopUp());
    }

    private void showSoftLimitsPopUp() {
        // Warning dialog with a localized title, markdown content loaded from the classpath and a
        // single close button.
        var popup = new MarkdownDialogBuilder()
            .withDialogType(DialogType.WARNING)
            .withTitle(resources.getString("Popup.SoftLimitsReached.Title"))
            .withContent(this.getClass().getResource("/markdown/machine/soft_limits_reached.md"))
            .withDefaultButton(resources.getString("Popup.Button.Close"))
            .build();

        popupManager.showPopup(popup);
    }
}
