/*
 * Lets the view send the machine to the work zero, either on X and Y or on Z, through the
 * coordinate system manager. It also exposes the active coordinate system and reports when these
 * moves are restricted.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.CoordinateSystemManager;
import com.brivotia.cnc.cutcontrol.manager.machine.ExecutionManager;
import com.brivotia.cnc.expcore.grbl.GrblCoordinateSystem;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.value.ObservableValue;

import javax.inject.Inject;

public class GoToZeroViewModel implements ViewModel {

    private final CoordinateSystemManager coordinateSystemManager;
    private final ExecutionManager executionManager;

    @Inject
    public GoToZeroViewModel(CoordinateSystemManager coordinateSystemManager, ExecutionManager executionManager) {
        this.coordinateSystemManager = coordinateSystemManager;
        this.executionManager = executionManager;
    }

    public void goToZeroXY() {
        coordinateSystemManager.goToZeroXY();
    }

    public void goToZeroZ() {
        coordinateSystemManager.goToZeroZ();
    }

    public ReadOnlyObjectProperty<GrblCoordinateSystem> coordinateSystemProperty() {
        return coordinateSystemManager.coordinateSystemProperty();
    }

    /**
     * Restricted exactly while an operation is executing. The execution manager's own property is
     * returned directly, so the view follows its changes.
     */
    public ObservableValue<Boolean> goToZeroRestrictedProperty() {
        return executionManager.operationExecutingProperty();
    }
}
