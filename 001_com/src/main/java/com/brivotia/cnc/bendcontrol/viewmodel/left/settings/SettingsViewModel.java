/*
 * Backs the settings screen by exposing user, local and machine EEPROM settings as JavaFX
 * properties and sending changes back. The two machine settings are edited through local copies.
 * initialize() refills those copies from the model's EEPROM settings whenever the settings change,
 * and binds a flag that compares the copies with the stored values and marks the editing model
 * while they differ. A separate direct input path picks one of six EEPROM fields by id 4 to 9 and
 * clamps the typed value to that id's range. It then writes the value through the same builder,
 * operation and start sequence used by the other machine saves. None of the bindings or
 * subscriptions exist until initialize() has run.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.settings;

import com.brivotia.cnc.bendcontrol.config.json.ApplicationLimits;
import com.brivotia.cnc.bendcontrol.external.SimpleValueRange;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.handler.PressMachineOperation;
import com.brivotia.cnc.bendcontrol.machines.pressmachine.message.PressMachineEepromSettings;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineStatusModel;
import com.brivotia.cnc.bendcontrol.model.settings.LocalSettingsModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.bendcontrol.util.FxUtil;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import java.util.HashMap;
import java.util.Map;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class SettingsViewModel implements ViewModel {

    /**
     * Keyed by direct input id. The keys are exactly 4 to 9, the same span setDirectInputId
     * accepts, so a lookup for a stored id always finds a range.
     */
    private static final Map<Integer, SimpleValueRange> ranges = new HashMap<>();

    static {
        // Allowed value range for each direct input id
        ranges.put(4, new SimpleValueRange(0, 200_000));
        ranges.put(5, new SimpleValueRange(0, 200_000));
        ranges.put(6, new SimpleValueRange(0, 200_000));
        ranges.put(7, new SimpleValueRange(0, 600_000));
        ranges.put(8, new SimpleValueRange(0, 600_000));
        ranges.put(9, new SimpleValueRange(0, 600_000));
    }

    /**
     * Editable copy of the stored compensation flag, compared against the EEPROM settings to
     * detect unsaved edits.
     */
    private final BooleanProperty frameDeflectionCompensationEnabled = new SimpleBooleanProperty();
    /**
     * Editable copy of the stored ram to table opening, compared the same way as the flag above.
     */
    private final DoubleProperty machineRamToTableOpening = new SimpleDoubleProperty();
    /**
     * True while either copy differs from the stored settings, or while no settings are loaded.
     */
    private final BooleanProperty machineSettingDifferent = new SimpleBooleanProperty();
    /**
     * True only for the IDLE, STARTUP_HOMING_REQUIRED and HYDRAULIC_SHUTDOWN states; bound in
     * initialize().
     */
    private final BooleanProperty machineSettingsAllowed = new SimpleBooleanProperty();
    /**
     * -1 means no direct input field is selected; any other stored value lies between 4 and 9.
     */
    private final IntegerProperty directInputId = new SimpleIntegerProperty(-1);
    /**
     * NaN while nothing is selected. Math.min and Math.max keep NaN as NaN, so an untyped value
     * stays NaN through clamping.
     */
    private final DoubleProperty directInputValue = new SimpleDoubleProperty(Double.NaN);
    private final LocalSettingsModel localSettingsModel;
    private final UserSettingsModel userSettingsModel;
    private final ApplicationLimits applicationLimits;
    private final MachineModel machineModel;
    private final MachineStatusModel machineStatusModel;
    private final EditingModel editingModel;

    @Inject
    public SettingsViewModel(LocalSettingsModel localSettingsModel,
                             UserSettingsModel userSettingsModel,
                             ApplicationLimits applicationLimits,
                             MachineModel machineModel,
                             MachineStatusModel machineStatusModel,
                             EditingModel editingModel) {
        this.localSettingsModel = localSettingsModel;
        this.userSettingsModel = userSettingsModel;
        this.applicationLimits = applicationLimits;
        this.machineModel = machineModel;
        this.machineStatusModel = machineStatusModel;
        this.editingModel = editingModel;
    }

    @FXML
    public void initialize() {
        // Null settings count as different, so the flag is true until the machine reports EEPROM
        // data. Example: stored opening 120.0 and local 125.0 give true; after reloading, both are
        // 120.0 and the flag is false again, provided the compensation flags also match.
        machineSettingDifferent.bind(EasyBind.combine(eepromSettingsProperty(), frameDeflectionCompensationEnabled, machineRamToTableOpening,
                                                      (settings, deflectionComp, ramToTableOpening) ->
                                                              settings == null
                                                              || settings.deflectionCompEnable () != deflectionComp || settings.ramToTableOpening() != ramToTableOpening.doubleValue())
        );
        // Setting the entity to null when the values match again releases the editing model, so it
        // is only held while unsaved machine edits exist.
        EasyBind.subscribe(machineSettingDifferent, different -> editingModel.setEditingEntity(different ? EditingModel.EditingEntity.MACHINE_SETTINGS : null));

        // EasyBind.subscribe also runs at once with the current value, so the copies are filled at
        // startup. Any later settings update overwrites unsaved local edits.
        EasyBind.subscribe(eepromSettingsProperty(), settings -> reloadMachineSettings());

        machineSettingsAllowed.bind(EasyBind.map(machineStatusModel.stateProperty(),
                state -> state == PressMachineState.IDLE
                        || state == PressMachineState.STARTUP_HOMING_REQUIRED
                        || state == PressMachineState.HYDRAULIC_SHUTDOWN
        ));
    }

    /**
     * Leaves the copies untouched when no settings are loaded. Setting both copies re-evaluates
     * machineSettingDifferent.
     */
    public void reloadMachineSettings() {
        PressMachineEepromSettings settings = eepromSettingsProperty().get();
        if (settings != null) {
            frameDeflectionCompensationEnabled.set(settings.deflectionCompEnable ());
            machineRamToTableOpening.set(settings.ramToTableOpening());
        }
    }

    public void resetApplicationSettings() {
        userSettingsModel.resetSettings();
    }

    /**
     * Does nothing, and never runs onSuccess, when the model holds no machine.
     */
    public void resetMachineSettings(Runnable onSuccess) {
        if (machineModel.getMachine() != null) {
            PressMachineOperation operation = machineModel.getMachine().resetEepromOperation();
            operation.setOnSuccess(FxUtil.fx(onSuccess));
            operation.start();
        }
    }

    /**
     * toBuilder starts from the machine's current EEPROM settings, so every field other than these
     * two keeps its value.
     */
    public void saveMachineSettings(boolean frameDeflectionComp, double ramToTableOpening, Runnable onSuccess) {
        if (machineModel.getMachine() != null) {
            PressMachineEepromSettings.PressMachineEepromSettingsBuilder builder =
                    machineModel.getMachine().getEepromSettings().toBuilder();
            builder.deflectionCompEnable(frameDeflectionComp);
            builder.ramToTableOpening(ramToTableOpening);
            PressMachineEepromSettings newSettings = builder.build();
            PressMachineOperation operation = machineModel.getMachine().setEepromOperation(newSettings);
            operation.setOnSuccess(FxUtil.fx(onSuccess));
            operation.start();
        }
    }

    /**
     * Ids outside 4 to 9 reset the selection. A valid id re-clamps the pending value to the new
     * id's range: 500000 typed under id 7 becomes 200000 after switching to id 4.
     */
    public void setDirectInputId(int id) {
        if (id < 4 || id > 9) {
            directInputId.set(-1);
            directInputValue.set(Double.NaN);
        } else {
            directInputId.set(id);
            setDirectInputValue(directInputValue.get());
        }
    }

    /**
     * Clamps the value into the selected id's range. With id 8, 700000 becomes min(700000, 600000)
     * = 600000, and -5 becomes max(-5, 0) = 0. With no id selected, any value is stored as NaN.
     */
    public void setDirectInputValue(double value) {
        if (directInputId.get() == -1) {
            directInputValue.set(Double.NaN);
        } else {
            SimpleValueRange simpleValueRange = ranges.get(directInputId.get());
            directInputValue.set(Math.max(Math.min(value, simpleValueRange.max()), simpleValueRange.min()));
        }
    }

    /**
     * Writes the selected value into one EEPROM field while carrying over every other field from
     * the machine's current settings.
     */
    public void setSettingsFromDirectInput(Runnable onSuccess) {
        if (machineModel.getMachine() != null) {
            int id = directInputId.get();
            double value = directInputValue.get();
            var builder = machineModel.getMachine().getEepromSettings().toBuilder();
            switch (id) {
                case 4:
                    builder.kp(value);
                    break;
                case 5:
                    builder.ki(value);
                    break;
                case 6:
                    builder.kd(value);
                    break;
                case 7:
                    builder.kpAgg(value);
                    break;
                case 8:
                    builder.kiAgg(value);
                    break;
                case 9:
                    builder.kdAgg(value);
                    break;
            }
            PressMachineEepromSettings newSettings = builder.build();
            PressMachineOperation operation = machineModel.getMachine().setEepromOperation(newSettings);
            operation.setOnSuccess(FxUtil.fx(onSuccess));
            operation.start();
            // The selection is cleared right after start() returns, not in the success callback.
            directInputId.set(-1);
            directInputValue.set(Double.NaN);
        }
    }

    public void saveUserSettings() {
        userSettingsModel.saveSettings();
    }

    public void saveLocalSettings() {
        localSettingsModel.saveSettings();
    }

    /**
     * These accessors return the models' own properties, so view bindings write straight into the
     * user and local settings models.
     */
    public ObjectProperty<VirtualInputManager.Mode> virtualInputModeProperty() {
        return localSettingsModel.virtualInputModeProperty();
    }

    public DoubleProperty materialClampRatePercentageProperty() {
        return userSettingsModel.materialClampRatePercentageProperty();
    }

    public DoubleProperty autoClampBendDwellSecProperty() {
        return userSettingsModel.autoClampBendDwellSecProperty();
    }

    public ObjectProperty<Number> backGaugeRetractBetweenBendsProperty() {
        return userSettingsModel.backGaugeRetractBetweenBendsProperty();
    }

    public ObjectProperty<Number> backGaugeBumpOffDistanceProperty() {
        return userSettingsModel.backGaugeBumpOffDistanceProperty();
    }

    public SimpleValueRange automaticClampToBendDwellLimits() {
        return applicationLimits.automaticClampToBendDwellLimits();
    }

    public SimpleValueRange backgaugeRetractBetweenBendsLimits() {
        return applicationLimits.backgaugeRetractBetweenBendsLimits();
    }

    public SimpleValueRange backgaugeBumpOffDistanceLimits() {
        return applicationLimits.backgaugeBumpOffDistanceLimits();
    }

    /**
     * The machine model's property is returned itself, not a copy. It drives both the difference
     * check and the reload subscription.
     */
    public ObjectProperty<PressMachineEepromSettings> eepromSettingsProperty() {
        return machineModel.eepromSettingsProperty();
    }

    public BooleanProperty frameDeflectionCompensationEnabledProperty() {
        return frameDeflectionCompensationEnabled;
    }

    public DoubleProperty machineRamToTableOpeningProperty() {
        return machineRamToTableOpening;
    }

    public BooleanProperty machineSettingDifferentProperty() {
        return machineSettingDifferent;
    }

    public BooleanProperty machineSettingsAllowedProperty() {
        return machineSettingsAllowed;
    }

    /**
     * Exposed read-only so the id and value change only through the setters and their clamping.
     */
    public ReadOnlyIntegerProperty directInputIdProperty() {
        return directInputId;
    }

    public ReadOnlyDoubleProperty directInputValueProperty() {
        return directInputValue;
    }

    public SimpleValueRange ramToTableOpeningDistanceLimits() {
        return applicationLimits.ramToTableOpeningDistanceLimits();
    }
}
