/*
 * Hands Dagger the NotificationCenter built by ServicesModule. Both get() and the static
 * provideNotificationCenter call the module's provides method and reject a null result. The
 * factory holds no instance, so each get() calls the module again; the scope annotation only
 * records the singleton scope.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ServicesModule_ProvideNotificationCenterFactory implements Factory<NotificationCenter> {
  private final ServicesModule module;

  public ServicesModule_ProvideNotificationCenterFactory(ServicesModule module) {
    this.module = module;
  }

  @Override
  public NotificationCenter get() {
    return provideNotificationCenter(module);
  }

  public static ServicesModule_ProvideNotificationCenterFactory create(ServicesModule module) {
    return new ServicesModule_ProvideNotificationCenterFactory(module);
  }

  public static NotificationCenter provideNotificationCenter(ServicesModule module) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // never enters the graph.
    return Preconditions.checkNotNullFromProvides(module.provideNotificationCenter());
  }
}
