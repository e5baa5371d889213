/*
 * Declares the logo view, bound to LogoViewModel, with no fields or behaviour of its own.
 */
package com.brivotia.cnc.cutcontrol.view.toolbar;

import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.LogoViewModel;

import de.saxsys.mvvmfx.FxmlView;

import javax.inject.Inject;

public class LogoView implements FxmlView<LogoViewModel> {
    @Inject
    public LogoView() { }
}
