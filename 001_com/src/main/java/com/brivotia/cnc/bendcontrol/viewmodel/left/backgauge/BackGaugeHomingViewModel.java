/*
 * Drives back gauge homing. It starts and cancels homing through the coordinate system model,
 * reports four limit switches from the status model and exposes whether homing may start. The
 * homing permission is a local property bound in the constructor to the module being both
 * connected and ready, so it tracks those two flags.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeStatusModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackgaugeCoordinateSystemModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

public class BackGaugeHomingViewModel implements ViewModel
{
    private final BackgaugeCoordinateSystemModel coordinateSystemModel;
    private final BackGaugeStatusModel backGaugeStatusModel;
    private final BackGaugeModel backGaugeModel;

    /**
     * The initial true is replaced as soon as the constructor binds this property.
     */
    private final BooleanProperty homingAllowed = new SimpleBooleanProperty(true);

    @Inject
    public BackGaugeHomingViewModel(
            final BackgaugeCoordinateSystemModel coordinateSystemModel,
            final BackGaugeStatusModel backGaugeStatusModel,
            final BackGaugeModel backGaugeModel)
    {
        this.coordinateSystemModel = coordinateSystemModel;
        this.backGaugeStatusModel = backGaugeStatusModel;
        this.backGaugeModel = backGaugeModel;

        // For example, connected true and ready false gives false, and only both true gives true.
        homingAllowed.bind(backGaugeModel.moduleConnectedProperty().and(backGaugeModel.moduleReadyProperty()));
    }

    /**
     * Commands the homing process of this machine.
     */
    public void home(final Runnable onFinished)
    {
        // The callback is passed on unchanged, and the coordinate system model decides when it
        // runs.
        coordinateSystemModel.home(onFinished);
    }

    /**
     * Cancels the homing process of this machine
     */
    public void cancelHoming()
    {
        coordinateSystemModel.cancelHoming();
    }

    /**
     * Returns only the current reading. These are plain getters rather than properties, so a view
     * must query them again to see changes.
     */
    public boolean isLimitSwitchX1Active()
    {
        return backGaugeStatusModel.isLimitSwitchX1Active();
    }

    public boolean isLimitSwitchX2Active()
    {
        return backGaugeStatusModel.isLimitSwitchX2Active();
    }

    public boolean isLimitSwitchR1Active()
    {
        return backGaugeStatusModel.isLimitSwitchR1Active();
    }

    public boolean isLimitSwitchR2Active()
    {
        return backGaugeStatusModel.isLimitSwitchR2Active();
    }

    public boolean isHomingAllowed() {
        return homingAllowed.get();
    }

    /**
     * The property is returned writable, but it is bound in the constructor, so calling set on it
     * throws in JavaFX.
     */
    public BooleanProperty homingAllowedProperty() {
        return homingAllowed;
    }

    public ReadOnlyBooleanProperty moduleHomedProperty()
    {
        return backGaugeModel.moduleHomedProperty();
    }

    public String getMachineName()
    {
        return backGaugeModel.getMachine().getDevice().properties().getName();
    }
}
