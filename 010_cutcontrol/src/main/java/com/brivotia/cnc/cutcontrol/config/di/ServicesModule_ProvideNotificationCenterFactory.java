/*
 * Supplies the NotificationCenter binding through ServicesModule.provideNotificationCenter. Every
 * call creates a new DefaultNotificationCenter, so publishers and subscribers see the same center
 * only through the component's singleton scope.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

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

  public static NotificationCenter provideNotificationCenter(ServicesModule instance) {
    // Throws NullPointerException if the module method returns null, so a null notification center
    // is never injected.
    return Preconditions.checkNotNullFromProvides(instance.provideNotificationCenter());
  }
}
