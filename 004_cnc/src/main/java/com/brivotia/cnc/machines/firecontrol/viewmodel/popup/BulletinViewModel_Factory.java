/*
 * Dagger factory for BulletinViewModel. It stores a BulletinModel provider, and each time get is
 * called it builds a new view model around the model that provider returns.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.BulletinModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BulletinViewModel_Factory implements Factory<BulletinViewModel> {
  private final Provider<BulletinModel> bulletinModelProvider;

  public BulletinViewModel_Factory(Provider<BulletinModel> bulletinModelProvider) {
    this.bulletinModelProvider = bulletinModelProvider;
  }

  @Override
  public BulletinViewModel get() {
    return newInstance(bulletinModelProvider.get());
  }

  public static BulletinViewModel_Factory create(Provider<BulletinModel> bulletinModelProvider) {
    return new BulletinViewModel_Factory(bulletinModelProvider);
  }

  // Static entry point that builds the view model directly from a BulletinModel already in hand;
  // get delegates here.
  public static BulletinViewModel newInstance(BulletinModel bulletinModel) {
    return new BulletinViewModel(bulletinModel);
  }
}
