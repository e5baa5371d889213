/*
 * Holds the editable state behind a panel for overriding a loaded cutting program's cut speed, cut
 * height, pierce height, pierce delay and IHS backlash. A new program from the program model fills
 * the displayed values in the user's current unit, and also stores reference copies of the
 * program's values in both inch and millimeter. Text properties edit those values through one
 * shared converter, and derived flags report whether each value is in range and whether it differs
 * from the program. A change of unit rescales the displayed length and speed values in place.
 * generateProgram converts the edits back to the program's unit, passes them to the generator,
 * loads the resulting program and zeroes the machine's axes. initialize must run once before any
 * of the bindings or listeners exist.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.transform;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramPointer;
import com.brivotia.cnc.machines.firecontrol.core.transform.ManualOverrideData;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ManualProgramOverridesGenerator;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.util.StringConverter;

import javax.inject.Inject;

import static com.tobiasdiez.easybind.EasyBind.combine;
import static com.tobiasdiez.easybind.EasyBind.subscribe;
import static com.tobiasdiez.easybind.EasyBind.wrapNullable;
import static javafx.beans.binding.Bindings.when;

/**
 * View model handed to the view through the mvvmFX ViewModel marker; its state lives in JavaFX
 * properties, so the view binds to them and is notified of changes.
 */
public class ManualProgramOverridesViewModel implements ViewModel {

    /**
     * Pierce delay range, used in both unit systems because pierce delay is never rescaled; the
     * bounds are held as read-only properties so they can go into EasyBind combine next to the
     * live value.
     */
    private static final ReadOnlyDoubleProperty PIERCE_DELAY_MIN = new SimpleDoubleProperty(0);
    private static final ReadOnlyDoubleProperty PIERCE_DELAY_MAX = new SimpleDoubleProperty(10);

    /**
     * Inch-system bounds, each pair checked inclusively, so a cut speed of exactly 0.1 passes and
     * 0.09 fails.
     */
    private static final ReadOnlyDoubleProperty CUT_SPEED_INCH_MIN = new SimpleDoubleProperty(0.1);
    private static final ReadOnlyDoubleProperty CUT_SPEED_INCH_MAX = new SimpleDoubleProperty(400);
    private static final ReadOnlyDoubleProperty CUT_HEIGHT_INCH_MIN = new SimpleDoubleProperty(0);
    private static final ReadOnlyDoubleProperty CUT_HEIGHT_INCH_MAX = new SimpleDoubleProperty(1);
    private static final ReadOnlyDoubleProperty PIERCE_HEIGHT_INCH_MIN = new SimpleDoubleProperty(0);
    private static final ReadOnlyDoubleProperty PIERCE_HEIGHT_INCH_MAX = new SimpleDoubleProperty(1);
    private static final ReadOnlyDoubleProperty IHS_BACKLASH_INCH_MIN = new SimpleDoubleProperty(0);
    private static final ReadOnlyDoubleProperty IHS_BACKLASH_INCH_MAX = new SimpleDoubleProperty(1);

    /**
     * Millimeter-system bounds, chosen instead of the inch ones whenever the current unit is
     * anything other than INCH.
     */
    private static final ReadOnlyDoubleProperty CUT_SPEED_METRIC_MIN = new SimpleDoubleProperty(1);
    private static final ReadOnlyDoubleProperty CUT_SPEED_METRIC_MAX = new SimpleDoubleProperty(10200);
    private static final ReadOnlyDoubleProperty CUT_HEIGHT_METRIC_MIN = new SimpleDoubleProperty(0);
    private static final ReadOnlyDoubleProperty CUT_HEIGHT_METRIC_MAX = new SimpleDoubleProperty(25.4);
    private static final ReadOnlyDoubleProperty PIERCE_HEIGHT_METRIC_MIN = new SimpleDoubleProperty(0);
    private static final ReadOnlyDoubleProperty PIERCE_HEIGHT_METRIC_MAX = new SimpleDoubleProperty(25.4);
    private static final ReadOnlyDoubleProperty IHS_BACKLASH_METRIC_MIN = new SimpleDoubleProperty(0);
    private static final ReadOnlyDoubleProperty IHS_BACKLASH_METRIC_MAX = new SimpleDoubleProperty(25.4);

    /**
     * Bound copies of the program, machine and execution models' flags, so overridesAllowed can be
     * built from local properties.
     */
    private final BooleanProperty programLoaded = new SimpleBooleanProperty();
    private final BooleanProperty machineConnected = new SimpleBooleanProperty();
    /**
     * Written by the subscription on overridesAllowed; a change to true reloads the editable
     * values from the program and discards edits.
     */
    private final BooleanProperty panelOpened = new SimpleBooleanProperty();
    private final BooleanProperty programExecuting = new SimpleBooleanProperty();
    private final BooleanProperty overridesAllowed = new SimpleBooleanProperty();
    /**
     * Editable values, held in the current unit except pierce delay, which is never converted.
     */
    private final DoubleProperty pierceDelayProperty = new SimpleDoubleProperty();
    private final DoubleProperty cutHeightProperty = new SimpleDoubleProperty();
    private final DoubleProperty cutSpeedProperty = new SimpleDoubleProperty();
    private final DoubleProperty pierceHeightProperty = new SimpleDoubleProperty();
    private final DoubleProperty ihsBacklashProperty = new SimpleDoubleProperty();
    /**
     * Text forms of the values above, linked to them through the shared converter so the view
     * edits strings.
     */
    private final StringProperty pierceDelayTextProperty = new SimpleStringProperty();
    private final StringProperty cutHeightTextProperty = new SimpleStringProperty();
    private final StringProperty cutSpeedTextProperty = new SimpleStringProperty();
    private final StringProperty pierceHeightTextProperty = new SimpleStringProperty();
    private final StringProperty ihsBacklashTextProperty = new SimpleStringProperty();
    /**
     * Unit the loaded program is written in; it must be set before the origin values below are
     * computed, because they read it.
     */
    private final ObjectProperty<Unit> originProgramUnitProperty = new SimpleObjectProperty<>();
    /**
     * Program's own values converted once into both inch and millimeter, so the changed flags
     * compare against whichever matches the current unit without reconverting on each edit.
     */
    private final DoubleProperty originPierceDelayProperty = new SimpleDoubleProperty();
    private final DoubleProperty originCutHeightInchProperty = new SimpleDoubleProperty();
    private final DoubleProperty originCutSpeedInchProperty = new SimpleDoubleProperty();
    private final DoubleProperty originPierceHeightInchProperty = new SimpleDoubleProperty();
    private final DoubleProperty originIhsBacklashInchProperty = new SimpleDoubleProperty();
    private final DoubleProperty originCutHeightMetricProperty = new SimpleDoubleProperty();
    private final DoubleProperty originCutSpeedMetricProperty = new SimpleDoubleProperty();
    private final DoubleProperty originPierceHeightMetricProperty = new SimpleDoubleProperty();
    private final DoubleProperty originIhsBacklashMetricProperty = new SimpleDoubleProperty();
    /**
     * Whether the loaded program carries each value; all are false while no program is loaded. Cut
     * speed has no such flag.
     */
    private final BooleanProperty cutHeightPresentProperty = new SimpleBooleanProperty();
    private final BooleanProperty pierceDelayPresentProperty = new SimpleBooleanProperty();
    private final BooleanProperty pierceHeightPresentProperty = new SimpleBooleanProperty();
    private final BooleanProperty ihsBacklashPresentProperty = new SimpleBooleanProperty();
    /**
     * Per-field range checks, followed by per-field differences from the program; they feed
     * inputsValid and inputChanged.
     */
    private final BooleanProperty cutHeightValid = new SimpleBooleanProperty();
    private final BooleanProperty cutSpeedValid = new SimpleBooleanProperty();
    private final BooleanProperty pierceHeightValid = new SimpleBooleanProperty();
    private final BooleanProperty pierceDelayValid = new SimpleBooleanProperty();
    private final BooleanProperty ihsBacklashValid = new SimpleBooleanProperty();
    private final BooleanProperty cutHeightChanged = new SimpleBooleanProperty();
    private final BooleanProperty cutSpeedChanged = new SimpleBooleanProperty();
    private final BooleanProperty pierceHeightChanged = new SimpleBooleanProperty();
    private final BooleanProperty pierceDelayChanged = new SimpleBooleanProperty();
    private final BooleanProperty ihsBacklashChanged = new SimpleBooleanProperty();
    private final BooleanProperty inputsValid = new SimpleBooleanProperty();
    private final BooleanProperty inputChanged = new SimpleBooleanProperty();
    /**
     * Bound to the local settings unit, so it changes only when that setting changes; its listener
     * rescales the displayed values.
     */
    private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();
    private final StringProperty currentUnitFormatProperty = new SimpleStringProperty();
    /**
     * Three decimals for inch and one for any other unit; affects only the display text.
     */
    private final ObjectProperty<DecimalFormat> currentDecimalFormat = new SimpleObjectProperty<>();
    private final LocalSettingsModel localSettingsModel;
    private final ProgramModel programModel;
    /**
     * Follows the program model's current program and is null while nothing is loaded.
     */
    private final ObjectProperty<Program> programProperty = new SimpleObjectProperty<>();
    private final ExecutionModel executionModel;
    private final MachineModel machineModel;
    private final ManualProgramOverridesGenerator manualProgramOverridesGenerator;
    /**
     * Reads the US English bundle with Locale.US whatever the system locale is.
     */
    private final ResourceBundle resourceBundle = ResourceBundle.getBundle("i18n/Controls_en_US", Locale.US);

    @Inject
    public ManualProgramOverridesViewModel(LocalSettingsModel localSettingsModel, ExecutionModel executionModel,
                                           ProgramModel programModel, MachineModel machineModel,
                                           ManualProgramOverridesGenerator manualProgramOverridesGenerator) {
        this.localSettingsModel = localSettingsModel;
        this.executionModel = executionModel;
        this.programModel = programModel;
        this.machineModel = machineModel;
        this.manualProgramOverridesGenerator = manualProgramOverridesGenerator;
    }

    /**
     * Bindings come first, so the listeners added afterwards react only to later changes; values
     * already present when this runs do not pass through them.
     */
    public void initialize() {
        initBindings();
        initEventListeners();
    }

    private void initEventListeners() {
        // A new program fills the displayed values converted from its unit into the current unit,
        // and stores origin copies in both units; a null program leaves every value as it was.
        programProperty.addListener((observable, oldValue, newValue) -> {
            if (newValue != null) {
                cutSpeedProperty.set(setUnit(newValue.getSpeed(), newValue.getUnit(), currentUnit.get()));
                cutHeightProperty.set(setUnit(newValue.getCutHeight(), newValue.getUnit(), currentUnit.get()));
                pierceHeightProperty.set(setUnit(newValue.getPierceHeight(), newValue.getUnit(), currentUnit.get()));
                ihsBacklashProperty.set(setUnit(newValue.getIhsBacklash(), newValue.getUnit(), currentUnit.get()));
                // Pierce delay is copied unchanged, here and in its origin copy, since it has no
                // unit conversion.
                pierceDelayProperty.set(newValue.getPierceDelay());

                // Set before the lines below, which read it back as their source unit.
                originProgramUnitProperty.set(newValue.getUnit());
                originPierceDelayProperty.set(newValue.getPierceDelay());
                originCutHeightInchProperty.set(setUnit(newValue.getCutHeight(), originProgramUnitProperty.get(), Unit.INCH));
                originCutHeightMetricProperty.set(setUnit(newValue.getCutHeight(), originProgramUnitProperty.get(), Unit.MILLIMETER));
                originCutSpeedInchProperty.set(setUnit(newValue.getSpeed(), originProgramUnitProperty.get(), Unit.INCH));
                originCutSpeedMetricProperty.set(setUnit(newValue.getSpeed(), originProgramUnitProperty.get(), Unit.MILLIMETER));
                originPierceHeightInchProperty.set(setUnit(newValue.getPierceHeight(), originProgramUnitProperty.get(), Unit.INCH));
                originPierceHeightMetricProperty.set(setUnit(newValue.getPierceHeight(), originProgramUnitProperty.get(), Unit.MILLIMETER));
                originIhsBacklashInchProperty.set(setUnit(newValue.getIhsBacklash(), originProgramUnitProperty.get(), Unit.INCH));
                originIhsBacklashMetricProperty.set(setUnit(newValue.getIhsBacklash(), originProgramUnitProperty.get(), Unit.MILLIMETER));
            }
        });
        // Rescales the four length and speed values in place from the previous unit to the new
        // one, leaving pierce delay alone; the origin copies need no update because both unit
        // forms are already stored.
        currentUnit.addListener((observable, oldValue, newValue) -> {
            pierceHeightProperty.set(setUnit(pierceHeightProperty.get(), oldValue, newValue));
            ihsBacklashProperty.set(setUnit(ihsBacklashProperty.get(), oldValue, newValue));
            cutSpeedProperty.set(setUnit(cutSpeedProperty.get(), oldValue, newValue));
            cutHeightProperty.set(setUnit(cutHeightProperty.get(), oldValue, newValue));
        });
        // Reloads the editable values from the program each time the panel opens, so edits from an
        // earlier opening are replaced; closing the panel changes nothing.
        panelOpened.addListener((observable, oldValue, newValue) -> {
            if (newValue && programProperty.get() != null) {
                cutSpeedProperty.set(setUnit(programProperty.get().getSpeed(), programProperty.get().getUnit(), currentUnit.get()));
                cutHeightProperty.set(setUnit(programProperty.get().getCutHeight(), programProperty.get().getUnit(), currentUnit.get()));
                pierceHeightProperty.set(setUnit(programProperty.get().getPierceHeight(), programProperty.get().getUnit(), currentUnit.get()));
                ihsBacklashProperty.set(setUnit(programProperty.get().getIhsBacklash(), programProperty.get().getUnit(), currentUnit.get()));
                pierceDelayProperty.set(programProperty.get().getPierceDelay());
            }
        });
    }

    private void initBindings() {
        // Each mirror is bound, so setting it directly anywhere else would throw.
        programLoaded.bind(programModel.loadedProperty());
        machineConnected.bind(machineModel.connectedProperty());
        programExecuting.bind(executionModel.executingProperty());
        currentUnit.bind(localSettingsModel.currentUnitProperty());
        // The binding has no dependencies, so the format string is read from the bundle once and
        // never recomputed.
        currentUnitFormatProperty.bind(Bindings.createStringBinding(() -> resourceBundle.getString("ManualProgramOverridesView.Text.InputStringFormat")));
        // Both formats are built once here and swapped as the unit changes; with their default
        // half-even rounding an inch value of 1.23456 shows as 1.235 and a metric 12.345 shows as
        // 12.3.
        currentDecimalFormat.bind(
                when(currentUnit.isEqualTo(Unit.INCH))
                        .then(new DecimalFormat("#.###"))
                        .otherwise(new DecimalFormat("#.#")));
        programProperty.bind(programModel.programProperty());

        // One converter serves all five text fields, so a unit switch changes how every field
        // formats.
        final StringConverter<Number> customStringNumberConverter = new StringConverter<Number>() {

            public String toString(Number object) {
                // Reads currentDecimalFormat on each call, so text produced after a unit switch
                // uses the new precision.
                return currentDecimalFormat.get().format(object);
            }

            public Number fromString(String string) {
                // An empty field reads as 0, so clearing the cut speed field gives 0 and fails the
                // inch minimum of 0.1; other text goes through Double.parseDouble, which accepts
                // only a dot as decimal separator.
                return string.isEmpty() ? 0 : Double.parseDouble(string);
            }

        };

        cutSpeedTextProperty.bindBidirectional(cutSpeedProperty, customStringNumberConverter);
        cutHeightTextProperty.bindBidirectional(cutHeightProperty, customStringNumberConverter);
        pierceHeightTextProperty.bindBidirectional(pierceHeightProperty, customStringNumberConverter);
        pierceDelayTextProperty.bindBidirectional(pierceDelayProperty, customStringNumberConverter);
        ihsBacklashTextProperty.bindBidirectional(ihsBacklashProperty, customStringNumberConverter);

        // Each range check picks inch or millimeter bounds by the current unit and re-evaluates
        // when the value or the unit changes; a metric cut height of 25.4 is valid, 25.5 is not.
        cutHeightValid.bind(when(currentUnit.isEqualTo(Unit.INCH))
                .then(combine(cutHeightProperty, CUT_HEIGHT_INCH_MIN, CUT_HEIGHT_INCH_MAX,
                        (value, min, max) -> isValueInRange(value, min, max)))
                .otherwise(combine(cutHeightProperty, CUT_HEIGHT_METRIC_MIN, CUT_HEIGHT_METRIC_MAX,
                        (value, min, max) -> isValueInRange(value, min, max))));
        cutSpeedValid.bind(when(currentUnit.isEqualTo(Unit.INCH))
                .then(combine(cutSpeedProperty, CUT_SPEED_INCH_MIN, CUT_SPEED_INCH_MAX,
                        (value, min, max) -> isValueInRange(value, min, max)))
                .otherwise(combine(cutSpeedProperty, CUT_SPEED_METRIC_MIN, CUT_SPEED_METRIC_MAX,
                        (value, min, max) -> isValueInRange(value, min, max))));
        pierceHeightValid.bind(when(currentUnit.isEqualTo(Unit.INCH))
                .then(combine(pierceHeightProperty, PIERCE_HEIGHT_INCH_MIN, PIERCE_HEIGHT_INCH_MAX,
                        (value, min, max) -> isValueInRange(value, min, max)))
                .otherwise(combine(pierceHeightProperty, PIERCE_HEIGHT_METRIC_MIN, PIERCE_HEIGHT_METRIC_MAX,
                        (value, min, max) -> isValueInRange(value, min, max))));
        // Pierce delay has one range for every unit, 0 through 10 inclusive.
        pierceDelayValid.bind(combine(pierceDelayProperty, PIERCE_DELAY_MIN, PIERCE_DELAY_MAX,
                        (value, min, max) -> isValueInRange(value, min, max)));
        ihsBacklashValid.bind(when(currentUnit.isEqualTo(Unit.INCH))
                .then(combine(ihsBacklashProperty, IHS_BACKLASH_INCH_MIN, IHS_BACKLASH_INCH_MAX,
                        (value, min, max) -> isValueInRange(value, min, max)))
                .otherwise(combine(ihsBacklashProperty, IHS_BACKLASH_METRIC_MIN, IHS_BACKLASH_METRIC_MAX,
                        (value, min, max) -> isValueInRange(value, min, max))));
        // Each changed flag compares the displayed value with the origin copy in the current unit
        // by exact double equality; when the unit is INCH or MILLIMETER, both sides of a freshly
        // loaded value come from the same setUnit call, so they compare equal.
        cutSpeedChanged.bind(when(currentUnit.isEqualTo(Unit.INCH))
                .then(originCutSpeedInchProperty.isEqualTo(cutSpeedProperty).not())
                .otherwise(originCutSpeedMetricProperty.isEqualTo(cutSpeedProperty).not()));
        cutHeightChanged.bind(when(currentUnit.isEqualTo(Unit.INCH))
                .then(originCutHeightInchProperty.isEqualTo(cutHeightProperty).not())
                .otherwise(originCutHeightMetricProperty.isEqualTo(cutHeightProperty).not()));
        pierceHeightChanged.bind(when(currentUnit.isEqualTo(Unit.INCH))
                .then(originPierceHeightInchProperty.isEqualTo(pierceHeightProperty).not())
                .otherwise(originPierceHeightMetricProperty.isEqualTo(pierceHeightProperty).not()));
        // No unit branch here, because the origin pierce delay is stored unconverted.
        pierceDelayChanged.bind(originPierceDelayProperty.isEqualTo(pierceDelayProperty).not());
        ihsBacklashChanged.bind(when(currentUnit.isEqualTo(Unit.INCH))
                .then(originIhsBacklashInchProperty.isEqualTo(ihsBacklashProperty).not())
                .otherwise(originIhsBacklashMetricProperty.isEqualTo(ihsBacklashProperty).not()));
        // True as soon as any one field differs from the program.
        inputChanged.bind(cutHeightChanged.or(cutSpeedChanged).or(pierceHeightChanged).or(pierceDelayChanged).or(ihsBacklashChanged));
        // True only while all five fields are in range.
        inputsValid.bind(cutHeightValid.and(cutSpeedValid).and(pierceHeightValid).and(pierceDelayValid).and(ihsBacklashValid));
        // wrapNullable maps a null program to false instead of failing on it.
        cutHeightPresentProperty.bind(wrapNullable(programProperty).map(Program::isCutHeightPresent).orElse(false));
        pierceDelayPresentProperty.bind(wrapNullable(programProperty).map(Program::isPierceDelayPresent).orElse(false));
        pierceHeightPresentProperty.bind(wrapNullable(programProperty).map(Program::isPierceHeightPresent).orElse(false));
        ihsBacklashPresentProperty.bind(wrapNullable(programProperty).map(Program::isIhsBacklashPresent).orElse(false));
        // Overrides are allowed while a program is loaded, the machine is connected and the program
        // is not executing.
        overridesAllowed.bind(programLoaded.and(machineConnected).and(programExecuting.not()));
        // Opens the panel when overrides become allowed and closes it when they are not. This in turn drives
        // the reload listener.
        EasyBind.subscribe(overridesAllowed, panelOpened::set);
    }

    /**
     * Returns a boxed Boolean because combine expects an object result; both bounds are inclusive.
     */
    private Boolean isValueInRange(Number value, Number min, Number max) {
        return value.doubleValue() >= min.doubleValue() && value.doubleValue() <= max.doubleValue();
    }

    /**
     * Multiplies by UnitUtils.scale for the two units and rounds half up to three decimal places;
     * a product of 12.34567 returns 12.346, and 0.0005 returns 0.001.
     */
    private Double setUnit(Double value, Unit fromUnit, Unit toUnit) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so rounding acts on
        // the printed digits rather than on the binary expansion.
        BigDecimal bd = BigDecimal.valueOf((value * UnitUtils.scale(fromUnit, toUnit)));
        bd = bd.setScale(3, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Requires a loaded program, since it reads the program's unit first. Each displayed value is
     * converted from the current unit back to the program's unit, formatted with the bundle's
     * format string, and handed to the generator as text along with the settings unit.
     */
    public void generateProgram() {
        final Unit programUnit = programProperty.get().getUnit();
        // This local shadows the field of the same name and holds its present value.
        final Unit currentUnit = currentUnitProperty().get();
        final String programUnitFormat = currentUnitFormatProperty.get();
        // Arguments go in the order backlash, cut height, cut speed, pierce delay, pierce height,
        // then unit; Locale.US keeps a dot as decimal separator, and pierce delay is formatted
        // without conversion.
        final ManualOverrideData manualOverrideData = new ManualOverrideData(
                String.format(Locale.US, programUnitFormat, setUnit(ihsBacklashProperty.get(), currentUnit, programUnit)),
                String.format(Locale.US, programUnitFormat, setUnit(cutHeightProperty.get(), currentUnit, programUnit)),
                String.format(Locale.US, programUnitFormat, setUnit(cutSpeedProperty.get(), currentUnit, programUnit)),
                String.format(Locale.US, programUnitFormat, pierceDelayProperty.get()),
                String.format(Locale.US, programUnitFormat, setUnit(pierceHeightProperty.get(), currentUnit, programUnit)),
                localSettingsModel.getCurrentUnit());
        // The generator builds a program from the override data and returns a pointer to it, which
        // is loaded into the program model next.
        final ProgramPointer pointer = manualProgramOverridesGenerator.generateProgram(manualOverrideData);
        programModel.loadProgram(pointer, false);

        // Runs after the load, so the axes are zeroed only if generation and loading return
        // without throwing.
        machineModel.getHandler().zeroAllAxes();
    }

    /**
     * Declared as a writable type, but the property is bound, so callers can only observe it.
     */
    public BooleanProperty overridesAllowedProperty() {
        return overridesAllowed;
    }

    /**
     * Setting this to true from the view also triggers the reload listener; the subscription
     * overwrites it on the next change of overridesAllowed.
     */
    public BooleanProperty panelOpenedProperty() {
        return panelOpened;
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return currentUnit;
    }

    /**
     * Values are in the current unit; the view can set them directly or through the matching text
     * property.
     */
    public DoubleProperty cutHeightProperty() {
        return cutHeightProperty;
    }

    public DoubleProperty cutSpeedProperty() {
        return cutSpeedProperty;
    }

    public DoubleProperty pierceDelayProperty() {
        return pierceDelayProperty;
    }

    public DoubleProperty pierceHeightProperty() {
        return pierceHeightProperty;
    }

    public DoubleProperty ihsBacklashProperty() {
        return ihsBacklashProperty;
    }

    public BooleanProperty inputsValidProperty() {
        return inputsValid;
    }

    public BooleanProperty inputChangedProperty() {
        return inputChanged;
    }

    /**
     * Asks the program model directly instead of using the bound mirror, so it gives the model's
     * answer even before initialize.
     */
    public boolean isProgramLoaded() {
        return programModel.getProgram() != null;
    }

    /**
     * Read-only views of the presence flags, which stay false while no program is loaded.
     */
    public ReadOnlyBooleanProperty isCutHeightPresentProperty() {
        return cutHeightPresentProperty;
    }

    public ReadOnlyBooleanProperty isPierceDelayPresentProperty() {
        return pierceDelayPresentProperty;
    }

    public ReadOnlyBooleanProperty isPierceHeightPresentProperty() {
        return pierceHeightPresentProperty;
    }

    public ReadOnlyBooleanProperty isIhsBacklashPresentProperty() {
        return ihsBacklashPresentProperty;
    }

    /**
     * Format string that generateProgram applies to every value, fixed once it has been read from
     * the bundle.
     */
    public ReadOnlyStringProperty currentUnitFormatProperty() {
        return currentUnitFormatProperty;
    }

    /**
     * Read-only view that follows the program model and can be null.
     */
    public ReadOnlyObjectProperty<Program> programProperty() {
        return programProperty;
    }

    /**
     * Text for each field; writing text updates the number through the converter, and a changed
     * number rewrites the text in the current precision.
     */
    public StringProperty pierceDelayTextProperty() {
        return pierceDelayTextProperty;
    }

    public StringProperty cutHeightTextProperty() {
        return cutHeightTextProperty;
    }

    public StringProperty cutSpeedTextProperty() {
        return cutSpeedTextProperty;
    }

    public StringProperty pierceHeightTextProperty() {
        return pierceHeightTextProperty;
    }

    public StringProperty ihsBacklashTextProperty() {
        return ihsBacklashTextProperty;
    }
}
