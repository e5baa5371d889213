/*
 * Presents a device's torch-height-control settings as editable JavaFX properties, checks each one
 * against a fixed range, and writes them back to the device. initialize must run first: it copies
 * every model value into a local property, so the model overwrites the field whenever it changes,
 * but user edits stay local until saveSettings. Two settings, z speed factor and torch speed
 * cutoff, are held in the model as fractions and shown here multiplied by 100. saveSettings and
 * restoreDefaults push values through the handler off the UI thread and then ask the device to
 * resend its settings, which flows back through the model subscriptions.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.base.device.module.ThcSettings;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcSettingsModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcHandler;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The view model for changing THC settings.
 */
public class ThcSettingsViewModel implements ViewModel {
    /**
     * The logger takes its name from ThcSettingsModel, not from this class.
     */
    private static final Logger logger = LogManager.getLogger(ThcSettingsModel.class);

    @InjectResourceBundle
    private ResourceBundle resources;

    /**
     * Mirrors the THC module's connection state one way, through a binding set in initBindings.
     */
    private final BooleanProperty moduleConnected = new SimpleBooleanProperty();

    /**
     * Editable copies of the device settings. They stay at zero until initBindings subscribes them
     * to the model.
     */
    private final DoubleProperty nominalVoltage = new SimpleDoubleProperty();
    private final DoubleProperty smartDistance = new SimpleDoubleProperty();
    private final DoubleProperty smartOffset = new SimpleDoubleProperty();
    private final DoubleProperty torchSpeedCutoff = new SimpleDoubleProperty();
    private final IntegerProperty voltageSampleSize = new SimpleIntegerProperty();
    private final DoubleProperty voltageTolerance = new SimpleDoubleProperty();
    private final DoubleProperty zSpeedFactor = new SimpleDoubleProperty();

    /**
     * Each flag is recomputed from its field through a validator in initBindings, so it changes on
     * every edit.
     */
    private final BooleanProperty nominalVoltageValid = new SimpleBooleanProperty();
    private final BooleanProperty smartDistanceValid = new SimpleBooleanProperty();
    private final BooleanProperty smartOffsetValid = new SimpleBooleanProperty();
    private final BooleanProperty torchSpeedCutoffValid = new SimpleBooleanProperty();
    private final BooleanProperty voltageSampleSizeValid = new SimpleBooleanProperty();
    private final BooleanProperty voltageToleranceValid = new SimpleBooleanProperty();
    private final BooleanProperty zSpeedFactorValid = new SimpleBooleanProperty();
    /**
     * True only while all seven per-field flags are true.
     */
    private final BooleanProperty inputsValid = new SimpleBooleanProperty();

    /**
     * Holds the latest status or error text for the view. It is set by validate, by the save and
     * restore callbacks, and cleared by backToActualValues.
     */
    private final StringProperty message = new SimpleStringProperty();

    private final ThcModel thcModel;

    private final ThcSettingsModel thcSettingsModel;

    @Inject
    public ThcSettingsViewModel(ThcModel thcModel, ThcSettingsModel thcSettingsModel) {
        this.thcModel = thcModel;
        this.thcSettingsModel = thcSettingsModel;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // A bound property cannot be set directly, so moduleConnected is read-only for callers.
        moduleConnected.bind(thcModel.connectedProperty());

        // EasyBind.subscribe runs the setter once with the current value and again on every model
        // change, so a device update replaces any unsaved edit.
        EasyBind.subscribe(thcSettingsModel.nominalVoltageProperty(), nominalVoltage::setValue);
        EasyBind.subscribe(thcSettingsModel.smartDistanceProperty(), smartDistance::setValue);
        EasyBind.subscribe(thcSettingsModel.smartOffsetProperty(), smartOffset::setValue);
        EasyBind.subscribe(thcSettingsModel.voltageSampleSizeProperty(), voltageSampleSize::setValue);
        EasyBind.subscribe(thcSettingsModel.voltageToleranceProperty(), voltageTolerance::setValue);
        // The model holds a fraction and the field shows a percentage. For example, a model value
        // of 0.35 appears as 35, and saveSettings divides it by 100 again.
        EasyBind.subscribe(thcSettingsModel.zSpeedFactorProperty(), o -> zSpeedFactor.setValue(o.doubleValue() * 100));
        EasyBind.subscribe(thcSettingsModel.torchSpeedCutoffProperty(), o -> torchSpeedCutoff.setValue(o.doubleValue() * 100));

        // The validators run inside the map function and can set message as a side effect, so
        // simply binding a field can produce an error text.
        nominalVoltageValid.bind(EasyBind.map(nominalVoltage, this::isNominalVoltageValid));
        smartDistanceValid.bind(EasyBind.map(smartDistance, this::isSmartDistanceValid));
        smartOffsetValid.bind(EasyBind.map(smartOffset, this::isSmartOffsetValid));
        torchSpeedCutoffValid.bind(EasyBind.map(torchSpeedCutoff, this::isTorchSpeedCutoffValid));
        voltageSampleSizeValid.bind(EasyBind.map(voltageSampleSize, this::isVoltageSampleSizeValid));
        voltageToleranceValid.bind(EasyBind.map(voltageTolerance, this::isVoltageToleranceValid));
        zSpeedFactorValid.bind(EasyBind.map(zSpeedFactor, this::isZSpeedFactorValid));

        // A single invalid field makes the whole result false, for example a nominal voltage of
        // 350 with all others in range.
        inputsValid.bind(nominalVoltageValid.and(smartDistanceValid).and(smartOffsetValid).and(torchSpeedCutoffValid)
                .and(voltageSampleSizeValid).and(voltageToleranceValid).and(zSpeedFactorValid));
    }

    public void restoreDefaults() {
        // The handler calls run off the JavaFX thread, so the message update is posted back with
        // Platform.runLater.
        Background.runInBackground(() -> {
            logger.info("Restoring THC default settings");
            ThcHandler handler = thcModel.getHandler();
            // Defaults go straight to the device. The local fields change only after refresh
            // brings the new values back through the model.
            handler.setVoltageSampleSize(ThcSettings.getDefaultVoltageSampleSize());
            handler.setVoltageTolerance(ThcSettings.getDefaultVoltageTolerance());
            handler.setNominalVoltage(ThcSettings.getDefaultNominalVoltage());
            handler.setTorchSpeedCutoff(ThcSettings.getDefaultTorchSpeedCutoff());
            handler.setZSpeedFactor(ThcSettings.getDefaultZSpeedFactor());
            handler.setSmartOffset(ThcSettings.getDefaultSmartOffset());
            handler.setSmartDistance(ThcSettings.getDefaultSmartDistance());

            Platform.runLater(() -> message.set(resources.getString("ThcSettingsViewModel.Info.DefaultsRestored")));

            // refresh queues a second background task to request settings, so the fields update
            // only after the device answers.
            refresh();
        });
    }

    public void saveSettings() {
        Background.runInBackground(() -> {
            logger.info("Updating THC settings");
            ThcHandler handler = thcModel.getHandler();
            // Sends the current field values, not the model's. Validity is not checked here, so
            // callers gate on inputsValid.
            handler.setSmartDistance(smartDistance.doubleValue());
            handler.setSmartOffset(smartOffset.doubleValue());
            // Converts the percentage back to a fraction, for example 80 to 0.8.
            handler.setTorchSpeedCutoff(torchSpeedCutoff.doubleValue() / 100);
            handler.setNominalVoltage(nominalVoltage.doubleValue());
            handler.setVoltageSampleSize(voltageSampleSize.intValue());
            handler.setVoltageTolerance(voltageTolerance.doubleValue());
            handler.setZSpeedFactor(zSpeedFactor.doubleValue() / 100);

            Platform.runLater(() -> message.set(resources.getString("ThcSettingsViewModel.Info.SettingsSaved")));

            refresh();
        });
    }

    /**
     * Discards unsaved edits by reading the model synchronously, with the same ×100 scaling as the
     * subscriptions. Each set triggers revalidation, and message is then cleared.
     */
    public void backToActualValues() {
        nominalVoltage.set(thcSettingsModel.nominalVoltageProperty().get());
        smartDistance.set(thcSettingsModel.smartDistanceProperty().get());
        smartOffset.set(thcSettingsModel.smartOffsetProperty().get());
        torchSpeedCutoff.set(thcSettingsModel.torchSpeedCutoffProperty().get() * 100);
        voltageSampleSize.set(thcSettingsModel.voltageSampleSizeProperty().get());
        voltageTolerance.set(thcSettingsModel.voltageToleranceProperty().get());
        zSpeedFactor.set(thcSettingsModel.zSpeedFactorProperty().get() * 100);

        message.set("");
    }

    public void refresh() {
        // Only requests the settings. The new values arrive asynchronously through the model
        // properties.
        Background.runInBackground(() -> thcModel.getHandler().requestSettings());
    }

    private boolean isNominalVoltageValid(Number number) {
        return validate(number.doubleValue(), 0, 300, "ThcSettingsViewModel.Error.NominalVoltage");
    }

    private boolean isSmartDistanceValid(Number number) {
        return validate(number.doubleValue(), 0.01, 10, "ThcSettingsViewModel.Error.SmartDistance");
    }

    private boolean isSmartOffsetValid(Number number) {
        return validate(number.doubleValue(), 0.01, 1, "ThcSettingsViewModel.Error.SmartOffset");
    }

    private boolean isTorchSpeedCutoffValid(Number number) {
        // The range is in percent, so the model fraction allowed is 0.01 to 1.
        return validate(number.doubleValue(), 1, 100, "ThcSettingsViewModel.Error.TorchSpeedCutoff");
    }

    private boolean isVoltageSampleSizeValid(Number number) {
        // An integer field compared as a double, so 10 and 300 are both accepted.
        return validate(number.doubleValue(), 10, 300, "ThcSettingsViewModel.Error.VoltageSampleSize");
    }

    private boolean isVoltageToleranceValid(Number number) {
        return validate(number.doubleValue(), 0.1, 10, "ThcSettingsViewModel.Error.VoltageTolerance");
    }

    private boolean isZSpeedFactorValid(Number number) {
        // The 1 to 99 percent range corresponds to a fraction of 0.01 to 0.99.
        return validate(number.doubleValue(), 1, 99, "ThcSettingsViewModel.Error.ZSpeedFactor");
    }

    /**
     * Both bounds are inclusive. On failure the bundle text is formatted with min and max as
     * doubles, for example a smart offset of 0.005 against 0.01 and 1. On success message is left
     * unchanged, so an earlier error text stays until something else overwrites or clears it.
     */
    private boolean validate(double value, double min, double max, String key) {
        boolean valid;

        valid = value >= min && value <= max;
        if (!valid) {
            message.set(String.format(resources.getString(key), min, max));
        }

        return valid;
    }

    public DoubleProperty nominalVoltageProperty() {
        return nominalVoltage;
    }

    public DoubleProperty smartDistanceProperty() {
        return smartDistance;
    }

    public DoubleProperty smartOffsetProperty() {
        return smartOffset;
    }

    public DoubleProperty torchSpeedCutoffProperty() {
        return torchSpeedCutoff;
    }

    public IntegerProperty voltageSampleSizeProperty() {
        return voltageSampleSize;
    }

    public DoubleProperty voltageToleranceProperty() {
        return voltageTolerance;
    }

    public DoubleProperty zSpeedFactorProperty() {
        return zSpeedFactor;
    }

    public StringProperty messageProperty() {
        return message;
    }

    public BooleanProperty nominalVoltageValidProperty() {
        return nominalVoltageValid;
    }

    public BooleanProperty smartDistanceValidProperty() {
        return smartDistanceValid;
    }

    public BooleanProperty smartOffsetValidProperty() {
        return smartOffsetValid;
    }

    public BooleanProperty torchSpeedCutoffValidProperty() {
        return torchSpeedCutoffValid;
    }

    public BooleanProperty voltageSampleSizeValidProperty() {
        return voltageSampleSizeValid;
    }

    public BooleanProperty voltageToleranceValidProperty() {
        return voltageToleranceValid;
    }

    public BooleanProperty zSpeedFactorValidProperty() {
        return zSpeedFactorValid;
    }

    public BooleanProperty inputsValidProperty() {
        return inputsValid;
    }

    public BooleanProperty moduleConnectedProperty() {
        return moduleConnected;
    }
}
