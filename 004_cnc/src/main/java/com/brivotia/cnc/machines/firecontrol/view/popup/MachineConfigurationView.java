/*
 * Edits machine settings in a popup built from FXML: limit switches and homing, soft limits with X
 * and Y travel, and the rapids rate. Controls are bound to view-model properties, so edits go
 * straight into the view model, and save or reset only ask it to commit or restore. The global
 * "show-machine-configuration" notification reloads the view model and opens panelMachineSettings
 * in a CustomPopup. The view model's "hide-popup" message and the save and close handlers close
 * that popup. Save is disabled and a warning is shown while either validity binding is false.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.controls.NumericTextField;
import com.brivotia.cnc.core.ui.controls.Toggle;
import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.MachineConfigurationViewModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.util.converter.NumberStringConverter;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.fxml.MigPane;

public class MachineConfigurationView implements FxmlView<MachineConfigurationViewModel> {

    @InjectViewModel
    private MachineConfigurationViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;

    @FXML
    private MigPane panelMachineSettings;

    @FXML
    private Toggle toggleLimitSwitchesEnabled;

    @FXML
    private MigPane panelSoftLimits;

    @FXML
    private ComboBox<String> comboBoxSoftLimits;
    @FXML
    private NumericTextField textFieldX;
    @FXML
    private NumericTextField textFieldY;
    @FXML
    private NumericTextField textFieldRapids;
    @FXML
    private Button buttonSave;
    @FXML
    private Label labelLimitsWarning;

    /**
     * Rapids warning text, formatted from the current machine's maximum rapids through the
     * localized pattern. It is shown instead of the fields warning when the rapids check fails.
     */
    private final StringProperty rapidsWarningText = new SimpleStringProperty();

    private final NotificationCenter notificationCenter;
    private final PopupManager popupManager;
    private final VirtualInputManager virtualInputManager;
    private Popup currentPopup;

    @Inject
    public MachineConfigurationView(NotificationCenter notificationCenter, PopupManager popupManager, VirtualInputManager virtualInputManager) {
        this.notificationCenter = notificationCenter;
        this.popupManager = popupManager;
        this.virtualInputManager = virtualInputManager;
    }

    /**
     * The order matters: the combo box needs its items before initBindings selects an index in it.
     */
    public void initialize() {
        initComponents();
        initBindings();
        initNotifications();
    }

    private void initComponents() {
        // Index 0 means enabled and index 1 means disabled, and the two subscriptions in
        // initBindings depend on this order.
        comboBoxSoftLimits.getItems().add(resources.getString("MachineConfigurationView.Item.Enabled"));
        comboBoxSoftLimits.getItems().add(resources.getString("MachineConfigurationView.Item.Disabled"));
    }

    private void initBindings() {
        // General
        toggleLimitSwitchesEnabled.selectedProperty().bindBidirectional(viewModel.hardLimitsAndHomingEnabledProperty());
        // asString uses the bundle entry as a format pattern for the number, so the entry must
        // contain a format specifier that fits the property's value.
        rapidsWarningText.bind(viewModel
                .maxRapidsForCurrentMachineProperty()
                .asString(resources.getString("MachineConfigurationView.Label.RapidsWarning")));

        // Soft limits
        panelSoftLimits.visibleProperty().bind(toggleLimitSwitchesEnabled.selectedProperty());
        // Together with the next subscription, this keeps the combo box and softLimitsEnabled in
        // step both ways: true selects index 0, false selects index 1, and choosing index 0 sets
        // true. EasyBind.subscribe also runs once with the current value, so the combo box starts
        // matching the view model. A cleared selection (index -1) sets the property to false.
        EasyBind.subscribe(viewModel.softLimitsEnabledProperty(), value -> {
            comboBoxSoftLimits.getSelectionModel().select(value ? 0 : 1);
        });
        EasyBind.subscribe(comboBoxSoftLimits.getSelectionModel().selectedIndexProperty(), value -> {
            viewModel.softLimitsEnabledProperty().set(value.intValue() == 0);
        });
        // NumberStringConverter parses typed text into the numeric property and formats the number
        // back into text.
        textFieldX.textProperty().bindBidirectional(viewModel.xMaxTravelProperty(), new NumberStringConverter());
        textFieldX.disableProperty().bind(viewModel.softLimitsEnabledProperty().not());
        textFieldY.textProperty().bindBidirectional(viewModel.yMaxTravelProperty(), new NumberStringConverter());
        textFieldY.disableProperty().bind(viewModel.softLimitsEnabledProperty().not());
        textFieldRapids.textProperty().bindBidirectional(viewModel.rapidsRateProperty(), new NumberStringConverter());
        // Showing or hiding the soft-limit panel changes the content height, so the popup window
        // is resized to fit. Before the first showPopup there is no popup and nothing happens.
        EasyBind.subscribe(panelSoftLimits.visibleProperty(), value -> {
            resizePopup();
        });

        // Save button and validation warning
        buttonSave.disableProperty().bind(
                viewModel.fieldsValidBinding().not()
                        .or(viewModel.rapidsValidBinding().not())
        );
        labelLimitsWarning.visibleProperty().bind(
                viewModel.fieldsValidBinding().not()
                        .or(viewModel.rapidsValidBinding().not())
        );
        // When both checks fail, the rapids message is shown. The fields message appears only when
        // the rapids are valid but the other fields are not.
        labelLimitsWarning.textProperty().bind(Bindings
                .when(viewModel.rapidsValidBinding().not())
                .then(rapidsWarningText)
                .otherwise(resources.getString("MachineConfigurationView.Label.FieldsWarning")));
    }

    private void initNotifications() {
        notificationCenter.subscribe("show-machine-configuration", (key, payload) -> showPopup());
        viewModel.subscribe("hide-popup", (key, payload) -> closePopup());
    }

    /**
     * Reload runs first so the bound controls show fresh values when the popup opens. The popup's
     * scene is then registered with VirtualInputManager.
     */
    private void showPopup() {
        viewModel.reload();
        // Each call opens a new popup and replaces currentPopup.
        currentPopup = popupManager.showPopup(new CustomPopup(panelMachineSettings));
        virtualInputManager.includeScene(currentPopup.getScene());
    }

    private void resizePopup() {
        if (currentPopup != null) {
            currentPopup.getScene().getWindow().sizeToScene();
        }
    }

    @FXML
    private void saveSettings() {
        viewModel.save();
        closePopup();
    }

    /**
     * Resets through the view model and then closes the popup, in the same order saveSettings
     * uses.
     */
    public void resetSettings() {
        viewModel.reset();
        closePopup();
    }

    /**
     * Does nothing before the first showPopup; after that it closes the most recently opened
     * popup.
     */
    @FXML
    private void closePopup() {
        if (currentPopup != null) {
            currentPopup.close();
        }
    }

}
