/*
 * Jog mode selector: a toggle group of one continuous button and four step buttons decides whether
 * jogging is continuous and which step the view model uses. The step buttons take their values
 * from the view model's step preset and their unit from its current unit. The selected toggle's
 * value is fed back as the jog step. A keyboard shortcut can flip the mode unless focus is
 * reserved through notifications, and a gamepad notification can set it.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.ui.controls.JogButton;
import com.brivotia.cnc.core.ui.utils.Shortcuts;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogModeViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyEvent;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class JogModeView implements FxmlView<JogModeViewModel> {

    @InjectViewModel
    private JogModeViewModel viewModel;
    @FXML private MigPane panelJogMode;
    @FXML private JogButton buttonJogModeContinuous;
    @FXML private JogButton buttonJogMode1;
    @FXML private JogButton buttonJogMode2;
    @FXML private JogButton buttonJogMode3;
    @FXML private JogButton buttonJogMode4;
    @FXML private ToggleGroup toggleGroupJogMode;
    private final NotificationCenter notificationCenter;
    /**
     * Set by the reserve-focus notification and cleared by free-focus. While it is true, the
     * keyboard toggle is ignored.
     */
    private boolean focusReserved;

    @Inject
    public JogModeView(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    @FXML
    private void initialize() {
        initComponents();
        initBindings();
        initNotifications();
        initShortcuts();
    }

    private void initComponents() {
        // Selecting continuous before the bindings are made means jogging starts in continuous
        // mode.
        toggleGroupJogMode.selectToggle(buttonJogModeContinuous);
    }

    private void initBindings() {
        panelJogMode.disableProperty().bind(viewModel.panelDisabledProperty());

        buttonJogMode1.displayUnitProperty().bind(viewModel.currentUnitProperty());
        buttonJogMode2.displayUnitProperty().bind(viewModel.currentUnitProperty());
        buttonJogMode3.displayUnitProperty().bind(viewModel.currentUnitProperty());
        buttonJogMode4.displayUnitProperty().bind(viewModel.currentUnitProperty());

        // The continuous button gets a fixed value because no preset feeds it. The jog step reads
        // this value while continuous is selected.
        buttonJogModeContinuous.setValue(new PresetUnitValue(1.0, 1.0));
        // Each step button reads one preset entry, indices 0 to 3, and updates whenever the preset
        // changes. The preset must therefore supply all four entries.
        buttonJogMode1.valueProperty().bind(EasyBind.map(viewModel.jogStepPresetProperty(), preset -> preset.get(0)));
        buttonJogMode2.valueProperty().bind(EasyBind.map(viewModel.jogStepPresetProperty(), preset -> preset.get(1)));
        buttonJogMode3.valueProperty().bind(EasyBind.map(viewModel.jogStepPresetProperty(), preset -> preset.get(2)));
        buttonJogMode4.valueProperty().bind(EasyBind.map(viewModel.jogStepPresetProperty(), preset -> preset.get(3)));

        // Follows the selected toggle's own value property, so a preset change updates the jog
        // step without reselecting. Every toggle in the group must be a JogButton for the cast to
        // succeed.
        viewModel.jogStepProperty().bind(EasyBind.select(toggleGroupJogMode.selectedToggleProperty()).selectObject(toggle -> ((JogButton) toggle).valueProperty()));
        viewModel.continuousJogProperty().bind(toggleGroupJogMode.selectedToggleProperty().isEqualTo(buttonJogModeContinuous));
    }

    private void initNotifications() {
        notificationCenter.subscribe("free-focus", (key, payload) -> focusReserved = false);
        notificationCenter.subscribe("reserve-focus", (key, payload) -> focusReserved = true);
        notificationCenter.subscribe("gamepad-set-jog-mode", (key, payload) -> {
            // The payload's first element is a Boolean that says whether continuous mode is
            // wanted, and the mode is toggled only on a mismatch. Example: true while step 1 is
            // selected gives true != false, so continuous is fired. true while continuous is
            // already selected does nothing.
            if((Boolean) payload[0] != buttonJogModeContinuous.isSelected()) {
                toggleJogMode();
            }
        });
    }

    private void initShortcuts() {
        // The key handler is added to the scene rather than the panel, so the shortcut works
        // whichever node has focus. A handler is added each time the panel enters a scene.
        panelJogMode.sceneProperty().addListener((observable, oldScene, newScene) -> {
            newScene.addEventHandler(KeyEvent.KEY_RELEASED, event -> {
                if(!focusReserved && Shortcuts.TOGGLE_NUDGE_JOG.getShortcut().match(event)) {
                    toggleJogMode();
                    // The event is consumed so it goes no further once handled.
                    event.consume();
                }
            });
        });
    }

    /**
     * Switches between continuous and the first step button. From any step button it returns to
     * continuous, so returning from continuous always lands on the first step, not on a step
     * chosen earlier.
     */
    private void toggleJogMode() {
        if(buttonJogModeContinuous.isSelected()) {
            buttonJogMode1.fire();
        } else {
            buttonJogModeContinuous.fire();
        }
    }
}
