/*
 * Dagger factory for ManualTorchView: create() returns one shared factory from a holder class, and
 * each get() or newInstance() call builds a fresh view through the no-argument constructor.
 */
package com.brivotia.cnc.machines.firecontrol.view.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class ManualTorchView_Factory implements Factory<ManualTorchView> {
  @Override
  public ManualTorchView get() {
    return newInstance();
  }

  public static ManualTorchView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ManualTorchView newInstance() {
    return new ManualTorchView();
  }

  private static final class InstanceHolder {
    private static final ManualTorchView_Factory INSTANCE = new ManualTorchView_Factory();
  }
}
