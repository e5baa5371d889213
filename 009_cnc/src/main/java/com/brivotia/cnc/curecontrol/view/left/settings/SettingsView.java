/*
 * Binds the machine settings screen to its view model. Three combo boxes for on-screen keyboard
 * mode, fan level and temperature unit get fixed choices, localized cells and bidirectional
 * bindings, and each one saves through the view model when its value changes. The controller
 * settings panel is enabled only while machine settings are allowed. The stay-warm and
 * direct-input fields show view model values and pass edits back to it. Save, reload and
 * direct-input actions go straight to the view model. A machine reset is confirmed first and shows
 * a loading popup through a callback; the view model's EEPROM reset success event closes that
 * popup and reports the reset.
 */
package com.brivotia.cnc.curecontrol.view.left.settings;

import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.controls.DecimalTextField;
import com.brivotia.cnc.curecontrol.controls.MeasurementTextField;
import com.brivotia.cnc.curecontrol.core.FanLevel;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.curecontrol.util.FxUtil;
import com.brivotia.cnc.curecontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.cell.ComboBoxListCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

/**
 * Handles machine settings
 */
public class SettingsView implements FxmlView<SettingsViewModel> {

    @InjectViewModel
    SettingsViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    Pane root;

    @FXML
    ComboBox<VirtualInputManager.Mode> cbOSKMode;

    @FXML
    ComboBox<FanLevel> cbFanSpeed;

    @FXML
    ComboBox<TemperatureUnit> cbTemperatureUnit;

    @FXML
    VBox panelControllerSettings;

    @FXML
    MeasurementTextField tfStayWarmTime;

    @FXML
    DecimalTextField tfDirectInputId;

    @FXML
    DecimalTextField tfDirectInputValue;

    @FXML
    Button buttonDirectInput;

    @FXML
    Parent popupResettingMachine;

    @FXML
    HBox updateSoftwarePanel;

    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    /**
     * Loading popup shown during a machine reset. It is assigned inside the callback passed to
     * resetMachineSettings and closed by closeLoadingPopup, and it is null until a reset starts.
     */
    private Popup loadingPopup;

    @Inject
    public SettingsView(PopupManager popupManager,
                        NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {
        // The software update panel is visible only when CureControl.isPi() returns true.
        updateSoftwarePanel.setVisible(CureControl.isPi());

        cbOSKMode.setCellFactory(list -> new VirtualInputModeCell());
        // Only ALWAYS and NEVER are offered in the list. A bound value outside the items is still
        // displayed through the button cell.
        cbOSKMode.getItems().addAll(
                VirtualInputManager.Mode.ALWAYS,
                VirtualInputManager.Mode.NEVER);

        // The cell factory only affects the drop-down list. The button cell is set separately so
        // the closed combo box also shows the localized text.
        cbOSKMode.setButtonCell(new VirtualInputModeCell());
        cbOSKMode.valueProperty().bindBidirectional(viewModel.virtualInputModeProperty());
        // The listener is added after the bidirectional bind, so the value first copied from the
        // view model does not trigger a save. Comparing references is enough because the values
        // are enum constants.
        cbOSKMode.valueProperty().addListener((observable, oldValue, newValue) -> {
            if(oldValue != newValue) {
                viewModel.saveLocalSettings();
            }
        });

        cbFanSpeed.setCellFactory(list -> new FanSpeedCell());
        cbFanSpeed.getItems().addAll(
                FanLevel.LOW,
                FanLevel.MEDIUM,
                FanLevel.HIGH);
        cbFanSpeed.setButtonCell(new FanSpeedCell());
        cbFanSpeed.valueProperty().bindBidirectional(viewModel.fanSpeedProperty());
        cbFanSpeed.valueProperty().addListener((observable, oldValue, newValue) -> {
            // The extra oldValue != null check skips a change away from null. When the fan level
            // is first filled in, it is therefore not written back as a new setting.
            if(oldValue != newValue && oldValue != null) {
                viewModel.saveFanLevelSetting(newValue);
            }
        });

        cbTemperatureUnit.setCellFactory(list -> new TemperatureUnitCell());
        cbTemperatureUnit.getItems().addAll(
                TemperatureUnit.CELSIUS,
                TemperatureUnit.FAHRENHEIT);
        cbTemperatureUnit.setButtonCell(new TemperatureUnitCell());
        cbTemperatureUnit.valueProperty().bindBidirectional(viewModel.temperatureUnitProperty());
        cbTemperatureUnit.valueProperty().addListener((observable, oldValue, newValue) -> {
            // Unlike the fan listener, this one also saves a change from null to a unit.
            if(oldValue != newValue) {
                viewModel.saveTemperatureUnit(newValue);
            }
        });

        // Bound to the negation, so the whole controller panel is disabled whenever
        // machineSettingsAllowed is false.
        panelControllerSettings.disableProperty().bind(viewModel.machineSettingsAllowedProperty().not());

        tfStayWarmTime.valueProperty().bind(viewModel.starWarmMinutesProperty());
        // The edit goes through ClampAndSetValueListener with the view model's stay-warm limits.
        // saveStayWarmMinutes then receives it via intValue(), so a Double of 12.7 arrives as 12.
        tfStayWarmTime.setValueListener(new ClampAndSetValueListener(viewModel.stayWarmMinutesLimits(),
                minutes -> viewModel.saveStayWarmMinutes(minutes.intValue())));

        tfDirectInputId.valueProperty().bind(viewModel.directInputIdProperty());
        tfDirectInputId.setValueListener(id -> viewModel.setDirectInputId(id.intValue()));
        // When the id is -1, the field shows its override text instead of the number.
        tfDirectInputId.showOverrideTextProperty().bind(viewModel.directInputIdProperty().isEqualTo(-1));

        tfDirectInputValue.valueProperty().bind(viewModel.directInputValueProperty());
        // EasyBind.map turns the value into a boolean through FxUtil::isNan, so a NaN value
        // switches the field to its override text.
        tfDirectInputValue.showOverrideTextProperty().bind(EasyBind.map(viewModel.directInputValueProperty(), FxUtil::isNan));
        // The value is passed on as it is, whereas the id above is converted with intValue().
        tfDirectInputValue.setValueListener(value -> viewModel.setDirectInputValue(value));

        // This event is the only trigger that closes the loading popup and shows the reset
        // message.
        viewModel.onMachineEepromResetSuccessEvent().subscribeFXThread(this::closeLoadingPopup);
    }

    // Private methods
    private void closeLoadingPopup(Void unused) {
        // The popup is skipped if it is null or already closed. The reset message below is shown
        // either way.
        if(loadingPopup != null && loadingPopup.isShowing())
            loadingPopup.close();
        showSettingsResetPopup();
    }

    /**
     * Used as the completion callback for both saving machine settings and direct input. Whether
     * and when it runs is decided by the view model.
     */
    private void showSettingsUpdatedPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.INFORMATION)
                .withTitle(resources.getString("Popup.SettingsUpdated.Title"))
                .withContent(this.getClass().getResource("/markdown/machine/settings_updated.md"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(400)
                .build());
    }

    // Events
    @FXML
    public void resetApplicationSettings() {
        viewModel.resetApplicationSettings();
    }

    @FXML
    public void resetMachineSettings() {
        showSettingsResetConfirmationPopup();
    }

    @FXML
    public void saveMachineSettings() {
        // Moves focus to the root pane, off any text field being edited, before the view model
        // saves.
        root.requestFocus();
        viewModel.saveMachineSettings(this::showSettingsUpdatedPopup);
    }

    @FXML
    public void reloadMachineSettings() {
        root.requestFocus();
        viewModel.reloadMachineSettings();
    }

    private void showSettingsResetConfirmationPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.SettingsResetMachineConfirmation.Title"))
                .withContent(this.getClass().getResource("/markdown/machine/reset_controller_confirmation.md"))
                .withDefaultButton(resources.getString("Popup.Button.Yes"), () ->
                        viewModel.resetMachineSettings(() ->
                                loadingPopup = popupManager.showPopup(new CustomPopup(popupResettingMachine, false))))
                .withButton(resources.getString("Popup.Button.No"))
                .withWidth(400)
                .build());
    }

    private void showSettingsResetPopup() {
        // Reached only from closeLoadingPopup after the reset success event, and offers just an Ok
        // button.
        popupManager.showPopup(new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle(resources.getString("Popup.SettingsResetMachineConfirmation.Title"))
                .withContent(this.getClass().getResource("/markdown/machine/settings_reset.md"))
                .withButton(resources.getString("Popup.Button.Ok"))
                .withWidth(400)
                .build());
    }

    @FXML
    public void directInput() {
        // Focus moves off the direct-input fields before their values are applied, as in
        // saveMachineSettings.
        root.requestFocus();
        viewModel.setSettingsFromDirectInput(this::showSettingsUpdatedPopup);
    }

    // Controls config
    private class VirtualInputModeCell extends ComboBoxListCell<VirtualInputManager.Mode> {
        @Override
        public void updateItem(VirtualInputManager.Mode item, boolean empty) {
            super.updateItem(item, empty);

            // Empty cells and null items get empty text so that reused cells do not keep an old
            // label.
            if (empty || item == null) {
                setText("");
            }
            else {
                // A switch expression over an enum must cover every constant, so a new Mode
                // constant needs its own case here before this compiles.
                String localizedMode = switch (item) {
                    case NEVER -> resources.getString("SettingsView.OSK.Off");
                    case ON_TOUCH -> resources.getString("SettingsView.OSK.TouchOnly");
                    case ALWAYS -> resources.getString("SettingsView.OSK.AlwaysOn");
                };
                setText(localizedMode);
            }
        }
    }

    private class FanSpeedCell extends ComboBoxListCell<FanLevel> {
        @Override
        public void updateItem(FanLevel item, boolean empty) {
            super.updateItem(item, empty);

            if (empty || item == null) {
                setText("");
            }
            else {
                // Each fan level maps to its own resource key; a new FanLevel constant needs a
                // case here.
                String localizedLevel = switch (item) {
                    case LOW -> resources.getString("SettingsView.FanSpeed.Low");
                    case MEDIUM -> resources.getString("SettingsView.FanSpeed.Medium");
                    case HIGH -> resources.getString("SettingsView.FanSpeed.High");
                };
                setText(localizedLevel);
            }
        }
    }

    private class TemperatureUnitCell extends ComboBoxListCell<TemperatureUnit> {
        @Override
        public void updateItem(TemperatureUnit item, boolean empty) {
            super.updateItem(item, empty);

            if (empty || item == null) {
                setText("");
            }
            else {
                // CELSIUS is shown with the Metric resource text and FAHRENHEIT with the Imperial
                // text.
                String localizedMode = switch (item) {
                    case CELSIUS -> resources.getString("SettingsView.TemperatureUnit.Metric");
                    case FAHRENHEIT -> resources.getString("SettingsView.TemperatureUnit.Imperial");
                };
                setText(localizedMode);
            }
        }
    }
}
