/*
 * Derives a cure duration for whichever Curing is placed in the curing property. The constructor
 * builds null-tolerant bindings that follow that curing through its powder coat and material down
 * to their properties. Each binding falls back to a default when a link in the chain is null, and
 * the duration is bound to all five of them. Swapping the curing, its coat or its material, or
 * editing any followed value, recomputes the duration.
 */
package com.brivotia.cnc.curecontrol.entity.system;

import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.entity.Curing;
import com.brivotia.cnc.curecontrol.entity.Material;
import com.brivotia.cnc.curecontrol.entity.PowderCoat;
import com.tobiasdiez.easybind.EasyBind;
import com.tobiasdiez.easybind.EasyBinding;

import java.time.Duration;

import javafx.beans.binding.Bindings;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

public class CureControlCalculator {

    /**
     * Set through curingProperty and may be null, which makes every derived binding below use its
     * orElse default.
     */
    private final ObjectProperty<Curing> curing = new SimpleObjectProperty<>();

    private final EasyBinding<Number> powderCoatVendorProvideTimeToCureMinutes;
    private final EasyBinding<TemperatureUnitValue> powderCoatCuringTemperature;

    private final EasyBinding<Double> materialSpecificHeatCapacity;
    private final EasyBinding<Double> materialDensity;

    private final EasyBinding<Double> curingMassGrams;

    private final ObjectProperty<Duration> curingTimeDuration = new SimpleObjectProperty<>();
    private final DoubleProperty curingTimeHours = new SimpleDoubleProperty();
    private final DoubleProperty curingTimeMinutes = new SimpleDoubleProperty();
    private final DoubleProperty curingTimeSeconds = new SimpleDoubleProperty();

    @Inject
    public CureControlCalculator() {
        // Follows the curing, then its powder coat, then that coat's minutes. A null curing or
        // coat yields 0, so the duration becomes zero instead of failing.
        powderCoatVendorProvideTimeToCureMinutes = EasyBind.wrapNullable(curing)
                .mapObservable(Curing::powderCoatProperty)
                .mapObservable(PowderCoat::vendorProvideTimeToCureMinutesProperty)
                .orElse(0);

        powderCoatCuringTemperature = EasyBind.wrapNullable(curing)
                .mapObservable(Curing::powderCoatProperty)
                .mapObservable(PowderCoat::curingTemperatureProperty)
                .orElse(new TemperatureUnitValue(0.0, TemperatureUnit.CELSIUS));

        // The value is mapped to double because a DoubleProperty is an ObservableValue of Number.
        // A missing curing or material gives NaN.
        materialSpecificHeatCapacity = EasyBind.wrapNullable(curing)
                .mapObservable(Curing::materialProperty)
                .mapObservable(Material::specificHeatCapacityJoulePerGramsKelvinProperty)
                .map(Number::doubleValue)
                .orElse(Double.NaN);

        materialDensity = EasyBind.wrapNullable(curing)
                .mapObservable(Curing::materialProperty)
                .mapObservable(Material::densityGramsPerCmCubicProperty)
                .map(Number::doubleValue)
                .orElse(Double.NaN);

        curingMassGrams = EasyBind.wrapNullable(curing).mapObservable(Curing::massGramsProperty)
                .map(Number::doubleValue)
                .orElse(Double.NaN);

        // The duration is bound, so it cannot be set directly. The listed dependencies decide when
        // calculateCuringDuration reruns, so a new input must be added here as well as used in the
        // method.
        curingTimeDuration.bind(Bindings.createObjectBinding(this::calculateCuringDuration,
                powderCoatVendorProvideTimeToCureMinutes,
                powderCoatCuringTemperature,
                materialSpecificHeatCapacity,
                materialDensity,
                curingMassGrams));
    }

    /**
     * The coat's vendor time to cure: the time the part stays at curing temperature (the oven reports
     * AT_TEMP before a cure can start, so its heat-up is not part of it). The curing temperature, the
     * material's specific heat and density and the part's mass do not enter: the heat they need
     * (mass x specific heat x temperature rise) gives a time only with the oven's heating power,
     * which nothing here gives.
     */
    private Duration calculateCuringDuration() {
        // The minutes are widened to long before conversion, so PowderCoat's Integer.MAX_VALUE
        // default gives a very long duration instead of overflowing. For example, 20 minutes gives
        // PT20M.
        return Duration.ofMinutes(powderCoatVendorProvideTimeToCureMinutes.get().longValue());
    }

    public ReadOnlyObjectProperty<Duration> curingTimeDurationProperty() {
        return curingTimeDuration;
    }

    public ObjectProperty<Curing> curingProperty() {
        return curing;
    }


}
