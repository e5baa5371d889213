/*
 * Connects the torch height control models to a view. Most properties mirror THC status one-way,
 * while THC enablement is shared two-way with the THC model. The increase and decrease actions
 * send a new nominal voltage or speed cutoff to the THC handler. initialize must run first: it
 * sets up the bindings, a subscription on program type and a listener for the "switch-thc-control"
 * notification. Speeds pass through setUnit with the locally chosen unit, and the cutoff is shown
 * as a whole percentage but sent as a fraction.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineStatusModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcStatusModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

/**
 * THC view model
 */
public class ThcViewModel implements ViewModel {

    private final BooleanProperty thcAllowed = new SimpleBooleanProperty();
    private final BooleanProperty actionsAllowed = new SimpleBooleanProperty();

    /**
     * Written from three places: the two-way link to the THC model, the program type subscription
     * and the notification listener. The last write wins.
     */
    private final BooleanProperty thcEnabled = new SimpleBooleanProperty();

    private final BooleanProperty active = new SimpleBooleanProperty();
    private final BooleanProperty ok = new SimpleBooleanProperty();

    private final BooleanProperty up = new SimpleBooleanProperty();
    private final BooleanProperty down = new SimpleBooleanProperty();

    private final BooleanProperty smart = new SimpleBooleanProperty();
    private final BooleanProperty smartNominalVoltage = new SimpleBooleanProperty();

    private final DoubleProperty liveVoltage = new SimpleDoubleProperty();
    private final DoubleProperty nominalVoltage = new SimpleDoubleProperty();

    private final IntegerProperty programSpeed = new SimpleIntegerProperty();

    private final DoubleProperty tolerance = new SimpleDoubleProperty();

    private final DoubleProperty torchSpeed = new SimpleDoubleProperty();
    /**
     * Held in percent, because the status value is multiplied by 100; a status cutoff of 0.45
     * appears here as 45.
     */
    private final DoubleProperty torchSpeedCutoff = new SimpleDoubleProperty();

    private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();

    private final LocalSettingsModel localSettingsModel;
    private final ThcModel thcModel;
    private final ThcStatusModel thcStatusModel;
    private final MachineStatusModel machineStatusModel;
    private final ExecutionModel executionModel;
    private final ProgramModel programModel;

    private final NotificationCenter notificationCenter;

    @Inject
    public ThcViewModel(LocalSettingsModel localSettingsModel,
                        ThcModel thcModel,
                        MachineStatusModel machineStatusModel,
                        ThcStatusModel thcStatusModel,
                        ExecutionModel executionModel,
                        ProgramModel programModel,
                        NotificationCenter notificationCenter) {
        this.localSettingsModel = localSettingsModel;
        this.thcModel = thcModel;
        this.machineStatusModel = machineStatusModel;
        this.thcStatusModel = thcStatusModel;
        this.executionModel = executionModel;
        this.programModel = programModel;
        this.notificationCenter = notificationCenter;
    }

    public void initialize() {
        initBindings();
        configureObserver();
    }

    /**
     * Live voltage example for the rule below: with the torch off, a reading of 3.2 shows 0 and a
     * reading of 6 shows 6; with the torch on, a reading of 2 shows 2. EasyBind.subscribe also
     * runs once with the current type, so a loaded dry run disables THC right away. For any other
     * type, thcEnabled copies thcAllowed at that moment and does not follow later changes of
     * thcAllowed.
     */
    private void initBindings() {
        thcAllowed.bind(thcModel.readyProperty());
        actionsAllowed.bind(executionModel.executingProperty().not());

        active.bind(thcStatusModel.activeProperty());
        ok.bind(thcStatusModel.okProperty());

        up.bind(thcStatusModel.upProperty());
        down.bind(thcStatusModel.downProperty());

        smart.bind(thcStatusModel.smartProperty());
        smartNominalVoltage.bind(thcStatusModel.smartVoltageProperty());

        nominalVoltage.bind(thcStatusModel.nominalVoltageProperty());
        tolerance.bind(thcStatusModel.toleranceProperty());

        torchSpeed.bind(thcStatusModel.torchSpeedProperty());
        torchSpeedCutoff.bind(thcStatusModel.torchSpeedCutoffProperty().multiply(100));

        // EasyBind.combine recomputes the value whenever the status speed or the unit changes.
        // programSpeed is an integer property, so the converted value is truncated to a whole
        // number.
        programSpeed.bind(EasyBind.combine(thcStatusModel.programSpeedProperty(), currentUnit, this::setUnit));
        // JavaFX bind drops the earlier plain torchSpeed binding, so torchSpeed ends up
        // unit-converted.
        torchSpeed.bind(EasyBind.combine(thcStatusModel.torchSpeedProperty(), currentUnit, this::setUnit));

        currentUnit.bind(localSettingsModel.currentUnitProperty());

        // JavaFX first copies the THC model's current enabled value into thcEnabled, and after
        // that a write to either side reaches the other.
        thcEnabled.bindBidirectional(thcModel.enabledProperty());

        // Only show live voltage if the torch is enabled or the live voltage reading is >= 5

        liveVoltage.bind(Bindings.when(machineStatusModel.torchEnabledProperty()
                .or(thcStatusModel.liveVoltageProperty().greaterThanOrEqualTo(5)))
                .then(thcStatusModel.liveVoltageProperty())
                .otherwise(0));

        // Disable THC for dry runs, otherwise enable it when THC is ready

        EasyBind.subscribe(programModel.typeProperty(),
                type -> thcEnabled.set(type != ProgramType.DRY_RUN && thcAllowed.get()));
    }

    private void configureObserver() {
        // The notification must carry a Boolean as its first argument; the cast and unboxing throw
        // if that argument is missing, null or of another type.
        notificationCenter.subscribe("switch-thc-control", (key, args) -> {
            thcEnabled.set((Boolean) args[0]);
        });
    }

    public void increaseNominalVoltage() {
        changeNominalVoltage(1);
    }

    public void increaseTorchSpeedCutoff() {
        changeTorchSpeedCutoff(1);
    }

    public void decreaseNominalVoltage() {
        changeNominalVoltage(-1);
    }

    public void decreaseTorchSpeedCutoff() {
        changeTorchSpeedCutoff(-1);
    }

    /**
     * Works from the displayed voltage and sends only results strictly between 0 and 301, so steps
     * of one keep it within 1 to 300. For example, increasing from 300 gives 301, which is
     * ignored. nominalVoltage is never written here; it changes only when the status model
     * changes, and settings are requested right after the new value is sent.
     */
    private void changeNominalVoltage(int delta) {
        double voltage = nominalVoltage.get() + delta;

        if (voltage > 0 && voltage < 301) {
            Background.runInBackground(() -> {
                thcModel.getHandler().setNominalVoltage(voltage);
                thcModel.getHandler().requestSettings();
            });
        }
    }

    /**
     * A displayed cutoff of 45 raised by one becomes 46 and is sent as 0.46. Only results strictly
     * between 0 and 101 are sent, so decreasing from 1 gives 0, which is ignored.
     */
    private void changeTorchSpeedCutoff(int delta) {
        double cutoff = torchSpeedCutoff.get() + delta;

        if (cutoff > 0 && cutoff < 101) {
            Background.runInBackground(() -> {
                thcModel.getHandler().setTorchSpeedCutoff(cutoff / 100.0);
                thcModel.getHandler().requestSettings();
            });
        }
    }

    /**
     * Combiner for both speed bindings: for Unit.INCH the number passes through unchanged. Any
     * other value of unit, including null, goes through UnitUtils.convertToMillimeters.
     */
    private double setUnit(Number number, Unit unit) {
        if (unit == Unit.INCH) {
            return number.doubleValue();
        }

        return UnitUtils.convertToMillimeters(number.doubleValue());
    }

    public BooleanProperty thcAllowedProperty() {
        return thcAllowed;
    }

    public BooleanProperty actionsAllowedProperty() {
        return actionsAllowed;
    }

    public BooleanProperty thcEnabledProperty() {
        return thcEnabled;
    }

    public BooleanProperty activeProperty() {
        return active;
    }

    public BooleanProperty okProperty() {
        return ok;
    }

    public BooleanProperty upProperty() {
        return up;
    }

    public BooleanProperty downProperty() {
        return down;
    }

    public DoubleProperty liveVoltageProperty() {
        return liveVoltage;
    }

    public DoubleProperty nominalVoltageProperty() {
        return nominalVoltage;
    }

    public IntegerProperty programSpeedProperty() {
        return programSpeed;
    }

    public DoubleProperty toleranceProperty() {
        return tolerance;
    }

    public DoubleProperty torchSpeedProperty() {
        return torchSpeed;
    }

    public DoubleProperty torchSpeedCutoffProperty() {
        return torchSpeedCutoff;
    }

    public BooleanProperty smartProperty() {
        return smart;
    }

    public BooleanProperty smartNominalVoltageProperty() {
        return smartNominalVoltage;
    }
}
