/*
 * Supplies FxUtils from a Pojos module instance to the Dagger graph: get() forwards to the static
 * provideFxUtils, which calls the module method and rejects a null result.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.ui.utils.FxUtils;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class Pojos_ProvideFxUtilsFactory implements Factory<FxUtils> {
  private final Pojos module;

  public Pojos_ProvideFxUtilsFactory(Pojos module) {
    this.module = module;
  }

  @Override
  public FxUtils get() {
    return provideFxUtils(module);
  }

  public static Pojos_ProvideFxUtilsFactory create(Pojos module) {
    return new Pojos_ProvideFxUtilsFactory(module);
  }

  public static FxUtils provideFxUtils(Pojos instance) {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFxUtils());
  }
}
