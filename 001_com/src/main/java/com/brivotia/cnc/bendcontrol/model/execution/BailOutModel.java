/*
 * Turns fault, alarm, cancel and timeout signals from the press machine, back gauge, dwell timer,
 * jog-hold timer and jog model into one bail-out stream. The constructor subscribes each source
 * event to onBailOut with a fixed BailOutReason, and a state listener adds back-gauge state
 * transitions. onBailOut drops calls that come too soon after the previous one, records the
 * reason, publishes onBailOutEvent and may cancel a pending pre-jog switch wait. The
 * includeBackGaugeBailOut flag gates every back-gauge source and is read when each signal arrives,
 * so changing it takes effect at once.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.core.entity.BailOutReason;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineAlarm;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.grbl.GrblState;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import java.util.concurrent.atomic.AtomicLong;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A single shared instance, so all subscribers see the same last reason and the same debounce
 * clock.
 */
@Singleton
public class BailOutModel {
    private final static Logger logger = LogManager.getLogger(BailOutModel.class);

    private final MachineModel machineModel;
    private final BackGaugeModel backGaugeModel;
    private final BackGaugeStatusModel backGaugeStatusModel;
    private final DwellTimerModel dwellTimerModel;
    private final JogHoldTimerModel jogHoldTimerModel;
    private final MachineJogModel machineJogModel;
    private final NotificationCenter notificationCenter;

    /**
     * Time of the most recent onBailOut call, fired or dropped; starting at 0 makes the first call
     * always fire.
     */
    private final AtomicLong lastFiredMillis = new AtomicLong(0);
    private final Event<Void> onBailOutEvent = new Event<>();
    private ObjectProperty<BailOutReason> lastBailOutReasonProperty = new SimpleObjectProperty<>();
    /**
     * When false, the three back-gauge event handlers and the back-gauge state listener do
     * nothing; machine, timer and jog sources are not affected.
     */
    private boolean includeBackGaugeBailOut = true;

    @Inject
    public BailOutModel(MachineModel machineModel,
                        BackGaugeModel backGaugeModel,
                        BackGaugeStatusModel backGaugeStatusModel,
                        DwellTimerModel dwellTimerModel,
                        JogHoldTimerModel jogHoldTimerModel,
                        MachineJogModel machineJogModel,
                        NotificationCenter notificationCenter) {
        this.machineModel = machineModel;
        this.backGaugeModel = backGaugeModel;
        this.backGaugeStatusModel = backGaugeStatusModel;
        this.dwellTimerModel = dwellTimerModel;
        this.jogHoldTimerModel = jogHoldTimerModel;
        this.machineJogModel = machineJogModel;
        this.notificationCenter = notificationCenter;

        // Subscriptions are made once here and are never removed, so they last as long as this
        // instance.
        initEvents();
        initListeners();
    }

    private void initEvents() {
        machineModel.onPedalReleasedEvent().subscribe(unused -> onBailOut(BailOutReason.PedalReleased));
        machineModel.onBendReachFailEvent().subscribe(unused -> onBailOut(BailOutReason.BendReachFail));
        machineModel.onRetractPlaneErrorEvent().subscribe(unused -> onBailOut(BailOutReason.RetractPlaneError));
        machineModel.onMachineConnectionProblemEvent().subscribe(unused -> onBailOut(BailOutReason.MachineConnectionProblem));
        machineModel.onUserHydraulicPowerKillEvent().subscribe(unused -> onBailOut(BailOutReason.UserHydraulicShutdown));
        machineModel.onMachineHydraulicPowerKillEvent().subscribe(unused -> onBailOut(BailOutReason.MachineHydraulicShutdown));
        machineModel.onMachineDisconnectedDuringOperationEvent().subscribe(unused -> onBailOut(BailOutReason.MachineDisconnectedDuringOperation));

        // A module disconnect and a failed connection both map to BackGaugeNotReady, so
        // subscribers cannot tell the two apart.
        backGaugeModel.onModuleDisconnectedDuringOperationEvent().subscribe(unused -> {
            if (includeBackGaugeBailOut)
                onBailOut(BailOutReason.BackGaugeNotReady);
        });
        backGaugeModel.onModuleConnectionFailed().subscribe(unused -> {
            if (includeBackGaugeBailOut)
                onBailOut(BailOutReason.BackGaugeNotReady);
        });
        backGaugeModel.onGrblAlarmEvent().subscribe(unused -> {
            if (includeBackGaugeBailOut)
                onBailOut(BailOutReason.BackGaugeAlarm);
        });

        machineModel.onMachineHomingRequiredEvent().subscribe(unused -> onBailOut(BailOutReason.MachineHomingRequired));
        machineModel.onOperationAbortedEvent().subscribe(unused -> onBailOut(BailOutReason.UserRequestedMachineAbort));
        // The finished event fires for normal ends as well; only a last state of CANCELLED counts
        // as a bail-out.
        dwellTimerModel.onDwellTimerFinishedEvent().subscribe(unused -> {
            if (dwellTimerModel.getDwellTimerLastState() == DwellTimerModel.DwellTimerState.CANCELLED)
                onBailOut(BailOutReason.DwellCancelled);
        });
        machineJogModel.onCancelDuringWaitSwitchReleasedEvent().subscribe(unused -> onBailOut(BailOutReason.CancelledDuringWaitSwitchRelease));
        machineJogModel.onInvalidJogTypeEvent().subscribe(unused -> onBailOut(BailOutReason.InvalidJogType));
        machineModel.onInvalidCommandReceivedEvent().subscribe(unused -> onBailOut(BailOutReason.InvalidCommand));
        machineModel.onMachineNotIdleEvent().subscribe(unused -> onBailOut(BailOutReason.MachineNotIdle));

        jogHoldTimerModel.onJogHoldTimerExpiredEvent().subscribe(unused -> onBailOut(BailOutReason.JogHoldTimeout));

        // Maps an alarm to a reason by its offset from ANTIBIND_TRIGGERED, added to the ordinal of
        // AntibindTriggered. For example, an alarm two places after ANTIBIND_TRIGGERED selects the
        // reason two places after AntibindTriggered. Both enums must keep the same order from
        // those entries on.
        machineModel.onMachineAlarmTriggeredEvent().subscribe(alarmState -> {
            onBailOut(BailOutReason.fromOrdinal(BailOutReason.AntibindTriggered.ordinal() +
                    (alarmState.ordinal() - PressMachineAlarm.ANTIBIND_TRIGGERED.ordinal())));
        });
    }

    /**
     * Watches raw back-gauge state changes, which cover faults that the back-gauge events above do
     * not report.
     */
    private void initListeners() {
        backGaugeStatusModel.stateProperty().addListener((observable, oldValue, newValue) -> {
            if (includeBackGaugeBailOut) {
                // A drop to UNKNOWN only bails out if the module is not homed; a homed module
                // losing its state is ignored here.
                if (oldValue != GrblState.UNKNOWN && newValue == GrblState.UNKNOWN) {
                    // Back gauge state became unknown while not homed
                    if (!backGaugeModel.getModuleHomed())
                        onBailOut(BailOutReason.BackGaugeNotReady);
                } else if (oldValue == GrblState.RUN && newValue == GrblState.ALARM) {
                    onBailOut(BailOutReason.BackGaugeAlarm);
                } else if (oldValue == GrblState.RUN && newValue.toString().contains("HOLD")) {
                    onBailOut(BailOutReason.BackGaugeOnHold);
                }
            }
        });
    }

    /**
     * Entry point for every bail-out, and public so other code can trigger one directly with its
     * own reason.
     */
    public void onBailOut(BailOutReason reason) {
        final long curTime = System.currentTimeMillis();
        final long latencyMilliseconds = 100;

        // Ignore bail outs fired within the latency window of the previous one
        if (curTime - lastFiredMillis.getAndSet(curTime) >= latencyMilliseconds) {
            logger.info("Bail out triggered: {}", reason);

            // The reason is set before publishing, so onBailOutEvent subscribers can read it
            // through getLastBailOutReason.
            lastBailOutReasonProperty.set(reason);
            onBailOutEvent.publish();

            // Cancel a pending pre-jog wait for switch release
            if (machineJogModel.isEnablePreJogWaitSwitch() && machineJogModel.getWaitingSwitchesReleased().get() &&
                    reason != BailOutReason.CancelledDuringWaitSwitchRelease) {
                machineJogModel.onCancelDuringWaitSwitchReleasedEvent().publish();
            }
        }
    }

    /**
     * Holds the reason of the last bail-out that fired, or null before any has fired.
     */
    public BailOutReason getLastBailOutReason() {
        return lastBailOutReasonProperty.get();
    }

    public Event<Void> onBailOutEvent() {
        return onBailOutEvent;
    }

    public ObjectProperty<BailOutReason> lastBailOutReasonProperty() {
        return lastBailOutReasonProperty;
    }

    public boolean isIncludeBackGaugeBailOut() {
        return includeBackGaugeBailOut;
    }

    /**
     * There is no listener on this flag; it is only read when a back-gauge signal arrives.
     */
    public void setIncludeBackGaugeBailOut(boolean includeBackGaugeBailOut) {
        this.includeBackGaugeBailOut = includeBackGaugeBailOut;
    }
}
