package com.brivotia.cnc.desktop.viewmodel.common;

import com.brivotia.cnc.core.base.device.machine.OverrideType;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.api.inner.MachineRequestHandler;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

import javax.inject.Inject;

/**
 * ViewModel class for override feed rate.
 *
 */
public class OverrideFeedRateViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    /**
     * Disabled until a parsed program has a valid speed. Nothing here disables it again.
     */
    private final BooleanProperty overrideDisabled;

    private final ConnectionService connectionService;

    private final ProgramParsingService parsingService;

    private final StringProperty currentFeedRateOverride;

    /**
     * Constructor.
     *
     * @param connectionService
     * @param parsingService
     */
    @Inject
    public OverrideFeedRateViewModel(final ConnectionService connectionService,
            final ProgramParsingService parsingService) {
        overrideDisabled = new SimpleBooleanProperty(true);
        // Shows "100%" until the first change or reset, after which the text is read back from the
        // handler.
        currentFeedRateOverride = new SimpleStringProperty("100%");
        this.connectionService = connectionService;
        this.parsingService = parsingService;
    }

    /**
     * Is the feed rate override disabled?
     *
     * @return {@link BooleanProperty}
     */
    public BooleanProperty overrideDisabledProperty() {
        return overrideDisabled;
    }

    /**
     * Initialize view.
     */
    public void initialize() {
        configureObserver();
    }

    /**
     * Reduce feed rate by 1%.
     */
    public void decreaseFeedRate1() {
        changeOverrideFeedRate(OverrideType.DECREASE_1);
    }

    /**
     * Reduce feed rate by 10%.
     */
    public void decreaseFeedRate10() {
        changeOverrideFeedRate(OverrideType.DECREASE_10);
    }

    /**
     * Increase feed rate by 1%.
     */
    public void increaseFeedRate1() {
        changeOverrideFeedRate(OverrideType.INCREASE_1);
    }

    /**
     * Increase feed rate by 10%.
     */
    public void increaseFeedRate10() {
        changeOverrideFeedRate(OverrideType.INCREASE_10);
    }

    /**
     * Reset feed rate to 100%.
     */
    public void resetFeedRateOverride() {
        getMachineRequestHandler().resetFeedRateOverride();
        // The label shows the value the handler holds after the reset rather than a fixed 100%. %d
        // needs an integer type, e.g. 100 gives "100%".
        currentFeedRateOverride.set(String.format("%d%%", getMachineRequestHandler()
                .getCurrentFeedRateOverride()));
        notificationCenter.publish("change-program-speed");
    }

    /**
     * Is the override feed rate set to base(100%).
     *
     * @return boolean
     */
    public boolean isBaseFeedRate() {
        return getMachineRequestHandler().isBaseOverrideFeedRate();
    }

    /**
     * Return the current feed rate override property.
     *
     * @return {@link StringProperty}
     */
    public StringProperty currentFeedRateOverrideProperty() {
        return currentFeedRateOverride;
    }

    /**
     * Changes to the feed rate.
     *
     * @param overrideType any value from {@link OverrideType}
     */
    private void changeOverrideFeedRate(final OverrideType overrideType) {
        // The override changes only when the handler allows this step. "change-program-speed" is
        // published either way.
        if (getMachineRequestHandler().canChangeOverrideFeedRate(overrideType)) {
            getMachineRequestHandler().overrideFeedRate(overrideType);
            currentFeedRateOverride.set(String.format("%d%%", getMachineRequestHandler()
                    .getCurrentFeedRateOverride()));
        }

        notificationCenter.publish("change-program-speed");
    }

    /**
     * Configure notification observer.
     */
    private void configureObserver() {
        final NotificationObserver observer = (key, payload) -> {
            if ("machine-ready".equals(key)) {
                // Every "machine-ready" resets the override to base and republishes the speed
                // change.
                resetFeedRateOverride();
            } else if ("program-parsing-finished".equals(key)) {
                if (parsingService.isSpeedValid()) {
                    overrideDisabled.set(false);
                }
            }
        };

        notificationCenter.subscribe("machine-ready", observer);
        notificationCenter.subscribe("program-parsing-finished", observer);
    }

    /**
     * Get the machine request handler.
     *
     * @return {@link MachineRequestHandler}
     */
    private MachineRequestHandler getMachineRequestHandler() {
        // Fetched on each call so it follows the connection service's current handler.
        return connectionService.getMachineRequestHandler();
    }
}
