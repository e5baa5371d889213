package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The view model for pierce delay override controls.
 */
public class PierceDelayOverrideViewModel implements ViewModel {

    private static final Logger logger = LogManager.getLogger(PierceDelayOverrideViewModel.class);

    private final BooleanProperty overrideAllowed = new SimpleBooleanProperty();
    private final BooleanProperty isBaseOverride = new SimpleBooleanProperty();
    /**
     * The initial value of 100 only holds until initialize(), when the binding replaces it with
     * the machine's reported value.
     */
    private final IntegerProperty currentOverride = new SimpleIntegerProperty(100);

    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final ProgramModel programModel;

    /**
     * Creates new PierceDelayOverride view model. Parameters are injected.
     *  @param machineModel   injected machine model
     * @param machineStatusModel machine status model
     * @param programModel program model
     */
    @Inject
    public PierceDelayOverrideViewModel(MachineModel machineModel, MachineStatusModel machineStatusModel, ProgramModel programModel) {
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.programModel = programModel;
    }

    /**
     * Initializes the view model.
     */
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // Override controls depend only on a program being loaded. Execution state is not
        // considered.
        overrideAllowed.bind(programModel.loadedProperty());
        // The property is bound, so set() on it throws. Its value changes only through the machine
        // status model.
        currentOverride.bind(machineStatusModel.currentPierceDelayOverrideProperty());
        // True only at exactly 100. A reported 99 or 110 makes it false.
        isBaseOverride.bind(currentOverride.isEqualTo(100));
    }

    /**
     * Decreases override by 1%.
     */
    public void decreaseOverride1() {
        changeOverride(OverrideType.DECREASE_1);
    }

    /**
     * Decreases override by 10%.
     */
    public void decreaseOverride10() {
        changeOverride(OverrideType.DECREASE_10);
    }

    /**
     * Increases override by 1%.
     */
    public void increaseOverride1() {
        changeOverride(OverrideType.INCREASE_1);
    }

    /**
     * Increases override by 10%.
     */
    public void increaseOverride10() {
        changeOverride(OverrideType.INCREASE_10);
    }

    /**
     * Resets override to 100%.
     */
    public void resetOverride() {
        // Reset is sent without asking the handler whether it is permitted, unlike the step
        // changes.
        logger.info("Resetting pierce delay override");
        Background.runInBackground(() -> machineModel.getHandler().resetPierceDelayOverride());
    }

    /**
     * The permission check runs on the calling thread. Only the override command itself goes to a
     * background thread.
     */
    private void changeOverride(OverrideType type) {
        if (machineModel.getHandler().canChangeOverridePierceDelay(type)) {
            logger.info("Changing pierce delay override {}", type);
            Background.runInBackground(() -> machineModel.getHandler().overridePierceDelay(type));
        }
    }

    /**
     * Override allowed property.
     * @return override allowed property
     */
    public BooleanProperty overrideAllowedProperty() {
        return overrideAllowed;
    }

    /**
     * Current override value property.
     * @return current override value property
     */
    public IntegerProperty currentOverrideProperty() {
        return currentOverride;
    }

    /**
     * Checks if current override is set to 100%.
     * @return is current override set to 100%
     */
    public BooleanProperty isBaseOverrideProperty() {
        return isBaseOverride;
    }
}
