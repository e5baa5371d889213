/*
 * Computes, for each tab in the left column, a flag saying the user may not switch to it, derived
 * from several models: what is being edited, whether the machine is busy, whether a back-gauge
 * move or manual mode is running, and whether the back-gauge module is ready. The constructor only
 * stores the models; initialize must run before the flags mean anything, because all bindings are
 * made there. The view reads the flags through the accessor methods, and a few accessors hand out
 * model properties directly instead of derived ones.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left;

import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BendProgramModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.bendcontrol.model.execution.ExecutionModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeModel;
import com.brivotia.cnc.bendcontrol.model.manualmode.ManualModeStateModel;
import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

public class ColumnLeftViewModel implements ViewModel {

    private final MachineModel machineModel;
    private final ManualModeModel manualModeModel;
    private final ExecutionModel executionModel;
    private final BusyModel busyModel;
    private final EditingModel editingModel;
    private final BendProgramModel bendProgramModel;
    private final BackGaugeModel backGaugeModel;

    private final ManualModeStateModel manualModeStateModel;

    /**
     * Each flag is true when the matching tab must not be selected; all stay false until
     * initBindings binds them.
     */
    private final BooleanProperty tabRunSelectionPrevented = new SimpleBooleanProperty();
    private final BooleanProperty tabCreateBendSelectionPrevented = new SimpleBooleanProperty();
    private final BooleanProperty tabPdmSelectionPrevented = new SimpleBooleanProperty();
    private final BooleanProperty tabBackGaugeSelectionPrevented = new SimpleBooleanProperty();
    private final BooleanProperty tabManualModeSelectionPreventedProperty = new SimpleBooleanProperty();
    private final BooleanProperty tabSettingsSelectionPrevented = new SimpleBooleanProperty();

    @Inject
    public ColumnLeftViewModel(
            MachineModel machineModel,
            ManualModeModel manualModeModel,
            ExecutionModel executionModel,
            BusyModel busyModel,
            EditingModel editingModel,
            BendProgramModel bendProgramModel,
            BackGaugeModel backGaugeModel,
            ManualModeStateModel manualModeStateModel) {
        this.machineModel = machineModel;
        this.manualModeModel = manualModeModel;
        this.executionModel = executionModel;
        this.busyModel = busyModel;
        this.editingModel = editingModel;
        this.bendProgramModel = bendProgramModel;
        this.backGaugeModel = backGaugeModel;
        this.manualModeStateModel = manualModeStateModel;
    }

    @FXML
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        tabManualModeSelectionPreventedProperty.bind(
                machineModel.machineReadyProperty().and(
                        executionModel.executingProperty().not()
                )
        );

        // Each helper below is true when some entity is being edited and it is not one owned by
        // that tab; for example, editing a BEND makes editingExceptProgram true but
        // editingExceptBend false. Nothing being edited yields false for all four.
        BooleanProperty editingExceptProgram = new SimpleBooleanProperty();
        editingExceptProgram.bind(
                EasyBind.map(
                        editingModel.editingEntityProperty(),
                        editingEntity -> editingEntity != null && editingEntity != EditingModel.EditingEntity.PROGRAM
                )
        );

        BooleanProperty editingExceptBend = new SimpleBooleanProperty();
        editingExceptBend.bind(
                EasyBind.map(
                        editingModel.editingEntityProperty(),
                        editingEntity -> editingEntity != null && editingEntity != EditingModel.EditingEntity.BEND
                )
        );

        // The PDM tab owns three entities, so editing a PUNCH, DIE or MATERIAL keeps it selectable
        // while editing any other entity blocks it.
        BooleanProperty editingExceptPdm = new SimpleBooleanProperty();
        editingExceptPdm.bind(
                EasyBind.map(editingModel.editingEntityProperty(),
                        editingEntity -> editingEntity != null
                                && editingEntity != EditingModel.EditingEntity.PUNCH
                                && editingEntity != EditingModel.EditingEntity.DIE
                                && editingEntity != EditingModel.EditingEntity.MATERIAL
                )
        );

        BooleanProperty editingExceptSettings = new SimpleBooleanProperty();
        editingExceptSettings.bind(
                EasyBind.map(editingModel.editingEntityProperty(),
                        editingEntity -> editingEntity != null && editingEntity != EditingModel.EditingEntity.MACHINE_SETTINGS)
        );

        // Run is blocked by a foreign edit, by running manual mode, or by busyness only when it
        // comes with a back-gauge move; busy true with no move leaves Run selectable.
        tabRunSelectionPrevented.bind(
                editingExceptProgram.or(manualModeStateModel.runningProperty()).or(
                        busyModel.busyProperty().and(bendProgramModel.runningBackGaugeMoveProperty()))
        );

        // These edit-owning tabs are blocked by a foreign edit or by any busy state.
        tabCreateBendSelectionPrevented.bind(editingExceptBend.or(busyModel.busyProperty()));
        tabPdmSelectionPrevented.bind(editingExceptPdm.or(busyModel.busyProperty()));
        tabSettingsSelectionPrevented.bind(editingExceptSettings.or(busyModel.busyProperty()));

        tabBackGaugeSelectionPrevented.bind(
                EasyBind.combine(
                        bendProgramModel.runningBackGaugeMoveProperty(),
                        busyModel.busyProperty(),
                        backGaugeModel.moduleReadyProperty(),
                        (runningBackgaugeMove, busy, backgaugeReady) -> {
                            // Checks run in priority order: an unready back-gauge module always
                            // blocks, a running back-gauge move then unblocks even while busy, and
                            // otherwise busy decides. Example: ready true, move true, busy true
                            // gives false.
                            if (!backgaugeReady)
                                return true;

                            if (runningBackgaugeMove)
                                return false;

                            return busy;
                        }
                )
        );

        // Manual mode is blocked while busy, unless the busy state comes with manual mode itself
        // running; busy true and running true gives false.
        tabManualModeSelectionPreventedProperty.bind(
                busyModel.busyProperty().
                        and(
                                manualModeStateModel.runningProperty().not()
                        )
        );
    }

    /**
     * Hands out the model's own writable armed property, so changes made by the view reach
     * ManualModeModel.
     */
    public BooleanProperty manualTabArmedProperty() {
        return manualModeModel.armedProperty();
    }

    /**
     * Unlike the per-tab flags, this is the raw busy state of BusyModel.
     */
    public ReadOnlyBooleanProperty tabSelectionPrevented() {
        return busyModel.busyProperty();
    }

    /**
     * Taken straight from BendProgramModel, not derived here.
     */
    public ReadOnlyBooleanProperty programRunningProperty() {
        return bendProgramModel.programRunningProperty();
    }

    /**
     * Returned as writable properties, but they are bound, so setting them throws; views should
     * only observe them or bind to them.
     */
    public BooleanProperty tabRunSelectionPrevented() {
        return tabRunSelectionPrevented;
    }

    public BooleanProperty tabCreateBendSelectionPrevented() {
        return tabCreateBendSelectionPrevented;
    }

    public BooleanProperty tabPdmSelectionPrevented() {
        return tabPdmSelectionPrevented;
    }

    public BooleanProperty tabBackGaugeSelectionPrevented() {
        return tabBackGaugeSelectionPrevented;
    }

    public BooleanProperty tabManualModeSelectionPreventedProperty() {
        return tabManualModeSelectionPreventedProperty;
    }

    public BooleanProperty tabSettingsSelectionPrevented() {
        return tabSettingsSelectionPrevented;
    }
}
