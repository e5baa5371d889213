package com.brivotia.cnc.bendcontrol.viewmodel.left.backgauge;

import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeJogModel;
import com.brivotia.cnc.bendcontrol.model.backgauge.BackGaugeModel;
import com.brivotia.cnc.bendcontrol.model.execution.BusyModel;
import com.brivotia.cnc.expcore.geometry.Direction;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

public class BackGaugeJogPadViewModel implements ViewModel
{

    private final BackGaugeJogModel backGaugeJogModel;
    private final BusyModel busyModel;
    private final BackGaugeModel backGaugeModel;

    /**
     * Starts false but is bound in the constructor. It is true only when not busy and the module
     * is ready; unlike homing, connection is not part of the condition.
     */
    private final BooleanProperty joggingAllowedProperty = new SimpleBooleanProperty();

    @Inject
    public BackGaugeJogPadViewModel(final BackGaugeJogModel backGaugeJogModel, final BusyModel busyModel,
                                    final BackGaugeModel backGaugeModel)
    {
        this.backGaugeJogModel = backGaugeJogModel;
        this.busyModel = busyModel;
        this.backGaugeModel = backGaugeModel;

        // The property is bound, so set on joggingAllowedProperty() throws. Change the busy flag
        // or module readiness instead.
        joggingAllowedProperty.bind(busyModel.busyProperty().not().and(backGaugeModel.moduleReadyProperty()));
    }

    /**
     * Executes a step jog in the given the direction.
     *
     * @param direction
     *            the direction in which the machine shall be jogged.
     */
    public void stepJog(final Direction direction) {
        backGaugeJogModel.stepJog(direction);
    }

    /**
     * Executes a continuous jog in the given the direction.
     *
     * @param direction
     *            the direction in which the machine shall be jogged.
     */
    public void continuousJog(final Direction direction) {
        backGaugeJogModel.continuousJog(direction);
    }

    /**
     * Cancels the current jog operation.
     */
    public void cancelJog() {
        backGaugeJogModel.cancelJog();
    }

    /**
     * Releases an ongoing step jog.
     */
    public void releaseStepJog()
    {
        backGaugeJogModel.releaseStepJog();
    }

    /**
     * @return whether jogging is continuous.
     */
    public boolean isContinuous() {
        return backGaugeJogModel.isContinuous();
    }

    /**
     * Returns the machine's current jog direction.
     * 
     * @return the machine's current jog direction.
     */
    public Direction getCurrentJogDirection() {
        return backGaugeJogModel.getCurrentJogDirection();
    }

    /**
     * Returns the current jog direction property.
     *
     * @return the current jog direction property.
     */
    public ReadOnlyObjectProperty<Direction> currentJogDirectionProperty() {
        return backGaugeJogModel.currentJogDirectionProperty();
    }

    /**
     * Snapshot from the jog model. It is not observable, so callers must poll to see changes.
     */
    public boolean isJogging() {
        return backGaugeJogModel.isJogging();
    }

    /**
     * The property is exposed as writable but is bound, so any write fails at runtime.
     */
    public BooleanProperty joggingAllowedProperty() {
        return joggingAllowedProperty;
    }
}
