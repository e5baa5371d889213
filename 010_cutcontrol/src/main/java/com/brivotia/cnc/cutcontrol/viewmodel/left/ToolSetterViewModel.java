/*
 * Gives the tool setter view the tool offset for the active coordinate system, whether a tool
 * setter location is configured, and the calibration and auto tool-set operations. initialize must
 * run before the view reads toolOffset or configured, since these properties only become live
 * through the bindings it creates. The tool offset follows both the stored offsets map and the
 * selected coordinate system, and setToolOffset writes under that same current key. Homing is
 * requested by publishing a notification instead of calling a manager, and the other members pass
 * through to the settings, status and machine managers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ToolSetterManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.cutcontrol.manager.settings.ToolSetterSettingsManager;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.grbl.GrblError;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.function.Consumer;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;

import javax.inject.Inject;

/**
 * View model class that retrieves tool setter related data and operations from the underlying managers and makes them available for display by the
 * ToolSetterView.
 */
public class ToolSetterViewModel
        implements ViewModel {

    /**
     * Holds no value of its own until initialize binds it; before then it stays null, so
     * toolOffsetPresentProperty reports false.
     */
    private final ObjectProperty<UnitValue> toolOffset = new SimpleObjectProperty<>();
    /**
     * Bound in initialize, so it is false until then.
     */
    private final BooleanProperty configured = new SimpleBooleanProperty();
    private final ToolSetterManager toolSetterManager;
    private final ToolSetterSettingsManager toolSetterSettingsManager;
    private final LocalSettingsManager localSettingsManager;
    private final CoordinateSystemManager coordinateSystemManager;
    private final MachineStatusManager machineStatusManager;
    private final MachineSettingsManager machineSettingsManager;
    private final NotificationCenter notificationCenter;
    private final MachineManager machineManager;

    @Inject
    public ToolSetterViewModel(ToolSetterManager toolSetterManager, ToolSetterSettingsManager toolSetterSettingsManager,
                               LocalSettingsManager localSettingsManager, CoordinateSystemManager coordinateSystemManager,
                               MachineStatusManager machineStatusManager, MachineSettingsManager machineSettingsManager,
                               NotificationCenter notificationCenter, MachineManager machineManager) {
        this.toolSetterManager = toolSetterManager;
        this.toolSetterSettingsManager = toolSetterSettingsManager;
        this.localSettingsManager = localSettingsManager;
        this.coordinateSystemManager = coordinateSystemManager;
        this.machineStatusManager = machineStatusManager;
        this.machineSettingsManager = machineSettingsManager;
        this.notificationCenter = notificationCenter;
        this.machineManager = machineManager;
    }

    /**
     * Calling this more than once replaces the earlier bindings instead of stacking them, because
     * bind on a property replaces its previous binding.
     */
    public void initialize() {
        // valueAt looks up the offsets map using the selected coordinate system as the key, and it
        // reevaluates whenever either the map or the selection changes. A system with no stored
        // offset yields null. The raw cast lets the lookup result bind to a UnitValue property.
        toolOffset.bind((ObservableValue) toolSetterSettingsManager.toolOffsetsProperty()
                .valueAt(coordinateSystemManager.coordinateSystemProperty()));
        // Configured means only that a tool setter location is stored, whatever its value.
        configured.bind(toolSetterSettingsManager.locationProperty().isNotNull());
    }

    public void toggleTestMode() {
        toolSetterManager.toggleTestMode();
    }

    /**
     * Success and error callbacks are handed to the manager, which decides when they run.
     */
    public void calibrate(boolean calibrateUsingProbe, Runnable onSuccess, Consumer<GrblError> onError) {
        toolSetterManager.calibrate(calibrateUsingProbe, onSuccess, onError);
    }

    public void autoToolSet(Runnable onSuccess, Consumer<GrblError> onError) {
        toolSetterManager.autoToolset(onSuccess, onError);
    }

    /**
     * Sends a "home-machine" notification instead of homing directly, so it has an effect only if
     * something subscribed to that message handles it.
     */
    public void homeMachine() {
        notificationCenter.publish("home-machine");
    }

    public UnitPosition getLocation() {
        return toolSetterSettingsManager.getLocation();
    }

    public Unit getCurrentUnit() {
        return localSettingsManager.getCurrentUnit();
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return localSettingsManager.currentUnitProperty();
    }

    public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty() {
        return coordinateSystemManager.coordinateSystemProperty();
    }

    /**
     * The returned property is bound in initialize, so setting it afterwards throws, as JavaFX
     * does for bound properties.
     */
    public BooleanProperty configuredProperty() {
        return configured;
    }

    /**
     * Creates a new binding on each call, which is true whenever the bound offset is non-null.
     */
    public BooleanBinding toolOffsetPresentProperty() {
        return toolOffset.isNotNull();
    }

    public ReadOnlyObjectProperty<UnitValue> toolOffsetProperty() {
        return toolOffset;
    }

    /**
     * Stores the offset under the coordinate system selected at the time of the call, which is the
     * same key the binding in initialize reads.
     */
    public void setToolOffset(ConvertingUnitValue offset) {
        toolSetterSettingsManager.getToolOffsets().put(coordinateSystemManager.getCoordinateSystem(), offset);
    }

    public BooleanProperty testModeActiveProperty() {
        return toolSetterManager.testModeActiveProperty();
    }

    public UnitPosition getMachinePosition() {
        return machineStatusManager.getMachinePosition();
    }

    public boolean isHardLimitsEnabled() {
        return machineSettingsManager.isHardLimitsEnabled();
    }

    public boolean isMachineHomed() {
        return machineManager.getMachineHomed();
    }
}
