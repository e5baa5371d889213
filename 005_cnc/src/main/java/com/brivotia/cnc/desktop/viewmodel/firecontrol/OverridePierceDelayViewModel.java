/*
 * Offers pierce delay override buttons and shows the current override as a percentage. Each change
 * first asks the machine request handler whether the step is allowed, applies it, then rereads the
 * value for display. A machine-ready notification resets the override, and the buttons are enabled
 * once a program has been parsed with valid speeds.
 */
package com.brivotia.cnc.desktop.viewmodel.firecontrol;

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
 * ViewModel class for override pierce delay, in the same way as the feed rate override.
 */
public class OverridePierceDelayViewModel implements ViewModel {

    @Inject
    private NotificationCenter notificationCenter;

    /**
     * Starts disabled; only a program-parsing-finished notification with valid speeds enables it.
     */
    private final BooleanProperty overrideDisabled = new SimpleBooleanProperty(true);

    /**
     * Shown before any reset or change.
     */
    private final StringProperty currentPierceDelayOverride = new SimpleStringProperty("100%");

    private final ConnectionService connectionService;

    private final ProgramParsingService parsingService;

    @Inject
    public OverridePierceDelayViewModel(final ConnectionService connectionService,
            final ProgramParsingService parsingService) {
        this.connectionService = connectionService;
        this.parsingService = parsingService;
    }

    public void initialize() {
        final NotificationObserver observer = (key, payload) -> {
            if ("machine-ready".equals(key)) {
                resetPierceDelayOverride();
            } else if ("program-parsing-finished".equals(key) && parsingService.isSpeedValid()) {
                overrideDisabled.set(false);
            }
        };
        notificationCenter.subscribe("machine-ready", observer);
        notificationCenter.subscribe("program-parsing-finished", observer);
    }

    public BooleanProperty overrideDisabledProperty() {
        return overrideDisabled;
    }

    public StringProperty currentPierceDelayOverrideProperty() {
        return currentPierceDelayOverride;
    }

    public boolean isBasePierceDelay() {
        return getMachineRequestHandler().isBaseOverridePierceDelay();
    }

    public void decreasePierceDelay1() {
        changeOverridePierceDelay(OverrideType.DECREASE_1);
    }

    public void decreasePierceDelay10() {
        changeOverridePierceDelay(OverrideType.DECREASE_10);
    }

    public void increasePierceDelay1() {
        changeOverridePierceDelay(OverrideType.INCREASE_1);
    }

    public void increasePierceDelay10() {
        changeOverridePierceDelay(OverrideType.INCREASE_10);
    }

    /**
     * Called on machine-ready as well as from the view; the display is refreshed from the handler
     * after the reset.
     */
    public void resetPierceDelayOverride() {
        getMachineRequestHandler().resetPierceDelayOverride();
        showCurrentPierceDelayOverride();
    }

    private void changeOverridePierceDelay(final OverrideType overrideType) {
        // A step the handler refuses sends nothing and leaves the displayed percentage as it was.
        if (getMachineRequestHandler().canChangeOverridePierceDelay(overrideType)) {
            getMachineRequestHandler().overridePierceDelay(overrideType);
            showCurrentPierceDelayOverride();
        }
    }

    private void showCurrentPierceDelayOverride() {
        // The handler's integer percentage with a percent sign, e.g. 110 gives 110%.
        currentPierceDelayOverride.set(String.format("%d%%", getMachineRequestHandler().getCurrentPierceDelayOverride()));
    }

    /**
     * Looked up on each call, so whatever handler the connection service returns at that moment is
     * used.
     */
    private MachineRequestHandler getMachineRequestHandler() {
        return connectionService.getMachineRequestHandler();
    }
}
