/*
 * Drives the settings panel: initialize wires each FXML control to a SettingsViewModel property,
 * so values flow from the view model into the fields and user edits go back through listeners that
 * write the view model. User settings and the on-screen keyboard mode are saved on every change,
 * while the frame deflection toggle and the ram-to-table opening wait for the Save button and can
 * be reverted with Cancel. Confirmation and result dialogs go through PopupManager, and the info
 * icons publish an InfoView notification through NotificationCenter. The FXML controls and the
 * view model must be injected before initialize runs.
 */
package com.brivotia.cnc.bendcontrol.view.left.settings;

import com.brivotia.cnc.bendcontrol.controls.DecimalTextField;
import com.brivotia.cnc.bendcontrol.controls.MeasurementTextField;
import com.brivotia.cnc.bendcontrol.external.ClampAndSetValueListener;
import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.brivotia.cnc.bendcontrol.util.ui.BendControlPseudoClasses;
import com.brivotia.cnc.bendcontrol.view.popup.InfoView;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.cell.ComboBoxListCell;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class SettingsView implements FxmlView<SettingsViewModel> {

    @InjectViewModel
    SettingsViewModel viewModel;

    @InjectResourceBundle
    ResourceBundle resources;

    @FXML
    HBox root;
    @FXML
    MeasurementTextField tfMaterialClampRate;
    @FXML
    MeasurementTextField tfAutoClampToBendDwell;
    @FXML
    MeasurementTextField tfBackGaugeBumpOffDistance;
    @FXML
    MeasurementTextField tfBackGaugeRetractBetweenBends;
    @FXML
    ComboBox<VirtualInputManager.Mode> cbOSKMode;
    @FXML
    VBox panelControllerSettings;
    @FXML
    DecimalTextField tfDirectInputId;
    @FXML
    DecimalTextField tfDirectInputValue;
    @FXML
    Button buttonDirectInput;
    @FXML
    Toggle toggleFrameDeflectionCompensation;
    @FXML
    MeasurementTextField tfMachineRamToTableOpening;
    @FXML
    Button buttonSave;
    @FXML
    Button buttonCancel;

    /**
     * Only these two arrive through the constructor; the FXML fields, view model and resource
     * bundle are injected afterwards, so they are still null inside the constructor.
     */
    private final PopupManager popupManager;
    private final NotificationCenter notificationCenter;

    @Inject
    public SettingsView(PopupManager popupManager, NotificationCenter notificationCenter) {
        this.popupManager = popupManager;
        this.notificationCenter = notificationCenter;
    }

    @FXML
    public void initialize() {

        // The same cell class renders both the drop-down list and the button cell, so the closed
        // box shows the same localized text as the open list.
        cbOSKMode.setCellFactory(list -> new VirtualInputModeCell());
        cbOSKMode.getItems().addAll(VirtualInputManager.Mode.values());
        cbOSKMode.setButtonCell(new VirtualInputModeCell());
        // Binding both ways first copies the view model's current mode into the box; the save
        // listener is added only afterwards, so this initial sync does not save anything.
        cbOSKMode.valueProperty().bindBidirectional(viewModel.virtualInputModeProperty());
        cbOSKMode.valueProperty().addListener((observable, oldValue, newValue) -> {
            if (oldValue != newValue) {
                viewModel.saveLocalSettings();
            }
        });

        // The field's value is bound one way, so the field cannot set it itself; the listener
        // writes the view model property instead, the binding carries the value back to the field,
        // and user settings are saved at once. The range given here is 0 to 100.
        tfMaterialClampRate.valueProperty().bind(viewModel.materialClampRatePercentageProperty());
        tfMaterialClampRate.setValueListener(new ClampAndSetValueListener(new SimpleValueRange(0d, 100d),
            value -> {
                viewModel.materialClampRatePercentageProperty().set(value);
                viewModel.saveUserSettings();
            }));

        tfAutoClampToBendDwell.valueProperty().bind(viewModel.autoClampBendDwellSecProperty());
        // Same pattern as the clamp rate, but the range comes from the view model instead of being
        // fixed here.
        tfAutoClampToBendDwell.setValueListener(
            new ClampAndSetValueListener(viewModel.automaticClampToBendDwellLimits(),
                value -> {
                    viewModel.autoClampBendDwellSecProperty().set(value);
                    viewModel.saveUserSettings();
                }));

        tfBackGaugeBumpOffDistance.valueProperty().bind(viewModel.backGaugeBumpOffDistanceProperty());
        tfBackGaugeBumpOffDistance.setValueListener(
            new ClampAndSetValueListener(viewModel.backgaugeBumpOffDistanceLimits(),
                value -> {
                    viewModel.backGaugeBumpOffDistanceProperty().set(value);
                    viewModel.saveUserSettings();
                }));

        tfBackGaugeRetractBetweenBends.valueProperty().bind(viewModel.backGaugeRetractBetweenBendsProperty());
        tfBackGaugeRetractBetweenBends.setValueListener(
            new ClampAndSetValueListener(viewModel.backgaugeRetractBetweenBendsLimits(),
                value -> {
                    viewModel.backGaugeRetractBetweenBendsProperty().set(value);
                    viewModel.saveUserSettings();
                }));

        // Disabling the panel disables every control inside it whenever the view model does not
        // allow machine settings.
        panelControllerSettings.disableProperty().bind(viewModel.machineSettingsAllowedProperty().not());

        tfDirectInputId.valueProperty().bind(viewModel.directInputIdProperty());
        // An id of -1 is handled specially: this field then shows its override text, and the value
        // field is disabled further down.
        tfDirectInputId.showOverrideTextProperty().bind(viewModel.directInputIdProperty().isEqualTo(-1));
        // Number.intValue drops any fraction, so an entry of 12.7 is passed on as id 12.
        tfDirectInputId.setValueListener((val) -> viewModel.setDirectInputId(val.intValue()));

        tfDirectInputValue.valueProperty().bind(viewModel.directInputValueProperty());
        // The value field shows its override text, and the direct-input button is disabled, while
        // FxUtil.isNan holds for the current value.
        tfDirectInputValue.showOverrideTextProperty().bind(EasyBind.map(viewModel.directInputValueProperty(), FxUtil::isNan));
        tfDirectInputValue.setValueListener(val -> viewModel.setDirectInputValue(val));

        tfDirectInputValue.disableProperty().bind(viewModel.directInputIdProperty().isEqualTo(-1));

        buttonDirectInput.disableProperty().bind(EasyBind.map(viewModel.directInputValueProperty(), FxUtil::isNan));

        // Bound both ways, so flipping the toggle changes the view model property directly;
        // nothing is saved here, and saveMachineSettings later reads the toggle again.
        toggleFrameDeflectionCompensation.selectedProperty().bindBidirectional(viewModel.frameDeflectionCompensationEnabledProperty());

        // Unlike the user-setting fields, this one is bound both ways, so the listener may set the
        // field's own value, which then reaches the view model property; no save follows until
        // Save is pressed.
        tfMachineRamToTableOpening.valueProperty().bindBidirectional(viewModel.machineRamToTableOpeningProperty());
        tfMachineRamToTableOpening.setValueListener(
            new ClampAndSetValueListener(viewModel.ramToTableOpeningDistanceLimits(), tfMachineRamToTableOpening::setValue));

        // Save and Cancel are enabled only while the view model reports that the machine settings
        // differ, and Save carries the HIGHLIGHTED pseudo-class in that same state.
        buttonCancel.disableProperty().bind(viewModel.machineSettingDifferentProperty().not());
        buttonSave.disableProperty().bind(viewModel.machineSettingDifferentProperty().not());
        EasyBind.subscribe(viewModel.machineSettingDifferentProperty(),
            different -> buttonSave.pseudoClassStateChanged(BendControlPseudoClasses.HIGHLIGHTED, different));
    }

    @FXML
    public void resetApplicationSettings() {
        viewModel.resetApplicationSettings();
    }

    @FXML
    public void resetMachineSettings() {
        // Nothing is reset here; the reset starts only from the confirmation dialog's Yes button.
        showSettingsResetConfirmationPopup();
    }

    @FXML
    public void saveMachineSettings() {
        // Reads the toggle and ram-to-table values straight from the controls and passes them
        // along with a callback that shows the updated dialog; when that callback runs is up to
        // the view model.
        viewModel.saveMachineSettings(toggleFrameDeflectionCompensation.isSelected(),
            tfMachineRamToTableOpening.getValue(), this::showSettingsUpdatedPopup);
    }

    @FXML
    public void reloadMachineSettings() {
        // Focus moves to the root pane first, so no input field still holds focus when the view
        // model reloads the values.
        root.requestFocus();
        viewModel.reloadMachineSettings();
    }

    @FXML
    public void directInput() {
        // Same focus step as reloading; the view model receives the popup callback and decides
        // when to call it.
        root.requestFocus();
        viewModel.setSettingsFromDirectInput(this::showSettingsUpdatedPopup);
    }

    /**
     * Shared by saving and direct input: an information dialog, 400 wide, with text from a
     * markdown resource and a single OK button.
     */
    private void showSettingsUpdatedPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withDialogType(DialogType.INFORMATION)
            .withTitle(resources.getString("Popup.SettingsUpdated.Title"))
            .withContent(getClass().getResource("/markdown/machine/settings_updated.md"))
            .withButton(resources.getString("Popup.Button.Ok"))
            .withWidth(400)
            .build());
    }

    /**
     * Yes is the default button and starts the reset with showSettingsResetPopup as its completion
     * callback; No is added without any action.
     */
    private void showSettingsResetConfirmationPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withDialogType(DialogType.CONFIRMATION)
            .withTitle(resources.getString("Popup.SettingsResetConfirmation.Title"))
            .withContent(getClass().getResource("/markdown/machine/reset_settings_confirmation.md"))
            .withDefaultButton(resources.getString("Popup.Button.Yes"),
                () -> viewModel.resetMachineSettings(this::showSettingsResetPopup))
            .withButton(resources.getString("Popup.Button.No"))
            .withWidth(400)
            .build());
    }

    private void showSettingsResetPopup() {
        popupManager.showPopup(new MarkdownDialogBuilder()
            .withDialogType(DialogType.INFORMATION)
            .withTitle(resources.getString("Popup.SettingsReset.Title"))
            .withContent(getClass().getResource("/markdown/machine/settings_reset.md"))
            .withButton(resources.getString("Popup.Button.Ok"))
            .withWidth(400)
            .build());
    }

    /**
     * Each info handler publishes SHOW_INFO_NOTIFICATION with the matching InfoDisplayEnum
     * constant.
     */
    public void showMaterialClampRateInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.MATERIAL_CLAMP_RATE);
    }

    public void showAutoClampToBendPauseDurationInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.AUTOMATIC_CLAMP_TO_BEND_DWELL);
    }

    public void showBackGaugeRetractBetweenBendsInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.BACKGAUGE_RETRACT_BETWEEN_BENDS);
    }

    public void showBackGaugeBumpOffDistanceInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.BACKGAUGE_BUMP_OFF_DISTANCE);
    }

    public void showFrameDeflectionCompensationInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.FRAME_DEFLECTION_COMPENSATION);
    }

    public void showRamToTableOpeningDistanceInfo(MouseEvent mouseEvent) {
        notificationCenter.publish(InfoView.SHOW_INFO_NOTIFICATION, InfoView.InfoDisplayEnum.RAM_TO_TABLE_OPENING_DISTANCE);
    }

    /**
     * An inner class because it reads labels from the view's injected resource bundle.
     */
    private class VirtualInputModeCell extends ComboBoxListCell<VirtualInputManager.Mode> {

        @Override
        public void updateItem(VirtualInputManager.Mode item, boolean empty) {
            super.updateItem(item, empty);
            // Empty cells and a null mode show an empty string, so a reused cell keeps no stale
            // label.
            if (empty || item == null) {
                setText("");
            } else {
                String string;
                switch (item) {
                    case NEVER:
                        string = resources.getString("SettingsView.OSK.Off");
                        break;
                    case ON_TOUCH:
                        string = resources.getString("SettingsView.OSK.TouchOnly");
                        break;
                    case ALWAYS:
                        string = resources.getString("SettingsView.OSK.AlwaysOn");
                        break;
                    // A constant without a case here throws IncompatibleClassChangeError when
                    // rendered, so a new Mode needs its own case and resource key.
                    default:
                        throw new IncompatibleClassChangeError();
                }
                setText(string);
            }
        }
    }
}
