package com.brivotia.cnc.machines.firecontrol.view.main;

import com.brivotia.cnc.core.base.units.PresetUnitValue;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.core.base.units.ValuePreset;
import com.brivotia.cnc.core.ui.controls.JogButton;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.JogSpeedViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.control.ToggleGroup;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * Displays jog speed controls to select the desired jog speed. It displays the speed preset and additionally adjusts
 * the maximum speed value dynamically depending on the jog speed limit.
 *
 * @see JogSpeedViewModel
 */
public class JogSpeedView implements FxmlView<JogSpeedViewModel> {
    @InjectViewModel
    private JogSpeedViewModel viewModel;

    @FXML
    private JogButton buttonJogSpeed1;
    @FXML
    private JogButton buttonJogSpeed2;
    @FXML
    private JogButton buttonJogSpeed3;
    @FXML
    private JogButton buttonJogSpeed4;
    @FXML
    private JogButton buttonJogSpeed5;
    @FXML
    private MigPane panelJogSpeed;
    @FXML
    private ToggleGroup toggleGroupJogSpeed;

    private final NotificationCenter notificationCenter;

    @Inject
    public JogSpeedView(NotificationCenter notificationCenter) {
        this.notificationCenter = notificationCenter;
    }

    @FXML
    private void initialize() {
        initBindings();
        // Selected after the bindings exist, so the jog speed starts at the top button, whose
        // value follows the jog speed limit.
        toggleGroupJogSpeed.selectToggle(buttonJogSpeed5);

        initGamepadNotifications();
    }

    private void initBindings() {
        panelJogSpeed.disableProperty().bind(viewModel.panelDisabledProperty());

        // sync display unit
        buttonJogSpeed1.displayUnitProperty().bind(viewModel.currentUnitProperty());
        buttonJogSpeed2.displayUnitProperty().bind(viewModel.currentUnitProperty());
        buttonJogSpeed3.displayUnitProperty().bind(viewModel.currentUnitProperty());
        buttonJogSpeed4.displayUnitProperty().bind(viewModel.currentUnitProperty());
        buttonJogSpeed5.displayUnitProperty().bind(viewModel.currentUnitProperty());

        // adjust values to preset
        buttonJogSpeed1.valueProperty().bind(EasyBind.map(viewModel.jogSpeedPresetProperty(), preset -> preset.get(0)));
        buttonJogSpeed2.valueProperty().bind(EasyBind.map(viewModel.jogSpeedPresetProperty(), preset -> preset.get(1)));
        buttonJogSpeed3.valueProperty().bind(EasyBind.map(viewModel.jogSpeedPresetProperty(), preset -> preset.get(2)));
        buttonJogSpeed4.valueProperty().bind(EasyBind.map(viewModel.jogSpeedPresetProperty(), preset -> preset.get(3)));
        // adjust maximum speed value dynamically to match the jog speed limit
        buttonJogSpeed5.valueProperty().bind(EasyBind.combine(viewModel.jogSpeedPresetProperty(),
                viewModel.jogSpeedLimitProperty(), this::maxJogSpeed
        ));

        // Every toggle in the group must be a JogButton, or the cast fails. The jog speed follows
        // both a change of selection and a change in the selected button's value.
        viewModel.jogSpeedProperty().bind(EasyBind.select(toggleGroupJogSpeed.selectedToggleProperty()).selectObject(toggle -> ((JogButton) toggle).valueProperty()));
    }

    private void initGamepadNotifications() {
        final JogButton[] jogButtons = new JogButton[]{buttonJogSpeed1, buttonJogSpeed2, buttonJogSpeed3, buttonJogSpeed4, buttonJogSpeed5};
        notificationCenter.subscribe("gamepad-set-speed-index", (key, payload) -> {
            // The first payload value must be an Integer. Indices outside 0 to 4 are ignored, and
            // 4 selects the top speed.
            int index = (int) payload[0];
            if (index >= 0 && index < jogButtons.length) {
                toggleGroupJogSpeed.selectToggle(jogButtons[index]);
            }
        });
    }

    /**
     * Maps maximum UI speed value to the jog speed limit, but never below 300.
     *
     * @param preset current speed preset
     * @param limit  jog speed limit
     * @return maximum speed value
     */
    private UnitValue maxJogSpeed(ValuePreset preset, UnitValue limit) {
        // Example: last preset 600, limit 450 gives 450 and PresetUnitValue(11250, 450). Last
        // preset 200, limit 500 gives 200, raised to 300, so the result is (7500, 300).
        double max = Math.max(300.0, Math.min(preset.getLast().toInches(), limit.toInches()));
        return new PresetUnitValue(max * 25, max);
    }
}
