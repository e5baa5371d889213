/*
 * Derives the machine's travel area and that area in work coordinates from the machine
 * configuration and status, as JavaFX properties that update on their own. Maximum X and Y travel
 * from the configuration feed a millimetre box from the origin toward +X and -Y. The box is then
 * combined through UnitAabb.translate with the negated work coordinate offset from the status
 * model. A separate flag follows the configuration's soft limits setting. All of this is bound
 * once in the constructor, so the exposed properties are read-only in practice.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitAabb;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

/**
 * Stores machine bounds and bound settings.
 */
public class MachineBoundsModel {

    /**
     * Bound properties; calling set on them directly would throw while the bindings are active.
     */
    private final ObjectProperty<UnitAabb> machineBounds = new SimpleObjectProperty<>(new UnitAabb());
    private final ObjectProperty<UnitAabb> machineBoundsWorkCoordinates = new SimpleObjectProperty<>(new UnitAabb());
    private final BooleanProperty          machineBoundsSupported       = new SimpleBooleanProperty();

    /**
     * Negated work coordinate offset, kept as its own property so it can feed the combine below.
     */
    private final ObjectProperty<UnitPosition> wcoInv = new SimpleObjectProperty<>();

    private final DoubleProperty  machineTravelLimitX = new SimpleDoubleProperty();
    private final DoubleProperty  machineTravelLimitY = new SimpleDoubleProperty();

    private final MachineModel       machineModel;
    private final MachineStatusModel machineStatusModel;

    @Inject
    public MachineBoundsModel(MachineModel machineModel, MachineStatusModel machineStatusModel) {
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;

        initialize();
    }

    private void initialize() {
        initBindings();
    }

    /**
     * The bindings form a chain: configuration to travel limits to machine bounds, and then with
     * wcoInv to work coordinate bounds, so a change in configuration or offset flows through to
     * both boxes.
     */
    private void initBindings() {
        machineTravelLimitX.bind(BindUtils.mapNullable(machineModel.configurationProperty(), MachineConfiguration::getXMaxTravelMm));
        machineTravelLimitY.bind(BindUtils.mapNullable(machineModel.configurationProperty(), MachineConfiguration::getYMaxTravelMm));

        wcoInv.bind(EasyBind.map(machineStatusModel.workCoordinateOffsetProperty(), UnitPosition::negate));

        machineBounds.bind(EasyBind.combine(machineTravelLimitX,
                                            machineTravelLimitY,
                                            this::getBoundsFromDimensions));

        machineBoundsWorkCoordinates.bind(EasyBind.combine(machineBounds, wcoInv, UnitAabb::translate));

        machineBoundsSupported.bind(BindUtils.mapNullable(machineModel.configurationProperty(), MachineConfiguration::isSoftLimitsEnabled));
    }

    // The machine area spans from the origin to +X and -Y.
    private UnitAabb getBoundsFromDimensions(Number width, Number height) {
        // Example: X travel 300 and Y travel 200 give a minimum corner of (0, -200, 0) and a
        // maximum corner of (300, 0, 0) in millimetres, with Z always 0.
        return new UnitAabb(
                new UnitPosition(0.0, -height.doubleValue(), 0.0, Unit.MILLIMETER),
                new UnitPosition(width.doubleValue(), 0.0, 0.0, Unit.MILLIMETER));
    }

    public UnitAabb getMachineBounds() {
        return machineBounds.get();
    }

    public ObjectProperty<UnitAabb> machineBoundsProperty() {
        return machineBounds;
    }

    public UnitAabb getMachineBoundsWorkCoordinates() {
        return machineBoundsWorkCoordinates.get();
    }

    public ObjectProperty<UnitAabb> machineBoundsWorkCoordinatesProperty() {
        return machineBoundsWorkCoordinates;
    }

    public boolean isMachineBoundsSupported() {
        return machineBoundsSupported.get();
    }

    public BooleanProperty machineBoundsSupportedProperty() {
        return machineBoundsSupported;
    }
}
