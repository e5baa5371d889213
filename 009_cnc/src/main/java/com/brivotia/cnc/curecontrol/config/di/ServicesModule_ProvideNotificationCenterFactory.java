/*
 * Supplies the mvvmFX NotificationCenter that ServicesModule creates. get() delegates to the
 * static provideNotificationCenter, which calls the module with no arguments. That method throws
 * NullPointerException if the module returns null. No instance is held here, so each get() reaches
 * the module anew.
 */
package com.brivotia.cnc.curecontrol.config.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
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

  // Same null-checked path as get(), reachable without a factory instance.
  public static NotificationCenter provideNotificationCenter(ServicesModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationCenter());
  }
}
