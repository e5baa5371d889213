/*
 * Exposes the connected THC handler's settings as read-only JavaFX properties, backed by an mvvmFX
 * ModelWrapper. Each time the handler appears, the model subscribes to its settings updates; when
 * the handler is null, the wrapper is reloaded from a default ThcSettings instance.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.device.module.ThcSettings;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;

import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;

import javax.inject.Inject;

public class ThcSettingsModel {

    /**
     * Shared defaults shown while no handler exists.
     */
    private static final ThcSettings DEFAULT = new ThcSettings();

    private final ModelWrapper<ThcSettings> wrapper = new ModelWrapper<>();
    private final ThcModel thcModel;

    @Inject
    public ThcSettingsModel(final ThcModel thcModel) {
        this.thcModel = thcModel;
        initEventListeners();
    }

    private void initEventListeners() {
        // EasyBind.subscribe runs immediately for the current handler, so the defaults are loaded
        // at construction when nothing is connected.
        EasyBind.subscribe(thcModel.handlerProperty(), handler -> {
            if (handler != null) {
                handler.onThcSettingsUpdated().subscribeFXThread(this::onSettingsUpdated);
            } else {
                onSettingsUpdated(DEFAULT);
            }
        });
    }

    private void onSettingsUpdated(final ThcSettings model) {
        // After set, reload copies the new model's values into the wrapper's properties so that
        // bound views refresh.
        wrapper.set(model);
        wrapper.reload();
    }

    public ReadOnlyIntegerProperty voltageSampleSizeProperty() {
        // The field name keys the wrapper field, so repeated calls return the same property rather
        // than a new one.
        return wrapper.field(
                "voltageSampleSize",
                ThcSettings::getVoltageSampleSize,
                ThcSettings::setVoltageSampleSize);
    }

    public ReadOnlyDoubleProperty voltageToleranceProperty() {
        return wrapper.field(
                "voltageTolerance",
                ThcSettings::getVoltageTolerance,
                ThcSettings::setVoltageTolerance);
    }

    public ReadOnlyDoubleProperty nominalVoltageProperty() {
        return wrapper.field(
                "nominalVoltage",
                ThcSettings::getNominalVoltage,
                ThcSettings::setNominalVoltage);
    }

    public ReadOnlyDoubleProperty torchSpeedCutoffProperty() {
        return wrapper.field(
                "torchSpeedCutoff",
                ThcSettings::getTorchSpeedCutoff,
                ThcSettings::setTorchSpeedCutoff);
    }

    public ReadOnlyDoubleProperty zSpeedFactorProperty() {
        return wrapper.field(
                "zSpeedFactor",
                ThcSettings::getZSpeedFactor,
                ThcSettings::setZSpeedFactor);
    }

    public ReadOnlyDoubleProperty smartOffsetProperty() {
        return wrapper.field(
                "smartOffset",
                ThcSettings::getSmartOffset,
                ThcSettings::setSmartOffset);
    }

    public ReadOnlyDoubleProperty smartDistanceProperty() {
        return wrapper.field(
                "smartDistance",
                ThcSettings::getSmartDistance,
                ThcSettings::setSmartDistance);
    }

}
