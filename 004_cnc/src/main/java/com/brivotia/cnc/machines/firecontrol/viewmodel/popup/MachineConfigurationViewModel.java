/*
 * Lets the user edit the machine's limits, X/Y travel and rapid rate, converting between the
 * configuration's millimetre values and inch properties with UnitUtils. reload fills the
 * properties from the current configuration. save writes them to a copy, which
 * Background.runInBackground passes to the machine handler before resetting the model. initialize
 * binds the rapid-rate maximum to the machine properties and adds the listeners below.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.base.device.machine.MachineConfiguration;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.utils.BindUtils;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;

import javax.inject.Inject;

public class MachineConfigurationViewModel implements ViewModel {
    /**
     * Minimum X and Y travel while soft limits are on, compared with the inch values: 9.9 fails
     * and 10 passes.
     */
    private static final int FIELD_MIN_VALUE = 10;

    private final BooleanProperty hardLimitsAndHomingEnabled = new SimpleBooleanProperty();
    private final BooleanProperty softLimitsEnabled = new SimpleBooleanProperty();
    private final DoubleProperty xMaxTravel = new SimpleDoubleProperty();
    private final DoubleProperty yMaxTravel = new SimpleDoubleProperty();
    private final DoubleProperty rapidsRate = new SimpleDoubleProperty();
    private final DoubleProperty maxRapidsForCurrentMachine = new SimpleDoubleProperty();

    private final MachineModel machineModel;

    @Inject
    public MachineConfigurationViewModel(MachineModel machineModel) {
        this.machineModel = machineModel;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        maxRapidsForCurrentMachine.bind(
            BindUtils.mapNullable(machineModel.propertiesProperty(), properties -> properties.getMachineSpeedPreset().getLast().toInches()));

        // EasyBind.subscribe also runs for the current value, so a false flag at initialize clears
        // soft limits at once. Any later switch to false always clears them too, so soft limits do
        // not stay on while hard limits and homing are off.
        EasyBind.subscribe(hardLimitsAndHomingEnabled, enabled -> {
            if (!enabled) {
                softLimitsEnabled.set(false);
            }
        });

        // This also runs for the current value, so initializing while disconnected publishes
        // hide-popup at once.
        EasyBind.subscribe(machineModel.connectedProperty(), connected -> {
            if (!connected) {
                publish("hide-popup");
            }
        });
    }

    public void reload() {
        final MachineConfiguration configuration = machineModel.getConfiguration();

        // True only when both settings are enabled. If just one is on, it loads as off, and save
        // then writes both as off.
        hardLimitsAndHomingEnabled.set(configuration.isHardLimitsEnabled() && configuration.isHomingCycleEnabled());
        softLimitsEnabled.set(configuration.isSoftLimitsEnabled());
        xMaxTravel.set(UnitUtils.convertToInches(configuration.getXMaxTravelMm()));
        yMaxTravel.set(UnitUtils.convertToInches(configuration.getYMaxTravelMm()));
        rapidsRate.set(UnitUtils.convertToInches(configuration.getXMaxRate()));
    }

    public void save() {
        final MachineConfiguration configuration = new MachineConfiguration(machineModel.getConfiguration());

        configuration.setHardLimitsEnabled(hardLimitsAndHomingEnabled.get());
        configuration.setHomingCycleEnabled(hardLimitsAndHomingEnabled.get());
        configuration.setSoftLimitsEnabled(softLimitsEnabled.get());

        // Travel is written only while soft limits are on; otherwise the values copied from the
        // current configuration stay.
        if (softLimitsEnabled.get()) {
            configuration.setXMaxTravelMm(UnitUtils.convertToMillimeters(xMaxTravel.doubleValue()));
            configuration.setYMaxTravelMm(UnitUtils.convertToMillimeters(yMaxTravel.doubleValue()));
        }

        // The single rapids value becomes both the X and the Y max rate, while reload reads only
        // the X rate.
        configuration.setXMaxRate(UnitUtils.convertToMillimeters(rapidsRate.doubleValue()));
        configuration.setYMaxRate(UnitUtils.convertToMillimeters(rapidsRate.doubleValue()));

        // The configuration is complete before the task starts, so later field edits do not reach
        // it; the model reset runs after the handler update.
        Background.runInBackground(() -> {
            machineModel.getHandler().updateConfiguration(configuration);
            machineModel.reset();
        });
    }

    public void reset() {
        machineModel.getHandler().resetConfiguration();
        machineModel.reset();
    }

    public BooleanProperty hardLimitsAndHomingEnabledProperty() {
        return hardLimitsAndHomingEnabled;
    }

    public BooleanProperty softLimitsEnabledProperty() {
        return softLimitsEnabled;
    }

    public DoubleProperty xMaxTravelProperty() {
        return xMaxTravel;
    }

    public DoubleProperty yMaxTravelProperty() {
        return yMaxTravel;
    }

    public DoubleProperty rapidsRateProperty() {
        return rapidsRate;
    }

    public DoubleProperty maxRapidsForCurrentMachineProperty() {
        return maxRapidsForCurrentMachine;
    }

    /**
     * Valid when soft limits are off, or when both travels are at least FIELD_MIN_VALUE. For
     * example, soft limits on with x 12 and y 8 gives false.
     */
    public BooleanBinding fieldsValidBinding() {
        return softLimitsEnabled.not().or(xMaxTravel.greaterThanOrEqualTo(FIELD_MIN_VALUE).and(yMaxTravel.greaterThanOrEqualTo(FIELD_MIN_VALUE)));
    }

    /**
     * Requires 0 < rapidsRate <= maxRapidsForCurrentMachine. With a maximum of 400, a value of 400
     * passes, while 0 and 401 fail.
     */
    public BooleanBinding rapidsValidBinding() {
        return rapidsRateProperty().greaterThan(0).and(rapidsRateProperty().lessThanOrEqualTo(maxRapidsForCurrentMachine));
    }
}
