/*
 * Empty view model with an injectable no-argument constructor; it holds no state and exposes
 * nothing.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.left;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class EdgeFinderViewModel implements ViewModel {
    @Inject
    public EdgeFinderViewModel() {
    }
}
