/*
 * Gives the view control of the feed-rate override. The four step actions, the reset and the
 * matching can-do bindings all forward to one FeedRateOverrideManager. The view model keeps no
 * state of its own, so the shown value and the button states always come from the manager.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import com.brivotia.cnc.cutcontrol.manager.machine.FeedRateOverrideManager;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.ReadOnlyIntegerProperty;

import javax.inject.Inject;

public class FeedOverrideViewModel implements ViewModel {

    private final FeedRateOverrideManager feedRateOverrideManager;

    @Inject
    public FeedOverrideViewModel(FeedRateOverrideManager feedRateOverrideManager) {
        this.feedRateOverrideManager = feedRateOverrideManager;
    }

    public void increaseBy1() {
        feedRateOverrideManager.increaseBy1();
    }

    public void increaseBy10() {
        feedRateOverrideManager.increaseBy10();
    }

    public void decreaseBy1() {
        feedRateOverrideManager.decreaseBy1();
    }

    public void decreaseBy10() {
        feedRateOverrideManager.decreaseBy10();
    }

    public void reset() {
        feedRateOverrideManager.reset();
    }

    public ReadOnlyIntegerProperty currentFeedRateOverrideProperty() {
        return feedRateOverrideManager.currentFeedRateOverrideProperty();
    }

    /**
     * Each can-binding pairs with the action of the same name, so the view can disable a button
     * whose step the manager reports as not allowed.
     */
    public BooleanBinding canIncreaseBy1Property() {
        return feedRateOverrideManager.canIncreaseBy1Property();
    }

    public BooleanBinding canIncreaseBy10Property() {
        return feedRateOverrideManager.canIncreaseBy10Property();
    }

    public BooleanBinding canDecreaseBy1Property() {
        return feedRateOverrideManager.canDecreaseBy1Property();
    }

    public BooleanBinding canDecreaseBy10Property() {
        return feedRateOverrideManager.canDecreaseBy10Property();
    }

    public BooleanBinding canResetProperty() {
        return feedRateOverrideManager.canResetProperty();
    }
}
