/*
 * Decides whether homing may be started, forwards homing start and cancel requests to the homing
 * model, and passes homing and alarm events and the machine name through to the view. The class is
 * marked Singleton, and its factory records that scope. The homing-allowed property is bound only
 * once initBindings runs, which initialize does, so until then it reads false. Completion
 * callbacks are passed to the homing model unchanged, so when onFinished runs is decided there.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAlarm;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineHomingModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MachineHomingViewModel implements ViewModel {

    private final MachineStatusModel machineStatusModel;
    private final MachineHomingModel machineHomingModel;
    private final MachineModel machineModel;

    /**
     * Computed by initBindings. Callers see it read-only through homingAllowedProperty.
     */
    private final BooleanProperty homingAllowed = new SimpleBooleanProperty();
    private final BusyModel busyModel;

    @Inject
    public MachineHomingViewModel(MachineStatusModel machineStatusModel, MachineHomingModel machineHomingModel,
                                  MachineModel machineModel, BusyModel busyModel) {
        this.machineStatusModel = machineStatusModel;
        this.machineHomingModel = machineHomingModel;
        this.machineModel = machineModel;
        this.busyModel = busyModel;
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    /**
     * This method is public, so it can also be called outside FXML loading. Each call rebinds
     * homingAllowed, replacing the earlier binding, and creates a new alarm property.
     */
    public void initBindings() {
        BooleanProperty machineInAlarm = new SimpleBooleanProperty();
        // A null state yields no mapped value, so orElse turns it into true and it counts as an
        // alarm. That, in turn, makes homing allowed.
        machineInAlarm.bind(
                EasyBind.wrapNullable(machineStatusModel.stateProperty())
                        .map(PressMachineState::isAlarm)
                        .orElse(true)
        );

        // True when the machine is connected, no operation is running, the state is not UNKNOWN
        // and the app is not busy. It is also true whenever the alarm flag is set, whatever those
        // conditions are. For example, a disconnected machine in an alarm state still gives true.
        homingAllowed.bind(
                (machineModel.machineConnectedProperty().and(machineModel.operationBeingExecutedProperty().not())
                        .and(machineStatusModel.stateProperty().isNotEqualTo(PressMachineState.UNKNOWN))
                        .and(busyModel.busyProperty().not()))
                        .or(machineInAlarm)
        );
    }

    public void home(Runnable onFinished) {
        machineHomingModel.home(onFinished);
    }

    public void cancelHoming(Runnable onFinished) {
        machineHomingModel.cancelHoming(onFinished);
    }

    public Event<Void> onHomingTonnageFail() {
        return machineHomingModel.onHomingTonnageFail();
    }

    public ReadOnlyBooleanProperty homingAllowedProperty() {
        return homingAllowed;
    }

    /**
     * Returns the homing model's own writable property, so a write by a caller changes the model's
     * value.
     */
    public BooleanProperty homingInProgressProperty() {
        return machineHomingModel.machineHomingRunningProperty();
    }

    public Event<Boolean> onSuggestHoming() {
        return machineHomingModel.onSuggestHomingEvent();
    }

    /**
     * Walks from the machine to its device properties on every call, so the name is never cached
     * here.
     */
    public String getMachineName() {
        return machineModel.getMachine().getDevice().properties().getName();
    }

    public Event<PressMachineAlarm> onMachineAlarmEvent() {
        return machineModel.onMachineAlarmTriggeredEvent();
    }
}
