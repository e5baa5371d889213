/*
 * Keeps a rolling window of temperature readings taken from the machine model's reading event,
 * together with the most recent reading and its numeric value. Each event is stored under the
 * current wall-clock time in milliseconds and becomes the current reading, and then entries older
 * than the window are pruned. The numeric value is derived by a binding, so it updates whenever
 * the current reading changes.
 */
package com.brivotia.cnc.curecontrol.model.execution;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.MapProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyMapProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleMapProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TemperatureLoggerModel {

    /**
     * Length of the retained history, in seconds; it is multiplied by 1000 to compare against the
     * millisecond keys.
     */
    private final int MAX_READING_SECOND = 90;

    private final MachineModel machineModel;

    /**
     * Keyed by epoch milliseconds and backed by a hash map, so iteration order is not
     * chronological; consumers that need a time series must sort the keys.
     */
    private final MapProperty<Long, TemperatureUnitValue> temperatureReadings = new SimpleMapProperty<>(FXCollections.observableHashMap());

    private final ObjectProperty<TemperatureUnitValue> currentTemperatureReading = new SimpleObjectProperty<>();

    private final DoubleProperty currentTemperatureValue = new SimpleDoubleProperty();

    @Inject
    public TemperatureLoggerModel(MachineModel machineModel) {
        this.machineModel = machineModel;
        initialize();
    }

    private void initialize() {
        machineModel.onTemperatureReadingUpdatedEvent().subscribe(temperatureReading -> {
            // Two readings that arrive in the same millisecond get the same key, and the later put
            // replaces the earlier one.
            long timestamp = System.currentTimeMillis();
            if (temperatureReadings.isEmpty()) {
            }

            temperatureReadings.put(timestamp, temperatureReading);
            currentTemperatureReading.set(temperatureReading);

            // Remove any reading older than MAX_READING_SECOND
            long oldestTimestamp = timestamp - (MAX_READING_SECOND * 1000);
            // Uses a strict comparison: with a timestamp of 100000, the cutoff is 10000, so an
            // entry at 9999 is removed while one at exactly 10000 is kept.
            temperatureReadings.entrySet().removeIf(entry -> entry.getKey() < oldestTimestamp);
        });

        // Reads NaN until the first reading arrives, because the current reading is null until
        // then.
        currentTemperatureValue.bind(EasyBind.wrapNullable(currentTemperatureReading).map(TemperatureUnitValue::getValue).orElse(Double.NaN));
    }

    public ReadOnlyMapProperty<Long, TemperatureUnitValue> temperatureReadingsProperty() {
        return temperatureReadings;
    }

    public ReadOnlyObjectProperty<TemperatureUnitValue> currentTemperatureUnitValueProperty() {
        return currentTemperatureReading;
    }

    public DoubleProperty currentTemperatureValueProperty() {
        return currentTemperatureValue;
    }
}
