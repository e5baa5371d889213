/*
 * Runs a retract jog that lasts only as long as a caller keeps it alive. startJog launches a
 * background task that starts one jog and then waits. Either abort or the jog's own completion
 * callback ends that wait. The JavaFX runningProperty is the switch, and a listener mirrors it
 * into a volatile flag that the task thread polls every millisecond. After release, the task keeps
 * calling the abort model until no jog is active and the machine is no longer both non-idle and in
 * alarm.
 */
package com.brivotia.cnc.bendcontrol.model.execution;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineJogType;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineAbortModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService;
import com.brivotia.cnc.bendcontrol.util.FxUtil;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class ContinuousRetractJogModel {
  private static final Logger logger = LogManager.getLogger(ContinuousRetractJogModel.class);

  private final MachineAbortModel machineAbortModel;
  private final MachineJogModel machineJogModel;
  private final MachineStatusModel machineStatusModel;
  private final LocalSettingsModel localSettingsModel;

  private final BooleanProperty runningProperty = new SimpleBooleanProperty();
  /**
   * Only the constructor's listener writes this flag. The task reads it rather than the property,
   * so the task sees changes made on other threads.
   */
  private volatile boolean running;

  @Inject
  public ContinuousRetractJogModel(
      MachineAbortModel machineAbortModel,
      MachineJogModel machineJogModel,
      MachineStatusModel machineStatusModel,
      LocalSettingsModel localSettingsModel
  ) {
    this.machineAbortModel = machineAbortModel;
    this.machineJogModel = machineJogModel;
    this.machineStatusModel = machineStatusModel;
    this.localSettingsModel = localSettingsModel;
    runningProperty.addListener((obs, oldValue, newValue) -> running = newValue);
  }

  public void startJog() {
    // This must be set before the task is built. The task returns at once if it finds the flag
    // already false, so an abort that lands before the task runs skips the jog entirely.
    runningProperty.set(true);
    var linkedTask = LinkedTaskService.newTask("cont-retract-task").toBuilder()
        .preExecutionDelayMs(0)
        .doExecute(() -> {
          if (!running) {
            return;
          }
          // The speed comes from the local settings, converted with toInches. The completion
          // callback clears runningProperty through FxUtil.fx. That ends the wait loop below even
          // when nobody calls abort.
          machineJogModel.executeJog(
              -0.05,
              localSettingsModel.getJogRamSpeed().toInches(),
              PressMachineJogType.RETRACT,
              () -> FxUtil.fx(() -> runningProperty.set(false)).run()
              );
          // Polls in 1 ms steps until running becomes false.
          while (running) {
            try {
              //noinspection BusyWait
              Thread.sleep(1);
            } catch (InterruptedException ignored) {
            }
          }
          // && binds tighter than ||. The loop therefore continues while the machine is non-idle
          // and in alarm, or while a jog is still active, and it calls abort again on each pass.
          while (machineStatusModel.isNotIdle() && machineStatusModel.getState().isAlarm() || machineJogModel.isJogging()) {
            machineAbortModel.abort();
            try {
              //noinspection BusyWait
              Thread.sleep(1);
            } catch (InterruptedException ignored) {
            }
          }
        })
        .build();
    LinkedTaskService.execute(linkedTask);
  }

  public void abort() {
    // The jog is started in a task of MachineJogModel's own: a release before it runs withdraws it
    if (runningProperty.get()) {
      // Reaches the jog model only while the property is true, so calling abort when nothing is
      // running leaves the jog model alone.
      machineJogModel.killRunningJog();
    }
    // Clearing the property also clears the mirrored flag. That releases the task's wait loop and
    // moves the task into its abort loop.
    runningProperty.set(false);
  }

  public boolean isRunning() {
    return runningProperty.get();
  }

  public BooleanProperty runningProperty() {
    return runningProperty;
  }
}
