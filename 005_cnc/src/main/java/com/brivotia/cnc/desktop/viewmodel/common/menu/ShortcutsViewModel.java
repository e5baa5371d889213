package com.brivotia.cnc.desktop.viewmodel.common.menu;

import de.saxsys.mvvmfx.ViewModel;

/**
 * ViewModel handling the keyboard shortcuts window.
 */
public class ShortcutsViewModel implements ViewModel
{
}
