/*
 * Stateless view model that fills the FxmlView type slot for the shortcuts view.
 */
package com.brivotia.cnc.core.ui.viewmodel;

import de.saxsys.mvvmfx.ViewModel;

import javax.inject.Inject;

public class ShortcutsViewModel implements ViewModel {

    @Inject
    public ShortcutsViewModel() {
        //Does nothing
    }

}
