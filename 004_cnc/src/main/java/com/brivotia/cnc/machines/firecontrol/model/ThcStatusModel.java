/*
 * Exposes the connected THC handler's live status as read-only JavaFX properties through an mvvmFX
 * ModelWrapper. Each status update from the handler replaces the wrapped ThcStatus and reloads
 * every field. A null handler resets all fields from a default ThcStatus, so views show neutral
 * values while disconnected.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.device.module.ThcStatus;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.utils.mapping.ModelWrapper;
import de.saxsys.mvvmfx.utils.mapping.accessorfunctions.BooleanSetter;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;

import javax.inject.Inject;

public class ThcStatusModel {

    /**
     * Shared default status used whenever no handler exists.
     */
    private static final ThcStatus DEFAULT = new ThcStatus();

    private final ModelWrapper<ThcStatus> wrapper = new ModelWrapper<>();
    private final ThcModel thcModel;

    @Inject
    public ThcStatusModel(ThcModel thcModel) {
        this.thcModel = thcModel;
        initEventListeners();
    }

    private void initEventListeners() {
        // Runs at once for the current handler, loading the defaults at construction, then runs
        // again on each handler change.
        EasyBind.subscribe(thcModel.handlerProperty(), handler -> {
            if (handler != null) {
                handler.onDeviceStatusUpdated().subscribeFXThread(this::onStatusUpdate);
            } else {
                onStatusUpdate(DEFAULT);
            }
        });
    }

    private void onStatusUpdate(final ThcStatus model) {
        // Reload is required after set; without it, the exposed properties would keep the previous
        // status values.
        wrapper.set(model);
        wrapper.reload();
    }

    /**
     * Each accessor registers or returns the wrapper field named by its string, so views bound to
     * the same name share one property.
     */
    public ReadOnlyBooleanProperty activeProperty() {
        return wrapper.field(
                "active",
                ThcStatus::isActive,
                ThcStatus::setActive);
    }

    public ReadOnlyBooleanProperty upProperty() {
        return wrapper.field(
                "up",
                ThcStatus::isUp,
                ThcStatus::setUp);
    }

    public ReadOnlyBooleanProperty downProperty() {
        return wrapper.field(
                "down",
                ThcStatus::isDown,
                ThcStatus::setDown);
    }

    public ReadOnlyBooleanProperty okProperty() {
        return wrapper.field(
                "ok",
                ThcStatus::isOk,
                ThcStatus::setOk);
    }

    public ReadOnlyBooleanProperty arcOkProperty() {
        return wrapper.field(
                "arcOk",
                ThcStatus::isArcOk,
                ThcStatus::setArcOk);
    }

    public ReadOnlyBooleanProperty overrideProperty() {
        return wrapper.field(
                "override",
                ThcStatus::isOverride,
                ThcStatus::setOverride);
    }

    public ReadOnlyBooleanProperty smartProperty() {
        return wrapper.field(
                "smart",
                ThcStatus::isSmart,
                ThcStatus::setSmart);
    }

    public ReadOnlyBooleanProperty smartVoltageProperty() {
        // read-only field: writes are ignored
        return wrapper.field(
                "smartVoltage",
                ThcStatus::isSmartVoltage,
                (BooleanSetter<ThcStatus>) (thcStatus, value) -> { });
    }

    public ReadOnlyDoubleProperty liveVoltageProperty() {
        return wrapper.field(
                "liveVoltage",
                ThcStatus::getLiveVoltage,
                ThcStatus::setLiveVoltage);
    }

    public ReadOnlyDoubleProperty nominalVoltageProperty() {
        return wrapper.field(
                "nominalVoltage",
                ThcStatus::getNominalVoltage,
                ThcStatus::setNominalVoltage);
    }

    /**
     * Shows the program speed as reported in the status, which can differ from the value ThcModel
     * last sent.
     */
    public ReadOnlyIntegerProperty programSpeedProperty() {
        return wrapper.field(
                "programSpeed",
                ThcStatus::getProgramSpeed,
                ThcStatus::setProgramSpeed);
    }

    public ReadOnlyDoubleProperty toleranceProperty() {
        return wrapper.field(
                "tolerance",
                ThcStatus::getTolerance,
                ThcStatus::setTolerance);
    }

    public ReadOnlyDoubleProperty torchSpeedProperty() {
        return wrapper.field(
                "torchSpeed",
                ThcStatus::getTorchSpeed,
                ThcStatus::setTorchSpeed);
    }

    public ReadOnlyDoubleProperty torchSpeedCutoffProperty() {
        return wrapper.field(
                "torchSpeedCutoff",
                ThcStatus::getTorchSpeedCutoff,
                ThcStatus::setTorchSpeedCutoff);
    }

}
