/*
 * Drives a two-stage THC voltage check and exposes its progress and results as bindable properties
 * for a wizard view. The resting stage subscribes a listener to the THC device's status updates,
 * averages the first 26 live-voltage readings, and grades the average into a result number and a
 * failed flag. The live stage runs three steps, each started by arcIsOn. A step averages two
 * readings and turns the torch off, and after the third step the median of the three step averages
 * is graded. Each stage ends on the JavaFX thread through Platform.runLater, is posted once thanks
 * to a volatile flag, and appends a VoltageReport that generateReport writes to a text file.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.base.application.JogCommand;
import com.brivotia.cnc.core.base.application.VoltageReport;
import com.brivotia.cnc.core.base.device.module.ThcStatus;
import com.brivotia.cnc.core.base.event.EventListener;
import com.brivotia.cnc.core.base.gcode.Axis;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.JogModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.services.api.device.CrossfireJoggingService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class ThcHealthCheckWizardViewModel implements ViewModel {

    /**
     * Counts that end the stages: 26 readings for the resting test, 2 readings for each live step,
     * and 3 live steps.
     */
    private static final int MAX_RESTING_VOLTAGE_STATUS_REPORTS = 26;
    private static final int MAX_LIVE_VOLTAGE_STATUS_REPORTS = 2;
    private static final int MAX_LIVE_VOLTAGE_TESTS = 3;
    private final BooleanProperty arcFired = new SimpleBooleanProperty();
    private final BooleanProperty liveVoltageTestFinished = new SimpleBooleanProperty();
    private final BooleanProperty liveVoltageTestInProgress = new SimpleBooleanProperty();
    private final BooleanProperty restingVoltageTestFailed = new SimpleBooleanProperty();
    private final BooleanProperty restingVoltageTestFinished = new SimpleBooleanProperty();
    private final DoubleProperty averageLiveVoltage = new SimpleDoubleProperty();
    private final DoubleProperty averageRestingVoltage = new SimpleDoubleProperty();
    private final DoubleProperty restingVoltageTestProgress = new SimpleDoubleProperty();
    /**
     * The listeners are kept in fields so the exact instance that was subscribed can be
     * unsubscribed later. A new lambda at each call would not match the subscribed one.
     */
    private final EventListener<ThcStatus> liveStatusListener = status -> onLiveStatusReportReceived(status);
    private final EventListener<ThcStatus> restingStatusListener = status -> onRestingStatusReportReceived(status);
    private final IntegerProperty liveVoltageTestNumber = new SimpleIntegerProperty();
    private final IntegerProperty liveVoltageTestResultNumber = new SimpleIntegerProperty();
    private final IntegerProperty restingVoltageTestResultNumber = new SimpleIntegerProperty();
    /**
     * The temp lists gather readings for the running stage. The final lists keep one VoltageReport
     * per finished stage until reset, which lets repeated runs pile up in the written report.
     */
    private final List<Double> tempLiveVoltageReports = new ArrayList<>();
    private final List<Double> tempLiveVoltageTestResults = new ArrayList<>();
    private final List<Double> tempRestingVoltageReports = new ArrayList<>();
    private final List<VoltageReport> finalLiveVoltageReports = new ArrayList<>();
    private final List<VoltageReport> finalRestingVoltageReports = new ArrayList<>();
    private final LocalSettingsModel localSettingsModel;
    private final CrossfireJoggingService joggingService;
    private final CrossfireService crossfireService;
    private final ThcService thcService;
    private final JogModel jogModel;
    /**
     * Holds the running jog command and is null when no jog is active. jogStart relies on this to
     * allow only one jog at a time.
     */
    private final ObjectProperty<JogCommand> currentCommand = new SimpleObjectProperty<>();
    /**
     * Set once the end of the current test or step has been posted, so later reports post it no
     * more.
     */
    private volatile boolean restingVoltageTestEndScheduled;
    private volatile boolean liveVoltageTestStepEndScheduled;

    /**
     * Supplies every date pattern, format template and text used by generateReport and
     * getReportFileName.
     */
    @InjectResourceBundle
    private ResourceBundle resources;

    @Inject
    public ThcHealthCheckWizardViewModel(LocalSettingsModel localSettingsModel, CrossfireJoggingService joggingService, CrossfireService crossfireService, JogModel jogModel, ThcService thcService) {
        this.localSettingsModel = localSettingsModel;
        this.crossfireService = crossfireService;
        this.jogModel = jogModel;
        this.joggingService = joggingService;
        this.thcService = thcService;
    }

    /**
     * Clears the results of both stages and detaches both listeners, so a reused view model stops
     * collecting readings from an unfinished stage.
     */
    public void reset() {
        this.restingVoltageTestFinished.set(false);
        this.restingVoltageTestFailed.set(false);
        this.restingVoltageTestResultNumber.set(0);
        this.averageRestingVoltage.set(0.0);
        this.liveVoltageTestFinished.set(false);
        this.liveVoltageTestNumber.set(0);
        this.liveVoltageTestResultNumber.set(0);
        this.averageLiveVoltage.set(0.0);
        this.liveVoltageTestInProgress.set(false);
        this.finalRestingVoltageReports.clear();
        this.finalLiveVoltageReports.clear();
        thcService.getDeviceHandler().onDeviceStatusUpdated().unsubscribe(this.restingStatusListener);
        thcService.getDeviceHandler().onDeviceStatusUpdated().unsubscribe(this.liveStatusListener);
    }

    /**
     * Prepares the resting page by dropping earlier readings and zeroing progress, so the next
     * run's average holds only its own readings.
     */
    public void restingVoltagePageEntered() {
        this.tempRestingVoltageReports.clear();
        this.restingVoltageTestProgress.set(0);
        this.restingVoltageTestFinished.set(false);
        this.restingVoltageTestFailed.set(false);
    }

    public void beginRestingVoltageTest() {
        // The flag is cleared before subscribing, so the first report past the limit of a new run
        // can still schedule the end.
        this.restingVoltageTestEndScheduled = false;
        thcService.getDeviceHandler().onDeviceStatusUpdated().subscribe(this.restingStatusListener);
    }

    private void onRestingStatusReportReceived(ThcStatus status) {
        // Readings are only stored while fewer than 26 are held. Reports arriving after the end is
        // posted but before the listener is removed are ignored.
        if (this.tempRestingVoltageReports.size() < MAX_RESTING_VOLTAGE_STATUS_REPORTS) {
            this.tempRestingVoltageReports.add(status.getLiveVoltage());
            // Multiplying by 1.0 first avoids integer division. For example, after 13 readings
            // progress is 13/26 = 0.5, where int division would give 0.
            this.restingVoltageTestProgress.set(1.0 * this.tempRestingVoltageReports.size() / MAX_RESTING_VOLTAGE_STATUS_REPORTS);
        } else {
            // The 27th report posts the end, and the flag stops later reports from posting it
            // again.
            if (!this.restingVoltageTestEndScheduled) {
                this.restingVoltageTestEndScheduled = true;
                Platform.runLater(this::endRestingVoltageTest);
            }
        }
    }

    private void endRestingVoltageTest() {
        // The listener is detached before averaging, so no more callbacks arrive for this run.
        // orElse gives 0.0 if no readings were stored.
        thcService.getDeviceHandler().onDeviceStatusUpdated().unsubscribe(this.restingStatusListener);
        final double average = this.tempRestingVoltageReports.stream().mapToDouble(Double::doubleValue).average().orElse(0.0);
        this.averageRestingVoltage.set(average);
        // Grades the average into bands: below 5 gives 1, 5 to below 10 gives 2, 10 to below 80
        // gives 3, 80 to below 290 gives 4, and 290 or more gives 5. Results 3 to 5 also set the
        // failed flag. For example, 7.2 grades as 2 and passes.
        if (average < 5.0)
            restingVoltageTestResultNumber.set(1);
        else if (average < 10.0)
            restingVoltageTestResultNumber.set(2);
        else if (average < 80.0) {
            restingVoltageTestResultNumber.set(3);
            this.restingVoltageTestFailed.set(true);
        } else if (average < 290.0) {
            restingVoltageTestResultNumber.set(4);
            this.restingVoltageTestFailed.set(true);
        } else {
            restingVoltageTestResultNumber.set(5);
            this.restingVoltageTestFailed.set(true);
        }
        this.restingVoltageTestFinished.set(true);
        // The report is appended, not replaced, so each finished run adds one entry.
        this.finalRestingVoltageReports.add(new VoltageReport(average));
    }

    /**
     * Starts the live stage at step 1 with no readings or step results. The steps themselves begin
     * only when arcIsOn is called.
     */
    public void beginLiveVoltageTest() {
        this.tempLiveVoltageReports.clear();
        this.tempLiveVoltageTestResults.clear();
        this.liveVoltageTestNumber.set(1);
        this.liveVoltageTestFinished.set(false);
    }

    /**
     * The device call runs on a background thread, and arcFired is set at once without waiting for
     * the torch to switch.
     */
    public void fireTorch() {
        Background.runInBackground(() -> {
            ((CrossfireHandler) crossfireService.getDeviceHandler()).switchManualTorch(true);
        });
        this.arcFiredProperty().set(true);
    }

    public void putOutTorch() {
        Background.runInBackground(() -> {
            ((CrossfireHandler) crossfireService.getDeviceHandler()).switchManualTorch(false);
        });
        this.arcFiredProperty().set(false);
    }

    /**
     * Must be called once for each of the three steps, since a finished step does not start the
     * next one.
     */
    public void arcIsOn() {
        beginLiveVoltageTestStep();
    }

    private void beginLiveVoltageTestStep() {
        // As in the resting stage, the flag is cleared before subscribing, so the new step can
        // post its own end.
        this.liveVoltageTestStepEndScheduled = false;
        thcService.getDeviceHandler().onDeviceStatusUpdated().subscribe(this.liveStatusListener);
        this.liveVoltageTestInProgress.set(true);
        this.tempLiveVoltageReports.clear();
    }

    private void onLiveStatusReportReceived(ThcStatus status) {
        // Two readings are kept, and the third report posts the end of the step once.
        if (this.tempLiveVoltageReports.size() < MAX_LIVE_VOLTAGE_STATUS_REPORTS) {
            this.tempLiveVoltageReports.add(status.getLiveVoltage());
        } else {
            if (!this.liveVoltageTestStepEndScheduled) {
                this.liveVoltageTestStepEndScheduled = true;
                Platform.runLater(this::endLiveVoltageTestStep);
            }
        }
    }

    /**
     * Ends one step: detaches the listener, averages its readings (0.0 if none), stores that
     * average and turns the torch off. After the first step 1 result is stored, so the step number
     * becomes 2. When the third result arrives the stage is finished instead.
     */
    private void endLiveVoltageTestStep() {
        thcService.getDeviceHandler().onDeviceStatusUpdated().unsubscribe(this.liveStatusListener);
        this.liveVoltageTestInProgress.set(false);
        final double average = this.tempLiveVoltageReports.stream().mapToDouble(Double::doubleValue).average().orElse(0.0);
        this.tempLiveVoltageTestResults.add(average);
        putOutTorch();
        if(this.tempLiveVoltageTestResults.size() >= MAX_LIVE_VOLTAGE_TESTS) {
            endLiveVoltageTest();
        } else {
            this.liveVoltageTestNumber.set(this.tempLiveVoltageTestResults.size() + 1);
        }
    }

    private void endLiveVoltageTest() {
        // sorted ascending, so index 1 is the median of the three test results
        this.tempLiveVoltageTestResults.sort(Comparator.comparingDouble(Double::doubleValue));
        final double average = this.tempLiveVoltageTestResults.get(1);
        this.averageLiveVoltage.set(average);
        // Grades the median into bands: below 4 gives 1, below 15 gives 2, below 40 gives 3, below
        // 80 gives 4, below 230 gives 5, below 280 gives 6, and otherwise 7. For example, step
        // averages 30, 120 and 95 sort to 30, 95, 120, and the median of 95 grades as 5.
        if (average < 4.0)
            liveVoltageTestResultNumber.set(1);
        else if (average < 15.0)
            liveVoltageTestResultNumber.set(2);
        else if (average < 40.0) {
            liveVoltageTestResultNumber.set(3);
        } else if (average < 80.0) {
            liveVoltageTestResultNumber.set(4);
        } else if (average < 230.0) {
            liveVoltageTestResultNumber.set(5);
        } else if (average < 280.0) {
            liveVoltageTestResultNumber.set(6);
        } else {
            liveVoltageTestResultNumber.set(7);
        }
        this.liveVoltageTestFinished.set(true);
        // Passes the sorted results lowest to highest, and the report later prints them as min,
        // med and max. There are exactly three because the stage ends when the third result is
        // stored.
        this.finalLiveVoltageReports.add(new VoltageReport(this.tempLiveVoltageTestResults.get(0), this.tempLiveVoltageTestResults.get(1), this.tempLiveVoltageTestResults.get(2)));
    }

    /**
     * Ignored while another jog is active. The distance is scale times the jog step in the current
     * unit, so a negative scale reverses it, and the speed is truncated to an int.
     */
    public void jogStart(Axis axis, int scale) {
        if (this.currentCommand.get() == null) {
            final JogCommand command = new JogCommand(axis,
                    scale * this.jogModel.getJogStep().toUnit(this.localSettingsModel.getCurrentUnit()),
                    (int) (this.jogModel.getJogSpeed().toUnit(this.localSettingsModel.getCurrentUnit())),
                    this.localSettingsModel.getCurrentUnit());
            this.currentCommand.set(command);
            this.joggingService.continuousJog(command);
        }
    }

    /**
     * Clearing the command after cancelling lets the next jogStart go through.
     */
    public void jogStop() {
        this.joggingService.cancelJog();
        this.currentCommand.set(null);
    }

    /**
     * Builds the report lines from bundle templates: a dated title, then one line per resting
     * report with its time and med value, then one line per live report with min, med and max,
     * with blank lines between entries.
     */
    public void generateReport(File file) {
        final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern(resources.getString("ThcHealthCheckViewModel.Report.TimeFormat"));
        final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern(resources.getString("ThcHealthCheckViewModel.Report.DateFormat"));
        final List<CharSequence> content = new ArrayList<>();

        content.add(String.format(resources.getString("ThcHealthCheckViewModel.Report.Title"), LocalDate.now().format(dateFormatter)));
        content.add("");
        content.add(resources.getString("ThcHealthCheckViewModel.Report.RestingVoltageSection"));
        content.add("");
        for (final VoltageReport report : this.finalRestingVoltageReports) {
            content.add(String.format(resources.getString("ThcHealthCheckViewModel.Report.RestingVoltageReport"), report.getTimestamp().format(timeFormatter), report.getMed()));
            content.add("");
        }
        content.add(resources.getString("ThcHealthCheckViewModel.Report.LiveVoltageSection"));
        content.add("");
        for (final VoltageReport report : this.finalLiveVoltageReports) {
            content.add(String.format(resources.getString("ThcHealthCheckViewModel.Report.LiveVoltageReport"), report.getTimestamp().format(timeFormatter), report.getMin(), report.getMed(), report.getMax()));
            content.add("");
        }

        try {
            // CREATE with TRUNCATE_EXISTING writes a new file or overwrites an existing one
            // completely. Files.write writes each entry as a UTF-8 line.
            Files.write(file.toPath(), content, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
        } catch (IOException e) {
            // A write failure is rethrown unchecked, so the caller gets a RuntimeException with
            // the IOException as its cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Formats the current date and time with the bundle pattern and places the result into the
     * bundle's file-name template.
     */
    public String getReportFileName() {
        final DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern(resources.getString("ThcHealthCheckViewModel.Report.DateTimeFormat"));
        final String timeStamp = LocalDateTime.now().format(dateTimeFormatter);
        return String.format(resources.getString("ThcHealthCheckViewModel.Report.FileName"), timeStamp);
    }

    public BooleanProperty arcFiredProperty() {
        return arcFired;
    }

    public BooleanProperty restingVoltageTestFinishedProperty() {
        return restingVoltageTestFinished;
    }

    public IntegerProperty restingVoltageTestResultNumberProperty() {
        return restingVoltageTestResultNumber;
    }

    public DoubleProperty averageRestingVoltageProperty() {
        return averageRestingVoltage;
    }

    public BooleanProperty liveVoltageTestFinishedProperty() {
        return liveVoltageTestFinished;
    }

    public IntegerProperty liveVoltageTestNumberProperty() {
        return liveVoltageTestNumber;
    }

    public IntegerProperty liveVoltageTestResultNumberProperty() {
        return liveVoltageTestResultNumber;
    }

    public DoubleProperty averageLiveVoltageProperty() {
        return averageLiveVoltage;
    }

    public BooleanProperty restingVoltageTestFailedProperty() {
        return restingVoltageTestFailed;
    }

    public DoubleProperty restingVoltageTestProgressProperty() {
        return restingVoltageTestProgress;
    }

    public BooleanProperty liveVoltageTestInProgressProperty() {
        return liveVoltageTestInProgress;
    }

    /**
     * Non-null exactly between a jogStart that started a jog and the following jogStop.
     */
    public ObjectProperty<JogCommand> currentCommandProperty() {
        return currentCommand;
    }
}
