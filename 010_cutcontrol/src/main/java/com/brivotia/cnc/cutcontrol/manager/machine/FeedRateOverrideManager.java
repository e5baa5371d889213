/*
 * Exposes the machine's feed rate override as a percentage (GRBL's 10 to 200 range). It also
 * exposes flags that tell whether each adjustment step still fits inside that range. The value
 * comes only from the override reports in machine status. The adjust methods send commands and do
 * not touch the value, which updates once the machine reports back.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.expcore.grbl.GrblOverrides;
import com.tobiasdiez.easybind.EasyBind;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FeedRateOverrideManager {
    private final static int MIN_FEED_RATE_OVERRIDE = 10;
    private final static int MAX_FEED_RATE_OVERRIDE = 200;
    private final IntegerProperty currentFeedRateOverride = new SimpleIntegerProperty();
    /**
     * This is true up to 199, so a +1 step cannot go past 200.
     */
    private final BooleanBinding canIncreaseBy1 = currentFeedRateOverride.lessThanOrEqualTo(MAX_FEED_RATE_OVERRIDE - 1);
    /**
     * This is true up to 190. At 195, +1 is allowed but +10 is not, because 195 + 10 would exceed
     * 200.
     */
    private final BooleanBinding canIncreaseBy10 = currentFeedRateOverride.lessThanOrEqualTo(MAX_FEED_RATE_OVERRIDE - 10);
    /**
     * This is true from 11 up, so a -1 step cannot go below 10.
     */
    private final BooleanBinding canDecreaseBy1 = currentFeedRateOverride.greaterThanOrEqualTo(MIN_FEED_RATE_OVERRIDE + 1);
    /**
     * This is true from 20 up. At 15, only -1 steps remain available.
     */
    private final BooleanBinding canDecreaseBy10 = currentFeedRateOverride.greaterThanOrEqualTo(MIN_FEED_RATE_OVERRIDE + 10);
    /**
     * A value of 100 means no override, so reset is offered only when the value differs from it.
     */
    private final BooleanBinding canReset = currentFeedRateOverride.isNotEqualTo(100);
    private final MachineManager machineManager;
    private final MachineStatusManager machineStatusManager;

    @Inject
    public FeedRateOverrideManager(MachineManager machineManager, MachineStatusManager machineStatusManager) {
        this.machineManager = machineManager;
        this.machineStatusManager = machineStatusManager;
        initialize();
    }

    private void initialize()
    {
        // The GrblOverrides report is mapped to its feed rate field, and that field alone drives
        // every flag above.
        currentFeedRateOverride.bind(EasyBind.map(machineStatusManager.overridesProperty(), GrblOverrides::feedRateOverride));
    }

    public void increaseBy1()
    {
        // This sends the step to the machine without checking canIncreaseBy1; callers are expected
        // to consult the flag first.
        machineManager.getMachine().increaseFeedRateOverrideBy1();
    }

    public void increaseBy10()
    {
        machineManager.getMachine().increaseFeedRateOverrideBy10();
    }

    public void decreaseBy1()
    {
        machineManager.getMachine().decreaseFeedRateOverrideBy1();
    }

    public void decreaseBy10()
    {
        machineManager.getMachine().decreaseFeedRateOverrideBy10();
    }

    public void reset()
    {
        // The reset goes to the machine; canReset turns false only after the machine reports the
        // value back at 100.
        machineManager.getMachine().resetFeedRateOverride();
    }

    public ReadOnlyIntegerProperty currentFeedRateOverrideProperty()
    {
        return currentFeedRateOverride;
    }

    public BooleanBinding canIncreaseBy1Property()
    {
        return canIncreaseBy1;
    }

    public BooleanBinding canIncreaseBy10Property()
    {
        return canIncreaseBy10;
    }

    public BooleanBinding canDecreaseBy1Property()
    {
        return canDecreaseBy1;
    }

    public BooleanBinding canDecreaseBy10Property()
    {
        return canDecreaseBy10;
    }

    public BooleanBinding canResetProperty()
    {
        return canReset;
    }
}
