/*
 * Keeps the progress readout for a program run: current line, total lines, a 0 to 1 progress value
 * and a percent label. These are fed by notifications that ProgramViewModel publishes. When
 * parsing finishes, the readout resets and the total is set; each executed line moves it forward,
 * and a finished run fills it to 100%. Per-line updates are taken only while the user setting
 * hides the visualizer. Views also get the parsed lines, the machine work position in millimeters
 * and unit conversion for display.
 */
package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.core.base.application.json.UserSettings;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.core.visualizer.Position;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.SettingsService;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class VisualizerViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    private final DoubleProperty progress;

    private final ProgramParsingService parsingService;

    private final StringProperty currentLineNumber;

    private final StringProperty percentProgress;

    private final StringProperty totalLines;

    private final UserSettings userSettings;

    @Inject
    public VisualizerViewModel(ProgramParsingService parsingService, SettingsService settingsService) {
        this.progress = new SimpleDoubleProperty();
        this.parsingService = parsingService;
        this.currentLineNumber = new SimpleStringProperty();
        this.percentProgress = new SimpleStringProperty();
        this.totalLines = new SimpleStringProperty();
        this.userSettings = settingsService.getUserSettings();
    }

    public void initialize() {
        configureObserver();
    }

    public boolean canVisualizeProgram() {
        return parsingService.isSpeedValid();
    }

    public BooleanProperty visualizerVisibleProperty() {
        return userSettings.visualizerVisibleProperty();
    }

    public List<String> getProgramLines() {
        return this.parsingService.getLines();
    }

    public Position getPositionInMillimeters() {
        // Reads the work position from the shared MachineStatus instance and converts it to
        // millimeters.
        return Position.from(MachineStatus.INSTANCE.getWorkPosition()).toUnit(Unit.MILLIMETER);
    }

    /**
     * Values are handled in millimeters and converted to inches only when the user setting selects
     * inches.
     */
    public double convertToUnit(double valueInMm) {
        return userSettings.isInch() ? UnitUtils.convertToInches(valueInMm) : valueInMm;
    }

    public DoubleProperty progressProperty() {
        return progress;
    }

    public StringProperty currentLineNumberProperty() {
        return currentLineNumber;
    }

    public StringProperty percentProgressProperty() {
        return percentProgress;
    }

    public StringProperty totalLinesProperty() {
        return totalLines;
    }

    public boolean isVisualizerVisible() {
        return userSettings.visualizerVisibleProperty().get();
    }

    private void configureObserver() {
        // One observer serves all three keys, which lets the visibility listener add and remove it
        // for the line-executed key alone.
        NotificationObserver observer = (key, payload) -> {
            if ("program-finished".equals(key)) {
                // A finished run copies the total into the current line, so the readout ends on
                // the last line at 100%.
                currentLineNumber.set(totalLines.get());
                percentProgress.set("100%");
                progress.set(1);
            } else if ("program-line-executed".equals(key)) {
                // The first payload element is the line number published by ProgramViewModel,
                // parsed back from its text form.
                showProgress(Integer.parseInt(payload[0].toString()));
            } else if (StringUtils.equalsAny(key, "program-parsing-finished")) {
                showTotalLines();
            }
        };

        notificationCenter.subscribe("program-finished", observer);

        notificationCenter.subscribe("program-parsing-finished", observer);

        // Line progress is only tracked here while the visualizer is hidden
        userSettings.visualizerVisibleProperty().addListener((observable, wasVisible, isVisible) -> {
            if (isVisible) {
                notificationCenter.unsubscribe("program-line-executed", observer);
            } else {
                notificationCenter.subscribe("program-line-executed", observer);
            }
        });

        // The listener reacts only to later changes, so the current setting is checked once here.
        if (!isVisualizerVisible()) {
            notificationCenter.subscribe("program-line-executed", observer);
        }
    }

    private void showProgress(int lineNumber) {
        // The update is moved to the JavaFX thread because ProgramViewModel publishes line events
        // on the thread that delivers them.
        Platform.runLater(() -> {
            double currentProgress = (double) lineNumber / parsingService.getProgramLines().size();
            currentLineNumber.set(String.valueOf(lineNumber));
            percentProgress.set(String.format("%.0f%%", currentProgress * 100));
            progress.set(currentProgress);
        });
    }

    private void showTotalLines() {
        currentLineNumber.set("1");
        percentProgress.set(String.format("%d%%", 0));
        progress.set(0);
        totalLines.set(String.valueOf(parsingService.getProgramLines().size()));
    }
}
