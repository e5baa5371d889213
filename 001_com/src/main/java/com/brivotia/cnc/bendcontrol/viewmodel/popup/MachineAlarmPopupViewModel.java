/*
 * Decides which press machine alarms open the alarm popup and holds the shown alarm until the user
 * acknowledges it. The constructor subscribes to the machine model's alarm event. For each alarm
 * that passes the filter, it publishes onShowAlarm and then stores the alarm, and
 * alarmCodeProperty is derived from the stored alarm. acknowledgeAlarm resets both the shown alarm
 * and the model's hydraulic-kill flag.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.popup;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAlarm;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class MachineAlarmPopupViewModel implements ViewModel {

    private final MachineModel machineModel;
    private final ObjectProperty<PressMachineAlarm> alarmStateProperty = new SimpleObjectProperty<>(PressMachineAlarm.NO_ALARM);
    private final IntegerProperty alarmCodeProperty = new SimpleIntegerProperty();
    private final Event<Void> onShowAlarm = new Event<>();

    @Inject
    public MachineAlarmPopupViewModel(MachineModel machineModel) {
        this.machineModel = machineModel;

        // Maps the stored alarm to its code and falls back to 0 if the alarm property holds null,
        // so the code property keeps tracking the state.
        alarmCodeProperty.bind(EasyBind.wrapNullable(alarmStateProperty).map(PressMachineAlarm::getAlarmCode).orElse(0));

        machineModel.onMachineAlarmTriggeredEvent().subscribe(alarmState -> {
            //show the alarm if it is not NO_ALARM
            //special case: a hydraulic shutdown is only shown if the user issued the hydraulic kill
            if (alarmState == PressMachineAlarm.HYDRAULIC_SHUTDOWN) {
                // A HYDRAULIC_SHUTDOWN that arrives while this flag is false is dropped entirely,
                // and the previously stored alarm state stays in place.
                if (machineModel.userIssuedHydraulicKillProperty().get()) {
                    // Subscribers run before the new state is set, so during onShowAlarm they
                    // still read the previous alarm through getAlarmCode or the properties.
                    onShowAlarm.publish();
                    alarmStateProperty.set(alarmState);
                }
            } else {
                if (alarmState != PressMachineAlarm.NO_ALARM) {
                    onShowAlarm.publish();
                    alarmStateProperty.set(alarmState);
                }

            }
        });
    }

    public void acknowledgeAlarm() {
        alarmStateProperty.set(PressMachineAlarm.NO_ALARM);
        machineModel.userIssuedHydraulicKillProperty().set(false);
    }

    public int getAlarmCode() {
        return alarmStateProperty.get().getAlarmCode();
    }

    public ObjectProperty<PressMachineAlarm> alarmStateProperty() {
        return alarmStateProperty;
    }

    public IntegerProperty alarmCodeProperty() {
        return alarmCodeProperty;
    }

    public Event<Void> onShowAlarm() {
        return onShowAlarm;
    }
}
