/*
 * Backs a panel that repeats the loaded program in a grid of rows and columns. initBindings works
 * out whether patterning is permitted from the program and execution models, computes the part
 * count, and keeps an inputsValid flag current from the grid size, spacing and unit.
 * generateProgram converts spacing to millimeters, shows a popup, and runs PatterningGenerator
 * through the ThreadManager. It then loads the result into ProgramModel, hides the popup and
 * announces completion on the JavaFX thread. initialize() must run before any derived property
 * carries a value.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.transform;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitUtils;
import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.transform.PatterningData;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.PatterningGenerator;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.application.Platform;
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
 * This ViewModel is responsible for the Patterning settings panel and for running the correct service to generate a new program
 */

public class PatterningViewModel implements ViewModel {
    /**
     * Inclusive upper bound that applies to rows and columns separately.
     */
    private static final int MAX_PARTS_PER_AXIS = 99;

    /**
     * The total must exceed this value, so a 1 x 1 grid is rejected even though each axis passes
     * on its own.
     */
    private static final int MIN_TOTAL_PARTS = 1;

    private static final int MIN_SPACING = 0;
    /**
     * The spacing limits are exclusive and are chosen by the current unit; any unit other than
     * INCH uses the millimeter limit.
     */
    private static final double MAX_SPACING_INCHES = 9.99;
    private static final double MAX_SPACING_MM = 250;

    /*          FIELDS          */

    // Data

    private final BooleanProperty patterningAllowed = new SimpleBooleanProperty();
    /**
     * Cleared automatically when patterning becomes disallowed; otherwise it is changed only from
     * outside this class.
     */
    private final BooleanProperty panelOpened = new SimpleBooleanProperty();

    private final BooleanProperty dryRun = new SimpleBooleanProperty();
    private final BooleanProperty programLoaded = new SimpleBooleanProperty();
    private final BooleanProperty programExecuting = new SimpleBooleanProperty();

    // Inputs

    private final IntegerProperty columns = new SimpleIntegerProperty(1);
    private final IntegerProperty rows = new SimpleIntegerProperty(1);
    /**
     * Default spacing, in whatever unit is current; 0.15 passes the check in both inches and
     * millimeters.
     */
    private final DoubleProperty spacing = new SimpleDoubleProperty(0.15);

    // Outputs

    private final IntegerProperty partsTotal = new SimpleIntegerProperty();

    // Validation
    private final ObjectProperty<Unit> currentUnit = new SimpleObjectProperty<>();
    private final BooleanProperty inputsValid = new SimpleBooleanProperty();

    // Services
    private final ExecutionModel executionModel;
    private final NotificationCenter notificationCenter;
    private final PatterningGenerator patterningGenerator;
    private final ProgramModel programModel;
    private final LocalSettingsModel localSettingsModel;
    private final ThreadManager threadManager;

    /*          INIT        */

    @Inject
    public PatterningViewModel(final ExecutionModel executionModel,
                               final NotificationCenter notificationCenter,
                               final PatterningGenerator patterningGenerator,
                               final ProgramModel programModel,
                               final LocalSettingsModel localSettingsModel,
                               final ThreadManager threadManager) {
        this.executionModel = executionModel;
        this.notificationCenter = notificationCenter;
        this.patterningGenerator = patterningGenerator;
        this.programModel = programModel;
        this.localSettingsModel = localSettingsModel;
        this.threadManager = threadManager;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        programLoaded.bind(programModel.loadedProperty());
        programExecuting.bind(executionModel.executingProperty());
        dryRun.bind(programModel.typeProperty().isEqualTo(ProgramType.DRY_RUN));

        // Allowed only when a program is loaded, it is not a dry run, and nothing is executing.
        patterningAllowed.bind(programLoaded.and(dryRun.not()).and(programExecuting.not()));

        currentUnit.bind(localSettingsModel.currentUnitProperty());

        // Columns times rows; for example, 3 columns and 4 rows give 12 parts.
        partsTotal.bind(columns.multiply(rows));

        // This is re-evaluated only when columns, rows, spacing or the current unit change.
        inputsValid.bind(Bindings.createBooleanBinding(this::validateInputs, columns, rows, spacing, currentUnit));

        // Closes the panel whenever patterning becomes disallowed, for example when execution
        // starts. Becoming allowed again does not reopen it.
        EasyBind.subscribe(patterningAllowed, allowed -> {
            if (!allowed) {
                panelOpened.set(false);
            }
        });
    }

    /**
     * Stops at the first failing check. Example: 100 columns fails the axis limit of 99 before
     * spacing is looked at.
     */
    private boolean validateInputs() {
        return validatePartsPerAxis(columns.get()) &&
                validatePartsPerAxis(rows.get()) &&
                validateSpacing(spacing.get()) &&
                validatePartsTotal(partsTotal.get());
    }

    private boolean validatePartsPerAxis(final int parts) {
        return parts > 0 && parts <= MAX_PARTS_PER_AXIS;
    }

    private boolean validateSpacing(final double spacing) {
        // A null unit falls into the millimeter branch.
        if (currentUnit.get() == Unit.INCH) {
            return spacing > MIN_SPACING && spacing < MAX_SPACING_INCHES;
        } else {
            return spacing > MIN_SPACING && spacing < MAX_SPACING_MM;
        }
    }

    private boolean validatePartsTotal(final int total) {
        return total > MIN_TOTAL_PARTS;
    }

    /*          PUBLIC INTERFACE        */

    public void generateProgram() {
        // Spacing is entered in the current unit, but the patterning data needs millimeters.
        double spacingMm;
        // Example: a value entered while INCH is current is converted through UnitUtils; a
        // millimeter value is passed on unchanged.
        if (currentUnit.get() == Unit.INCH) {
            spacingMm = UnitUtils.convertToMillimeters(spacing.get());
        } else {
            spacingMm = spacing.get();
        }

        // The popup is published on this view model's own notifications before the work starts,
        // and it is hidden only after the new program has been loaded.
        publish("show-popup");
        threadManager.runOnceImmediately(() -> {
            // Rows and columns are read when the task runs, not when generateProgram is called,
            // while spacing was already fixed above.
            programModel.loadProgram(patterningGenerator.generateProgram(new PatterningData(rows.get(),
                    columns.get(), spacingMm)), false);
            // Platform.runLater queues the popup change and the global "patterning-finished"
            // message on the JavaFX application thread.
            Platform.runLater(() -> {
                publish("hide-popup");
                notificationCenter.publish("patterning-finished");
            });

        });
    }

    public boolean isProgramPatterned() {
        // Compares the type of whatever program ProgramModel currently holds with PATTERN, so the
        // result is not limited to programs built by this panel.
        return programModel.getProgram().getType() == ProgramType.PATTERN;
    }

    public BooleanProperty patterningAllowedProperty() {
        return patterningAllowed;
    }

    public BooleanProperty panelOpenedProperty() {
        return panelOpened;
    }

    public IntegerProperty columnsProperty() {
        return columns;
    }

    public IntegerProperty rowsProperty() {
        return rows;
    }

    public DoubleProperty spacingProperty() {
        return spacing;
    }

    public IntegerProperty partsTotalProperty() {
        return partsTotal;
    }

    public BooleanProperty inputsValidProperty() {
        return inputsValid;
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return currentUnit;
    }
}
