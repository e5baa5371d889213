/*
 * Builds a PopupManager through ServicesModule, which needs the CureControl application to do so.
 * get() first resolves CureControl from its provider, then passes module and application to the
 * static providePopupManager. That method calls the module and rejects a null result. Nothing is
 * cached, so each get() repeats the lookup and the module call.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ServicesModule_ProvidePopupManagerFactory implements Factory<PopupManager> {
  private final ServicesModule module;

  // Looked up on every get() instead of at construction, so CureControl may be created after this
  // factory.
  private final Provider<CureControl> cureControlProvider;

  public ServicesModule_ProvidePopupManagerFactory(ServicesModule module,
      Provider<CureControl> cureControlProvider) {
    this.module = module;
    this.cureControlProvider = cureControlProvider;
  }

  @Override
  public PopupManager get() {
    return providePopupManager(module, cureControlProvider.get());
  }

  public static ServicesModule_ProvidePopupManagerFactory create(ServicesModule module,
      Provider<CureControl> cureControlProvider) {
    return new ServicesModule_ProvidePopupManagerFactory(module, cureControlProvider);
  }

  // checkNotNullFromProvides throws NullPointerException if the module yields null for the given
  // application.
  public static PopupManager providePopupManager(ServicesModule instance, CureControl cureControl) {
    return Preconditions.checkNotNullFromProvides(instance.providePopupManager(cureControl));
  }
}
