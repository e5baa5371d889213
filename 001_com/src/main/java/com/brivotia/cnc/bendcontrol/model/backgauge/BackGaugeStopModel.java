/*
 * Stops the back gauge with a chain of two linked tasks: a pause that waits until the hold is
 * complete, followed by a soft reset that waits until the machine is idle. When the reset task
 * finishes, an event with no payload is published for listeners.
 */
package com.brivotia.cnc.bendcontrol.model.backgauge;

import com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService.LinkedTask;
import com.brivotia.cnc.core.base.event.Event;

import static com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService.execute;
import static com.brivotia.cnc.bendcontrol.service.impl.LinkedTaskService.newTask;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class BackGaugeStopModel {
    private BackGaugeModel backGaugeModel;

    private Event<Void> onBackgaugeStopTriggeredEvent = new Event<>();

    @Inject
    public BackGaugeStopModel(BackGaugeModel backGaugeModel) {
        this.backGaugeModel = backGaugeModel;
    }

    public void stopBackGauge() {
        // New tasks are built on every call, so each call starts its own independent chain.
        LinkedTask pauseTask = newTask("backgauge@pause").toBuilder()
                .doExecute(() -> backGaugeModel.getMachine().pause())
                .waitPostExecutionWhile(()-> !backGaugeModel.isHoldComplete(), 5)
                .build();

        // The stop event is published from this task's finish handler, so listeners hear of it
        // only after the reset step ends.
        LinkedTask softResetTask = newTask("backgauge@soft-reset").toBuilder()
                .doExecute(()-> backGaugeModel.getMachine().softReset())
                .waitPostExecutionWhile(()-> !backGaugeModel.isIdle(), 5)
                .onFinished(ignored -> onBackgaugeStopTriggeredEvent.publish())
                .build();

        // Links the reset to run after the pause; without this link only the pause would run and
        // the event would not fire.
        pauseTask.setMainNextTask(softResetTask);

        execute(pauseTask);
    }

    public Event<Void> onBackgaugeStopTriggeredEvent() {
        return onBackgaugeStopTriggeredEvent;
    }
}
