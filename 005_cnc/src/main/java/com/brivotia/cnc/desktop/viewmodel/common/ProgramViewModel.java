/*
 * Connects the program-loading and program-running services to the views through the notification
 * center. The constructor registers callbacks that turn each execution or parsing event into a
 * named notification. Some are published straight away on the thread that delivers the event, and
 * others are deferred to the JavaFX thread with Platform.runLater. The view calls initialize after
 * injection to subscribe the speed observer and to seed the starting folder for file choosing,
 * which then follows the stored program folder setting. Start, pause and stop pass straight
 * through to the execution service.
 */
package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.core.base.program.ProgramType;
import com.brivotia.cnc.services.api.ProgramExecutionService;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.util.event.execution.ExecutionAlarmEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionCancelledEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionFinishedEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionPausedEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionResumedEvent;
import com.brivotia.cnc.services.util.event.execution.ExecutionStartedEvent;
import com.brivotia.cnc.services.util.event.execution.LineExecutedEvent;
import com.brivotia.cnc.services.util.event.parsing.ParsingCancelledEvent;
import com.brivotia.cnc.services.util.event.parsing.ParsingFinishedEvent;
import com.brivotia.cnc.services.util.event.parsing.ParsingStartedEvent;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javafx.application.Platform;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class ProgramViewModel implements ViewModel {

    /**
     * This field is injected, so it is still null inside the constructor; the callbacks registered
     * there read it only later, when an event arrives.
     */
    @Inject
    private NotificationCenter notificationCenter;

    private final ConnectionService connectionService;

    private final ProgramExecutionService executionService;

    private final ProgramParsingService parsingService;

    private final SettingsService settingsService;

    /**
     * Starting folder for file choosing; it holds no File unless initialize or the folder-setting
     * listener puts one in it.
     */
    private Property<File> initialDirectory = new SimpleObjectProperty<>();

    @Inject
    public ProgramViewModel(ConnectionService connectionService,
                            ProgramExecutionService executionService,
                            ProgramParsingService parsingService, SettingsService settingsService) {
        this.connectionService = connectionService;
        this.executionService = executionService;
        this.parsingService = parsingService;
        this.settingsService = settingsService;

        // Events are matched by type in this order, and an event of any other type is ignored.
        // Started, line-executed and cancelled notices are published on the delivering thread; the
        // others go through Platform.runLater.
        this.executionService.setOnExecutionEvent(event -> {
            if (event instanceof ExecutionStartedEvent) {
                notificationCenter.publish("program-started");
            } else if (event instanceof LineExecutedEvent) {
                // The line number becomes the payload that VisualizerViewModel parses back into an
                // int for its progress readout.
                notificationCenter.publish("program-line-executed", ((LineExecutedEvent) event).getLineNumber());
            } else if (event instanceof ExecutionCancelledEvent) {
                executeActionsForProgramCancelled(((ExecutionCancelledEvent) event));
            } else if (event instanceof ExecutionFinishedEvent) {
                Platform.runLater(() -> notificationCenter.publish("program-finished"));
                // When a run finishes, the manual torch is switched off through the machine
                // handler right after the finish notice is queued.
                connectionService.getMachineRequestHandler().switchManualTorch(false);
            } else if (event instanceof ExecutionPausedEvent) {
                executeActionsForProgramPaused(((ExecutionPausedEvent) event));
            } else if (event instanceof ExecutionResumedEvent) {
                Platform.runLater(() -> notificationCenter.publish("program-resumed"));
            } else if (event instanceof ExecutionAlarmEvent) {
                Platform.runLater(() -> notificationCenter.publish("alarm", ((ExecutionAlarmEvent) event).getMessage()));
            }
        });

        this.parsingService.setOnParsingEvent(programEvent -> {
            if (programEvent instanceof ParsingCancelledEvent) {
                ParsingCancelledEvent event = (ParsingCancelledEvent) programEvent;
                // The event is held in a local so the deferred lambda can read its message, line
                // and command.
                Platform.runLater(() ->
                        notificationCenter.publish("program-parsing-cancelled", event.getErrorMessage(),
                                event.getLineNumber(), event.getCommand()));
            } else if (programEvent instanceof ParsingFinishedEvent) {
                executeActionsForProgramParsingFinished();
            } else if (programEvent instanceof ParsingStartedEvent) {
                executeActionsForProgramParsingStarted();
            }
        });
    }

    public void initialize() {
        configureObserver();
        // The stored folder is used only when it exists on disk and is not empty; otherwise the
        // property keeps no value.
        if (Files.exists(Paths.get(getCurrentProgramFolder())) && !getCurrentProgramFolder().isEmpty()) {
            this.initialDirectory = new SimpleObjectProperty<>(new File(getCurrentProgramFolder()));
        }

        // Each later change of the folder setting replaces the property object rather than setting
        // its value. A caller must fetch initialDirectoryProperty again to see the new folder.
        this.settingsService.getUserSettings().programFolderProperty()
                .addListener((observable, oldValue, newValue) -> initialDirectory = new SimpleObjectProperty<>(new File(newValue)));
    }

    /**
     * True when a module is connected but the parsing service reports no H1.
     */
    public boolean canShowNoH1Alert() {
        return connectionService.isConnectedModule() && !parsingService.hasH1();
    }

    public boolean canStartProgram() {
        return parsingService.isSpeedValid();
    }

    public boolean isArcVoltageLost() {
        return executionService.isArcVoltageLost();
    }

    public boolean isMachineDisconnectionRequested() {
        return connectionService.isMachineDisconnectionRequested();
    }

    public boolean isProgramLoaded() {
        return parsingService.isProgramLoaded();
    }

    /**
     * A null file does nothing. Storing the file's parent folder first also fires the setting
     * listener from initialize, so the next file choice starts in that folder.
     */
    public void parseProgram(File file) {
        if (file != null) {
            settingsService.getUserSettings().programFolderProperty().set(file.getParent());
            parsingService.loadProgram(file, ProgramType.ORIGINAL);
        }

    }

    public void pauseProgram() {
        executionService.pause();
    }

    public void startOrResumeProgram() {
        executionService.startOrResume();
    }

    public void stopProgram() {
        executionService.cancel();
    }

    public Property<File> initialDirectoryProperty() {
        return initialDirectory;
    }

    public String getLoadedProgramName() {
        return parsingService.getProgramName();
    }

    private void configureObserver() {
        NotificationObserver observer = (key, payload) -> {
            // This acts only when a module is connected and the parsed speed is valid. The program
            // speed is scaled by the feed rate override percent and truncated to int. For example,
            // speed 2000 with override 75 gives 2000 * 0.75 = 1500.
            if ("change-program-speed".equals(key) && connectionService.isConnectedModule() && parsingService.isSpeedValid()) {
                connectionService.getModuleRequestHandler().setProgramSpeed((int) (parsingService.getProgramSpeed() * (connectionService.getMachineRequestHandler().getCurrentFeedRateOverride() / 100d)));
            }
        };

        notificationCenter.subscribe("change-program-speed", observer);

    }

    /**
     * The stored position is refreshed before the error message, line and command are passed on to
     * views.
     */
    private void executeActionsForProgramCancelled(ExecutionCancelledEvent event) {
        settingsService.updateCurrentPosition();
        notificationCenter.publish("program-cancelled", event.getErrorMessage(), event.getLineNumber(),
                event.getCommand());
    }

    /**
     * Publishing "change-program-speed" lets the observer from configureObserver send the new
     * program speed to a connected module, before views hear that parsing finished.
     */
    private void executeActionsForProgramParsingFinished() {
        settingsService.updateCurrentPosition();
        notificationCenter.publish("change-program-speed");
        Platform.runLater(() -> notificationCenter.publish("program-parsing-finished"));
    }

    private void executeActionsForProgramParsingStarted() {
        settingsService.updateCurrentPosition();
        notificationCenter.publish("program-parsing-started");
    }

    /**
     * The paused event itself is the payload, so views get everything it carries.
     */
    private void executeActionsForProgramPaused(ExecutionPausedEvent event) {
        settingsService.updateCurrentPosition();
        Platform.runLater(() -> notificationCenter.publish("program-paused", event));
    }

    private String getCurrentProgramFolder() {
        return settingsService.getUserSettings().programFolderProperty().get();
    }
}
