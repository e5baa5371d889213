/*
 * Derives a chip load figure for the tool status view from live machine status and local settings.
 * Feed rate and spindle speed come from MachineStatusManager, and the display unit and flute count
 * come from LocalSettingsManager. initialize wires these into chipLoadProperty as feed rate
 * divided by spindle speed times flutes, recomputed whenever any input changes.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitValue;
import com.brivotia.cnc.cutcontrol.manager.machine.MachineStatusManager;
import com.brivotia.cnc.cutcontrol.manager.settings.LocalSettingsManager;
import com.tobiasdiez.easybind.EasyBind;
import com.tobiasdiez.easybind.EasyBinding;

import de.saxsys.mvvmfx.ViewModel;

import java.util.function.Function;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.NumberBinding;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;

import javax.inject.Inject;

public class ToolStatusViewModel implements ViewModel {

    private final MachineStatusManager machineStatusManager;
    private final LocalSettingsManager localSettingsManager;

    /**
     * Reads 0.0 until initialize binds it; once bound, setting it directly would throw.
     */
    private final DoubleProperty chipLoadProperty = new SimpleDoubleProperty();

    @Inject
    public ToolStatusViewModel(MachineStatusManager machineStatusManager, LocalSettingsManager localSettingsManager) {
        this.machineStatusManager = machineStatusManager;
        this.localSettingsManager = localSettingsManager;
    }

    @Inject
    public void initialize() {
        initBindings();
    }

    private void initBindings() {

        // Spindle speed times flute count; for example, 10000 rpm and 2 flutes give 20000.
        final NumberBinding denominator = Bindings.multiply(spindleSpeedProperty(), numberOfFlutesProperty());
        // Feed rate converted into the current unit, so switching units also refreshes the chip
        // load.
        final EasyBinding<Double> feedRate = EasyBind.combine(feedRateProperty(), currentUnitProperty(), UnitValue::toUnit);

        // Guards the division: a zero or negative denominator, such as a stopped spindle, yields
        // 0.0 instead of infinity or a negative load. With a feed of 1000 and a denominator of
        // 20000 it returns 0.05.
        final Function<Number, Double> clampResult = (number) -> {
            if (number.doubleValue() > 0) {
                return feedRate.getValue() / denominator.doubleValue();
            }
            return 0.0;
        };

        chipLoadProperty.bind(EasyBind.combine(denominator, feedRate, (number, feed) -> clampResult.apply(number)));
    }

    public ReadOnlyObjectProperty<UnitValue> feedRateProperty() {
        return machineStatusManager.feedRateProperty();
    }

    public ReadOnlyIntegerProperty spindleSpeedProperty() {
        return machineStatusManager.spindleSpeedProperty();
    }

    public ObjectProperty<Unit> currentUnitProperty() {
        return localSettingsManager.currentUnitProperty();
    }

    public DoubleProperty chipLoadProperty() {
        return chipLoadProperty;
    }

    public IntegerProperty numberOfFlutesProperty() {
        return localSettingsManager.numberOfFlutesProperty();
    }
}
