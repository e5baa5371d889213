package com.brivotia.cnc.desktop.viewmodel.firecontrol;

import com.brivotia.cnc.core.pojos.ModuleStatus;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.inner.ConnectionService;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Manages the THC panel view, provides status information from the THC module and enables
 * changing settings of the THC module.
 * <p/>
 * The following notifications need to be registered:
 * <p/>
 * <ul>
 * <li>"module-settings-ready" notification should enable panel and settings.</li>
 * <li>"module-disconnected" notification should disable panel and settings.</li>
 * <li>"module-status-reported" notification should update all fields, buttons etc.</li>
 * <li>"program-cancelled/finished" notification should enable settings if the module is connected.</li>
 * <li>"program-started" notification should disable settings.</li>
 * </ul>
 */
public class ThcViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    private final ConnectionService connectionService;

    private final ProgramParsingService parsingService;

    private final SettingsService settingsService;

    /**
     * The shared status singleton is read when updateFromStatusReport runs, not when the
     * notification arrives, so it always shows the latest report at that moment.
     */
    private final ModuleStatus statusReport = ModuleStatus.INSTANCE;

    /**
     * Panel and settings start disabled and stay so until "module-settings-ready" arrives.
     */
    private final BooleanProperty disabledPanel = new SimpleBooleanProperty(true);

    private final BooleanProperty disabledSettings = new SimpleBooleanProperty(true);

    private final BooleanProperty active = new SimpleBooleanProperty(false);

    private final BooleanProperty down = new SimpleBooleanProperty(false);

    private final BooleanProperty ok = new SimpleBooleanProperty(false);

    private final BooleanProperty selected = new SimpleBooleanProperty(false);

    private final BooleanProperty smart = new SimpleBooleanProperty(false);

    private final BooleanProperty smartNominalVoltage = new SimpleBooleanProperty(false);

    private final BooleanProperty up = new SimpleBooleanProperty(false);

    private final StringProperty liveVoltage = new SimpleStringProperty("");

    private final StringProperty nominalVoltage = new SimpleStringProperty("");

    private final StringProperty programSpeed = new SimpleStringProperty("");

    private final StringProperty tolerance = new SimpleStringProperty("");

    private final StringProperty torchSpeed = new SimpleStringProperty("");

    private final StringProperty torchSpeedCutoff = new SimpleStringProperty("");

    /**
     * Constructor.
     *
     * @param connectionService The service that provides access to the module.
     * @param parsingService    The service that provides access to parsing results about the program.
     * @param settingsService   The service that provides access to user settings.
     */
    @Inject
    public ThcViewModel(ConnectionService connectionService,
            ProgramParsingService parsingService,
            SettingsService settingsService) {
        this.connectionService = connectionService;
        this.parsingService = parsingService;
        this.settingsService = settingsService;
    }

    /**
     * Called by mvvmFx when view is created.
     *
     * <p>Subscribes to {@code NotificationObserver}s and forwards THC selection changes to the module.</p>
     */
    public void initialize() {
        configureObserver();
        // Fires on every change of selected, including the ones made by the observer, so
        // settings-ready sends setThcStatus(true) and disconnect sends false. Setting the same
        // value again sends nothing.
        selected.addListener((ov, wasSelected, isSelected) -> {
            connectionService.getModuleRequestHandler().setThcStatus(isSelected);
        });
    }

    /**
     * Increases the nominal voltage by one and sends it to the module via connection service.
     */
    public void increaseNominalVoltage() {
        changeNominalVoltage(1);
    }

    /**
     * Increases the torch speed cutoff by one percent and sends it to the module.
     */
    public void increaseTorchSpeedCutoff() {
        changeTorchSpeedCutoff(1);
    }

    /**
     * Decreases the nominal voltage by one and sends it to the module via connection service.
     */
    public void decreaseNominalVoltage() {
        changeNominalVoltage(-1);
    }

    /**
     * Decreases the torch speed cutoff by one percent and sends it to the module.
     */
    public void decreaseTorchSpeedCutoff() {
        changeTorchSpeedCutoff(-1);
    }

    public BooleanProperty activeProperty() {
        return active;
    }

    public BooleanProperty disabledPanelProperty() {
        return disabledPanel;
    }

    public BooleanProperty disabledSettingsProperty() {
        return disabledSettings;
    }

    public BooleanProperty downProperty() {
        return down;
    }

    public BooleanProperty okProperty() {
        return ok;
    }

    public BooleanProperty selectedProperty() {
        return selected;
    }

    public BooleanProperty smartProperty() {
        return smart;
    }

    public BooleanProperty smartNominalVoltageProperty() {
        return smartNominalVoltage;
    }

    public BooleanProperty upProperty() {
        return up;
    }

    public StringProperty liveVoltageProperty() {
        return liveVoltage;
    }

    public StringProperty nominalVoltageProperty() {
        return nominalVoltage;
    }

    public StringProperty programSpeedProperty() {
        return programSpeed;
    }

    public StringProperty toleranceProperty() {
        return tolerance;
    }

    public StringProperty torchSpeedProperty() {
        return torchSpeed;
    }

    public StringProperty torchSpeedCutoffProperty() {
        return torchSpeedCutoff;
    }

    private void configureObserver() {
        // Only the status-report branch is moved to the FX thread with runLater. The other
        // branches set properties on whatever thread posts the notification.
        NotificationObserver observer = (key, payload) -> {
            if ("module-settings-ready".equals(key)) {
                disabledPanel.set(false);
                disabledSettings.set(false);
                selected.set(true);
            } else if ("module-disconnected".equals(key)) {
                disabledPanel.set(true);
                disabledSettings.set(true);
                selected.set(false);
            } else if ("module-status-reported".equals(key)) {
                // No payload is passed on. The update reads ModuleStatus.INSTANCE when the FX
                // thread gets to it.
                Platform.runLater(this::updateFromStatusReport);
            } else if (StringUtils.equalsAny(key, "program-cancelled", "program-finished")) {
                // After a program ends, settings come back only if the module is still connected.
                // The panel state is left as it was.
                disabledSettings.set(!connectionService.isConnectedModule());
            } else if ("program-started".equals(key)) {
                disabledSettings.set(true);
            }
        };
        notificationCenter.subscribe("module-settings-ready", observer);
        notificationCenter.subscribe("module-disconnected", observer);
        notificationCenter.subscribe("module-status-reported", observer);
        notificationCenter.subscribe("program-cancelled", observer);
        notificationCenter.subscribe("program-finished", observer);
        notificationCenter.subscribe("program-started", observer);
    }

    /**
     * Sets the nominal voltage in thc module.
     *
     * @param change Value to change current nominal voltage by. Eg -1 would decrease by 1V
     */
    private void changeNominalVoltage(int change) {
        // Steps from the displayed text, which is formatted "%.1f". For example "120.0" + 1 sends
        // 121.0. This only parses while a number is shown, not "*SMART" or the initial "".
        double newNominalVoltage;
        try {
            newNominalVoltage = NumberFormat.getInstance().parse(nominalVoltage.get()).doubleValue() + change;
        } catch (ParseException e) {
            throw new NumberFormatException(e.getMessage());
        }
        // Results outside 0 < v < 301 are dropped without sending anything. The display only
        // changes through later status reports.
        if (newNominalVoltage > 0 && newNominalVoltage < 301) {
            connectionService.getModuleRequestHandler().setNominalVoltage(newNominalVoltage);
            connectionService.getModuleRequestHandler().requestSettings();
        }
    }

    /**
     * Sets the torch speed cutoff in the thc module.
     *
     * @param change Value to change current torch speed cutoff by. eg. -1 would decrease by 1%
     */
    private void changeTorchSpeedCutoff(int change) {
        // The display is a whole percent, but the module takes a fraction. For example 45 + 1 = 46
        // is sent as 0.46. Only 1..100 is sent; anything else is ignored.
        int newTorchSpeedCutoff = Integer.parseInt(torchSpeedCutoff.get()) + change;
        if (newTorchSpeedCutoff > 0 && newTorchSpeedCutoff < 101) {
            connectionService.getModuleRequestHandler()
                    .setTorchSpeedCutoff(newTorchSpeedCutoff / 100d);
            connectionService.getModuleRequestHandler().requestSettings();
        }
    }

    /**
     * Updates all fields and qualitative components from the latest status report.
     */
    private void updateFromStatusReport() {
        // Set qualitative components
        active.set(statusReport.isActive());
        down.set(statusReport.isDown());
        // Set quantitative components
        liveVoltage.set(String.format("%.1f", statusReport.getLiveVoltage()));
        if (statusReport.isSmartVoltage()) {
            // This marker replaces the number. The +/- voltage actions parse this text, so they
            // need a numeric value to be shown.
            nominalVoltage.set("*SMART");
        } else {
            nominalVoltage.set(String.format("%.1f", statusReport.getNominalVoltage()));
        }
        smartNominalVoltage.set(statusReport.isSmartVoltage());
        ok.set(statusReport.isOk());
        // When parsing marked the program speed invalid, "N/A" is shown instead of a number.
        if (!parsingService.wasSpeedValid()) {
            programSpeed.set("N/A");
        } else {
            // Inch mode shows the reported value. Otherwise it is converted and truncated toward
            // zero by the int cast, so 39.9 shows as 39.
            programSpeed.set(String.format("%d",
                    settingsService.getUserSettings().isInch() ? statusReport.getProgramSpeed()
                            : (int) UnitUtils.convertToMillimeters(statusReport.getProgramSpeed())));
        }
        smart.set(statusReport.isSmart());
        tolerance.set(String.format("%.1f", statusReport.getTolerance()));
        up.set(statusReport.isUp());
        if (settingsService.getUserSettings().isInch()) {
            torchSpeed.set(String.format("%.1f", statusReport.getTorchSpeed()));
        } else {
            torchSpeed.set(String
                    .format("%.1f", UnitUtils.convertToMillimeters(statusReport.getTorchSpeed())));
        }
        // The reported cutoff is a fraction. For example 0.45 becomes "45", matching the
        // whole-percent steps in changeTorchSpeedCutoff.
        torchSpeedCutoff.set(String.format("%.0f", statusReport.getTorchSpeedCutoff() * 100));
    }

}
