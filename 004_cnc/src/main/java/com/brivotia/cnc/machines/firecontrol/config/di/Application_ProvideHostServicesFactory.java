/*
 * Connects the Application module's provideHostServices method to Dagger's Factory interface. It
 * holds the module instance it was created with and asks that module for HostServices on every get
 * call.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javafx.application.HostServices;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class Application_ProvideHostServicesFactory implements Factory<HostServices> {
  private final Application module;

  public Application_ProvideHostServicesFactory(Application module) {
    this.module = module;
  }

  @Override
  public HostServices get() {
    return provideHostServices(module);
  }

  public static Application_ProvideHostServicesFactory create(Application module) {
    return new Application_ProvideHostServicesFactory(module);
  }

  public static HostServices provideHostServices(Application instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideHostServices());
  }
}
