/*
 * Supplies LogoViewModel instances for the dependency injection framework; because the view
 * model's constructor takes no arguments, the factory holds no providers.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LogoViewModel_Factory implements Factory<LogoViewModel> {
  @Override
  public LogoViewModel get() {
    return newInstance();
  }

  public static LogoViewModel_Factory create() {
    // All create calls share one factory, built when InstanceHolder is first loaded, but each
    // get() still makes a new view model.
    return InstanceHolder.INSTANCE;
  }

  public static LogoViewModel newInstance() {
    return new LogoViewModel();
  }

  private static final class InstanceHolder {
    private static final LogoViewModel_Factory INSTANCE = new LogoViewModel_Factory();
  }
}
