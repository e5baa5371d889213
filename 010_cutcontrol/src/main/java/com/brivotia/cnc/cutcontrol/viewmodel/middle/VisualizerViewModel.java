/*
 * Gives the visualizer view one object to bind to, exposing the position, unit, coordinate system,
 * program list, selected line and execution flag held by five injected managers. Each accessor
 * returns exactly what its manager returns, with no wrapping or copying. The view and the managers
 * therefore work on the same observable objects. Where the returned type is writable, the view's
 * changes go straight into the manager's state. Beyond the manager references set once in the
 * constructor, no state is kept here.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.middle;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.cutcontrol.manager.MachiningPlanManager;
import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.program.MultiProgramManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;
import com.brivotia.cnc.expcore.program.ProgramLine;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.collections.ObservableList;

import javax.inject.Inject;

public class VisualizerViewModel implements ViewModel {
    /**
     * The five manager references are final and assigned only in the constructor, so each accessor
     * always reads from the same manager instance.
     */
    private final MultiProgramManager multiProgramManager;
    private final MachineStatusManager machineStatusManager;
    private final LocalSettingsManager localSettingsManager;
    private final CoordinateSystemManager coordinateSystemManager;
    private final MachiningPlanManager machiningPlanManager;

    @Inject
    public VisualizerViewModel(MultiProgramManager multiProgramManager,
                               MachineStatusManager machineStatusManager,
                               LocalSettingsManager localSettingsManager,
                               CoordinateSystemManager coordinateSystemManager,
                               MachiningPlanManager machiningPlanManager) {
        this.multiProgramManager = multiProgramManager;
        this.machineStatusManager = machineStatusManager;
        this.localSettingsManager = localSettingsManager;
        this.coordinateSystemManager = coordinateSystemManager;
        this.machiningPlanManager = machiningPlanManager;
    }

    /**
     * Read-only type: the view can observe the work position but cannot set it through this
     * accessor.
     */
    public ReadOnlyObjectProperty<UnitPosition> workPositionProperty() {
        return machineStatusManager.workPositionProperty();
    }

    /**
     * Writable, so a unit chosen in the view is written straight into the local settings property.
     */
    public ObjectProperty<Unit> currentUnitProperty() {
        return localSettingsManager.currentUnitProperty();
    }

    public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty() {
        return coordinateSystemManager.coordinateSystemProperty();
    }

    /**
     * The list is handed over as is, so programs added to or removed from it by the manager show
     * up for any view listener.
     */
    public ObservableList<ObservableCutControlProgram> getPrograms() {
        return multiProgramManager.getPrograms();
    }

    /**
     * Writable: selecting a line in the view sets the machining plan manager's selected line.
     */
    public ObjectProperty<ProgramLine> selectedLineProperty() {
        return machiningPlanManager.selectedLineProperty();
    }

    /**
     * Read-only, so the view can react to execution starting or stopping but cannot change it.
     */
    public ReadOnlyBooleanProperty programExecutingProperty() {
        return machiningPlanManager.programExecutingProperty();
    }
}
