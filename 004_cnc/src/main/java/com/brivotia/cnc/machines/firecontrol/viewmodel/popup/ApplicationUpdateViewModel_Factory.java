/*
 * Supplies ApplicationUpdateViewModel objects to Dagger. On each get it resolves an
 * ApplicationUpdateModel from the stored provider and hands it to the constructor. Because the
 * factory sits in the same package, it can reach that package-private constructor.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.ApplicationUpdateModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationUpdateViewModel_Factory implements Factory<ApplicationUpdateViewModel> {
  private final Provider<ApplicationUpdateModel> applicationUpdateModelProvider;

  public ApplicationUpdateViewModel_Factory(
      Provider<ApplicationUpdateModel> applicationUpdateModelProvider) {
    this.applicationUpdateModelProvider = applicationUpdateModelProvider;
  }

  @Override
  public ApplicationUpdateViewModel get() {
    // The provider is queried on every call rather than once at construction. Each view model gets
    // whatever the provider returns at that moment.
    return newInstance(applicationUpdateModelProvider.get());
  }

  public static ApplicationUpdateViewModel_Factory create(
      Provider<ApplicationUpdateModel> applicationUpdateModelProvider) {
    return new ApplicationUpdateViewModel_Factory(applicationUpdateModelProvider);
  }

  public static ApplicationUpdateViewModel newInstance(
      ApplicationUpdateModel applicationUpdateModel) {
    return new ApplicationUpdateViewModel(applicationUpdateModel);
  }
}
