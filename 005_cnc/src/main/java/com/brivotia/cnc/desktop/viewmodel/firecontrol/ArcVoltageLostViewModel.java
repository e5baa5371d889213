package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import com.brivotia.cnc.services.api.ProgramExecutionService;
import com.brivotia.cnc.services.util.event.execution.ExecutionPausedEvent;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * ViewModel of the arc voltage lost warning: shown when the program paused because the arc was
 * lost, offering to run again from the line where it stopped.
 */
public class ArcVoltageLostViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    private final BooleanProperty canShowAlert = new SimpleBooleanProperty(false);

    private final ProgramExecutionService executionService;

    private int pausedLineNumber;

    @Inject
    public ArcVoltageLostViewModel(final ProgramExecutionService executionService) {
        this.executionService = executionService;
    }

    public void initialize() {
        final NotificationObserver observer = (key, payload) -> {
            if ("program-paused".equals(key)) {
                pausedLineNumber = ((ExecutionPausedEvent) payload[0]).getLineNumber();
                canShowAlert.set(executionService.isArcVoltageLost());
            } else if (StringUtils.equalsAny(key, "program-resumed", "program-cancelled", "program-finished")) {
                canShowAlert.set(false);
            }
        };
        notificationCenter.subscribe("program-paused", observer);
        notificationCenter.subscribe("program-resumed", observer);
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-finished", observer);
    }

    public BooleanProperty canShowAlertProperty() {
        return canShowAlert;
    }

    /**
     * Stops the paused program and offers to run it again from the line where it stopped.
     */
    public void runFromHere() {
        canShowAlert.set(false);
        notificationCenter.publish("program-line-selected", pausedLineNumber);
        executionService.cancel();
        notificationCenter.publish("run-from-here");
    }
}
