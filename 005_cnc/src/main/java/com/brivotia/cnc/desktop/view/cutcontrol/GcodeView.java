/*
 * Overrides both status checks of the shared G-code view with empty bodies, so they do nothing
 * here.
 */
package com.brivotia.cnc.desktop.view.cutcontrol;

import com.brivotia.cnc.desktop.view.common.AbstractGcodeView;

public class GcodeView extends AbstractGcodeView {

  @Override
  protected void checkIhsStatus() {
    // intentionally empty
  }

  @Override
  protected void checkTorchStatus() {
    // intentionally empty
  }

}
