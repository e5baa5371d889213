/*
 * Supplies InfoViewModel instances for Dagger. The view model takes no arguments, so this factory
 * holds no providers. One shared factory sits in a holder class, which is created on first use,
 * and every create() call returns it, while each get() still builds a new view model.
 */
package com.brivotia.cnc.curecontrol.viewmodel.popup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InfoViewModel_Factory implements Factory<InfoViewModel> {
  @Override
  public InfoViewModel get() {
    return newInstance();
  }

  public static InfoViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InfoViewModel newInstance() {
    return new InfoViewModel();
  }

  private static final class InstanceHolder {
    private static final InfoViewModel_Factory INSTANCE = new InfoViewModel_Factory();
  }
}
