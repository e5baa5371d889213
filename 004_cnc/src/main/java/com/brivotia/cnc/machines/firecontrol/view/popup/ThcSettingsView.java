/*
 * Shows the THC settings as a modal alert and keeps its seven numeric fields in sync with
 * ThcSettingsViewModel. A "show-thc-settings" notification refreshes the view model, blurs the
 * main scene, wraps panelThcSettings in a new alert, shows it and registers the dialog scene with
 * the VirtualInputManager. Each field's text is bound both ways to a number property. Each
 * surrounding panel's ERROR pseudo-class is tied to that field's validity property, and the save
 * button is enabled only while inputsValidProperty is true. The dialog closes from the FXML close
 * handler, or when the module disconnects. Closing deblurs the scene, hides the window and reverts
 * the view model to its actual values.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.ui.controls.NumericTextField;
import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.utils.AlertBuilder;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.core.ui.utils.PseudoClasses;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ThcSettingsViewModel;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.util.converter.NumberStringConverter;

import javax.inject.Inject;

import org.tbee.javafx.scene.layout.MigPane;

public class ThcSettingsView implements FxmlView<ThcSettingsViewModel> {

    @InjectViewModel
    private ThcSettingsViewModel viewModel;

    @FXML
    private Label labelMessage;

    @FXML
    private MigPane panelNominalVoltage;

    @FXML
    private MigPane panelTorchSpeedCutoff;

    @FXML
    private MigPane panelSmartDistance;

    @FXML
    private MigPane panelSmartOffset;

    @FXML
    private MigPane panelVoltageSampleSize;

    @FXML
    private MigPane panelVoltageTolerance;

    @FXML
    private MigPane panelZSpeedFactor;

    @FXML
    private NumericTextField textFieldNominalVoltage;

    @FXML
    private NumericTextField textFieldSmartOffset;

    @FXML
    private NumericTextField textFieldSmartDistance;

    @FXML
    private NumericTextField textFieldVoltageSampleSize;

    @FXML
    private NumericTextField textFieldVoltageTolerance;

    @FXML
    private NumericTextField textFieldTorchSpeedCutoff;

    @FXML
    private NumericTextField textFieldZSpeedFactor;

    @FXML
    private MigPane panelThcSettings;

    @FXML
    private Button buttonSaveSettings;

    private final FxUtils fxUtils;

    private final NotificationCenter notificationCenter;

    private final VirtualInputManager virtualInputManager;

    /**
     * Null until the first "show-thc-settings" notification, then replaced by a new alert on each
     * one, so closeDialog always acts on the latest alert and does nothing before the first show.
     */
    private Alert alert;

    @Inject
    public ThcSettingsView(FxUtils fxUtils, NotificationCenter notificationCenter, VirtualInputManager virtualInputManager) {
        this.fxUtils = fxUtils;
        this.notificationCenter = notificationCenter;
        this.virtualInputManager = virtualInputManager;
    }

    /**
     * Runs after FXML injection; the order matters only in that the bindings, the subscription and
     * the listener all read viewModel, which must already be injected.
     */
    @FXML
    private void initialize() {
        initBindings();
        initNotifications();
        initEventListeners();
    }

    private void initBindings() {
        // NumberStringConverter turns typed text into a Number for the view model and formats
        // values back, so refresh, restoreDefaults and backToActualValues show up in the fields
        // without extra code.
        textFieldNominalVoltage.textProperty().bindBidirectional(viewModel.nominalVoltageProperty(),
                new NumberStringConverter());
        textFieldTorchSpeedCutoff.textProperty().bindBidirectional(viewModel.torchSpeedCutoffProperty(),
                new NumberStringConverter());
        textFieldSmartDistance.textProperty().bindBidirectional(viewModel.smartDistanceProperty(),
                new NumberStringConverter());
        textFieldSmartOffset.textProperty().bindBidirectional(viewModel.smartOffsetProperty(),
                new NumberStringConverter());
        textFieldVoltageSampleSize.textProperty().bindBidirectional(viewModel.voltageSampleSizeProperty(),
                new NumberStringConverter());
        textFieldVoltageTolerance.textProperty().bindBidirectional(viewModel.voltageToleranceProperty(),
                new NumberStringConverter());
        textFieldZSpeedFactor.textProperty().bindBidirectional(viewModel.zSpeedFactorProperty(),
                new NumberStringConverter());
        // Each panel gets its own validity property, so only the panel around a failing field is
        // styled, not the whole form.
        BindUtils.bindPseudoClassInverted(panelNominalVoltage, PseudoClasses.ERROR,
                viewModel.nominalVoltageValidProperty());
        BindUtils.bindPseudoClassInverted(panelVoltageTolerance, PseudoClasses.ERROR,
                viewModel.voltageToleranceValidProperty());
        BindUtils.bindPseudoClassInverted(panelVoltageSampleSize, PseudoClasses.ERROR,
                viewModel.voltageSampleSizeValidProperty());
        BindUtils.bindPseudoClassInverted(panelSmartOffset, PseudoClasses.ERROR,
                viewModel.smartOffsetValidProperty());
        BindUtils.bindPseudoClassInverted(panelSmartDistance, PseudoClasses.ERROR,
                viewModel.smartDistanceValidProperty());
        BindUtils.bindPseudoClassInverted(panelTorchSpeedCutoff, PseudoClasses.ERROR,
                viewModel.torchSpeedCutoffValidProperty());
        BindUtils.bindPseudoClassInverted(panelZSpeedFactor, PseudoClasses.ERROR,
                viewModel.zSpeedFactorValidProperty());
        // Because the button is disabled whenever any input is invalid, saveSettings cannot be
        // triggered from it with bad values.
        buttonSaveSettings.disableProperty().bind(viewModel.inputsValidProperty().not());
        labelMessage.textProperty().bind(viewModel.messageProperty());
    }

    private void initNotifications() {
        // Every notification builds a fresh Alert around the same panelThcSettings node. refresh
        // runs first so the fields show current values before the dialog appears.
        notificationCenter.subscribe("show-thc-settings", (s, objects) -> {
            viewModel.refresh();
            fxUtils.blurScene();
            alert = new AlertBuilder()
                    .withContent(panelThcSettings)
                    .withScene(fxUtils.getMainScene())
                    .withStyledButtons()
                    .build();
            alert.show();
            // Registering the dialog's own scene lets the on-screen input manager handle fields
            // that live outside the main scene.
            virtualInputManager.includeScene(alert.getDialogPane().getScene());
        });
    }

    private void initEventListeners() {
        // The listener fires only on changes. A change to false closes any open dialog, and a
        // change to true does nothing.
        viewModel.moduleConnectedProperty().addListener((observable, oldValue, newValue) -> {
            if (!newValue) {
                closeDialog();
            }
        });
    }

    @FXML
    private void closeDialog() {
        // Guards the period before the first show. Afterwards alert stays set, so a second close
        // hides an already hidden window and reverts the values again.
        if (alert != null) {
            fxUtils.deblurScene();
            alert.getDialogPane().getScene().getWindow().hide();
            // Reverting after hiding drops any unsaved edits, so reopening starts from the
            // module's values.
            viewModel.backToActualValues();
        }
    }

    @FXML
    private void restoreDefaults() {
        viewModel.restoreDefaults();
    }

    @FXML
    private void saveSettings() {
        viewModel.saveSettings();
    }

}
