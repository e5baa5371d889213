/*
 * Checks three things about the oven's unit. The status model's unit tracks the F flag of each
 * status report. Unit changes are sent to the oven as commands. A coat's curing temperature range
 * is given separately for each unit.
 */
package com.brivotia.cnc.curecontrol.model.curemachine;

import static com.brivotia.cnc.curecontrol.TestApp.fx;
import static com.brivotia.cnc.curecontrol.TestApp.get;
import static com.brivotia.cnc.curecontrol.TestApp.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivotia.cnc.curecontrol.ScriptedOven;
import com.brivotia.cnc.curecontrol.TestApp;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.external.SimpleValueRange;
import com.brivotia.cnc.curecontrol.external.TemperatureUnitValueRange;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.PowderCoatViewModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

/** The oven reports in °F or °C; what the program shows, sends and allows follows the unit it reports. */
class TemperatureUnitRulesTest {

    @Test
    void theUnitFollowsEachStatusReportAndIsFahrenheitBeforeAny() {
        ScriptedOven oven = new ScriptedOven();
        MachineModel model = new MachineModel(TestApp.fresh());
        MachineStatusModel status = new MachineStatusModel(model);
        List<Double> readings = new CopyOnWriteArrayList<>();
        model.onTemperatureReadingUpdatedEvent().subscribe(reading -> readings.add(reading.getValue()));
        assertEquals(TemperatureUnit.FAHRENHEIT, status.temperatureUnitProperty().get());
        oven.connect(model);

        oven.reply("<IDLE|0:20:00|0|177|22.5|22.7|22.3|24.0|0|0|2|0|0.0|0|30|1>");
        // F 0 switches to Celsius; the reading event carries 22.5 as reported, and the target
        // stays 177 with no conversion.
        waitFor(() -> status.temperatureUnitProperty().get() == TemperatureUnit.CELSIUS && readings.contains(22.5));
        assertEquals(177, status.targetTemperature().get());
        // The idle status switches the unit back, so the first report does not fix the unit.
        oven.reply(ScriptedOven.IDLE);
        waitFor(() -> status.temperatureUnitProperty().get() == TemperatureUnit.FAHRENHEIT);
        oven.unplug();
    }

    @Test
    void theUnitIsSetInTheOvenByItsCommand() {
        ScriptedOven oven = new ScriptedOven();
        MachineModel model = new MachineModel(TestApp.fresh());
        oven.connect(model);

        fx(() -> model.updateTemperatureUnit(TemperatureUnit.CELSIUS));
        // Celsius is sent as UnitMetric and Fahrenheit as UnitImperial.
        oven.echo("UnitMetric");
        fx(() -> model.updateTemperatureUnit(TemperatureUnit.FAHRENHEIT));
        oven.echo("UnitImperial");
        oven.unplug();
    }

    @Test
    void aCoatsCuringTemperatureIsLimitedInTheOvensUnit() {
        PowderCoatViewModel coats = get(TestApp.fresh(), PowderCoatViewModel.class);
        TemperatureUnitValueRange limits = coats.curingTemperatureLimits();

        // The current unit of a program with no oven report selects 150 to 450. The Celsius bounds
        // cover about the same span: (150 − 32) × 5/9 ≈ 65.6 and (450 − 32) × 5/9 ≈ 232.2.
        assertEquals(new SimpleValueRange(150, 450), limits.forUnit(coats.getCurrentTemperatureUnit()));
        assertEquals(new SimpleValueRange(65, 232), limits.forUnit(TemperatureUnit.CELSIUS));
        // A null unit falls back to the Celsius range.
        assertEquals(limits.celsius(), limits.forUnit(null));
    }
}
