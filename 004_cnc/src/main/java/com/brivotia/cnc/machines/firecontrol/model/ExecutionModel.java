/*
 * Mirrors one program run for the UI. The commands startOrResume, stop, pause and reset go
 * straight to ExecutionService, and state comes back only through the service's events. Those
 * events set the executing, paused and executedLine properties and publish notification names, so
 * none of the command methods changes a property itself. Most handlers run on the FX thread, but
 * executed lines arrive on the publishing thread and pass through a delayed updater. Only the
 * reset event clears executing, so a finished, cancelled or failed run still counts as executing
 * until a reset.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.base.device.module.ThcErrorCode;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.services.api.KeepActiveService;
import com.brivotia.cnc.core.ui.utils.DelayedPropertyUpdater;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.core.program.event.ExecutionErrorEventData;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ExecutionService;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExecutionModel {

    private static final Logger logger = LogManager.getLogger(ExecutionModel.class);

    /**
     * Published at the end of onExecutionReset, after the properties are cleared, so its
     * subscribers see executing and paused both false.
     */
    private final Event<Void> onProgramReset = new Event<>();
    private final BooleanProperty executing = new SimpleBooleanProperty();
    private final BooleanProperty paused = new SimpleBooleanProperty();
    private final ObjectProperty<ProgramLine> executedLine = new SimpleObjectProperty<>();
    /**
     * The only writer of executedLine in this class: both line events and reset go through it
     * instead of setting the property directly.
     */
    private final DelayedPropertyUpdater<ProgramLine> executedLineUpdater = new DelayedPropertyUpdater<>(executedLine, 50L);

    private final KeepActiveService keepActiveService;
    private final NotificationCenter notificationCenter;
    private final ProgramModel programModel;
    private final ExecutionService executionService;

    @Inject
    public ExecutionModel(KeepActiveService keepActiveService, ProgramModel programModel, NotificationCenter notificationCenter, ExecutionService executionService) {
        this.keepActiveService = keepActiveService;
        this.notificationCenter = notificationCenter;
        this.programModel = programModel;
        this.executionService = executionService;
        initEventListeners();
    }

    /**
     * Branches on the executing flag, not on paused. While executing is true, including after a
     * run has ended but not been reset, it asks the service to resume. Otherwise it starts the
     * program currently held by programModel.
     */
    public void startOrResume() {
        if(executing.get()) {
            executionService.resume();
        }
        else {
            logger.info("Executing program {} ", programModel.getProgram().getName());
            executionService.start(programModel.getProgram());
        }
    }

    /**
     * Cancel is sent only while executing is true, so after a reset this does nothing.
     */
    public void stop() {
        if(executing.get())
            executionService.cancel();
    }

    /**
     * Unlike stop, sends pause without checking executing; paused changes only when the service
     * reports the pause.
     */
    public void pause() {
        executionService.pause();
    }

    public void reset() {
        executionService.reset();
    }

    /**
     * Called once from the constructor, so each instance adds its own ten subscriptions. All of
     * them use subscribeFXThread except line events, which reach the updater on whatever thread
     * the service publishes them.
     */
    private void initEventListeners() {
        executionService.executionStartedEvent().subscribeFXThread(this::onExecutionStarted);
        executionService.executionPausedEvent().subscribeFXThread(this::onExecutionPaused);
        executionService.executionResumedEvent().subscribeFXThread(this::onExecutionResumed);
        executionService.executionFinishedEvent().subscribeFXThread(this::onExecutionFinished);
        executionService.executionCancelledEvent().subscribeFXThread(this::onExecutionCancelled);
        executionService.executionErrorEvent().subscribeFXThread(this::onExecutionError);
        executionService.lineExecutedEvent().subscribe(line -> executedLineUpdater.updateValue(line));
        executionService.machineDisconnectedDuringExecutionEvent().subscribeFXThread(this::onMachineDisconnected);
        executionService.thcErrorEvent().subscribeFXThread(this::onExecutionThcError);
        executionService.executionResetEvent().subscribeFXThread(this::onExecutionReset);
    }

    /**
     * keepActiveService.start here pairs with the stop in onExecutionEnded, which is reached
     * through finish, cancel, program error and THC error.
     */
    private void onExecutionStarted(Void v) {
        executing.set(true);
        keepActiveService.start();
        notificationCenter.publish("program-started");
    }

    private void onExecutionFinished(Void v) {
        onExecutionEnded();

        notificationCenter.publish("program-finished");
    }

    private void onExecutionCancelled(Void v) {
        onExecutionEnded();

        notificationCenter.publish("program-cancelled");
    }

    private void onExecutionError(ExecutionErrorEventData data) {
        onExecutionEnded();

        // The notification carries the failing program line and then the error code as its
        // payload.
        notificationCenter.publish("program-error", data.getProgramLine(), data.getErrorCode());
    }

    private void onExecutionThcError(ThcErrorCode errorCode) {
        onExecutionEnded();

        notificationCenter.publish("thc-error", errorCode);
    }

    /**
     * Shared by all four end paths. It marks the run paused but leaves executing set, so
     * startOrResume keeps choosing resume and stop keeps cancelling until a reset event arrives.
     */
    private void onExecutionEnded() {
        paused.set(true);
        keepActiveService.stop();
    }

    private void onExecutionPaused(Void v) {
        paused.set(true);
    }

    private void onExecutionResumed(Void v) {
        paused.set(false);
    }

    /**
     * The only handler that sets executing to false. It also clears the executed line through the
     * updater before raising onProgramReset.
     */
    private void onExecutionReset(Void v) {
        paused.set(false);
        executing.set(false);
        executedLineUpdater.updateValue(null);

        onProgramReset.publish();
    }

    /**
     * Only notifies: executing, paused and the keep-active service are left as they are.
     */
    private void onMachineDisconnected(Void v) {
        notificationCenter.publish("machine-disconnected-during-execution");
    }

    public boolean isExecuting() {
        return executing.get();
    }

    /**
     * Exposed read-only; only the service events handled above change these values.
     */
    public ReadOnlyBooleanProperty executingProperty() {
        return executing;
    }

    public boolean isPaused() {
        return paused.get();
    }

    public ReadOnlyBooleanProperty pausedProperty() {
        return paused;
    }

    public ProgramLine getExecutedLine() {
        return executedLine.get();
    }

    public ReadOnlyObjectProperty<ProgramLine> executedLineProperty() {
        return executedLine;
    }

    public Event<Void> onProgramReset() {
        return onProgramReset;
    }
}
