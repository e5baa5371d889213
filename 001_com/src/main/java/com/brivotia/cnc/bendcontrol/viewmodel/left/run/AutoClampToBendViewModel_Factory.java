/*
 * Dagger factory for AutoClampToBendViewModel. It keeps the jog-model and user-settings providers,
 * and on each get() it pulls one instance from each and builds the view model through newInstance.
 */
package com.brivotia.cnc.bendcontrol.viewmodel.left.run;

import com.brivotia.cnc.bendcontrol.model.pressmachine.MachineJogModel;
import com.brivotia.cnc.bendcontrol.model.settings.UserSettingsModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AutoClampToBendViewModel_Factory implements Factory<AutoClampToBendViewModel> {
  private final Provider<MachineJogModel> jogModelProvider;

  private final Provider<UserSettingsModel> userSettingsModelProvider;

  public AutoClampToBendViewModel_Factory(Provider<MachineJogModel> jogModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider) {
    this.jogModelProvider = jogModelProvider;
    this.userSettingsModelProvider = userSettingsModelProvider;
  }

  @Override
  public AutoClampToBendViewModel get() {
    // A new view model is built on each call, and the factory does not call initialize, so the
    // jogging binding still has to be set up by calling it.
    return newInstance(jogModelProvider.get(), userSettingsModelProvider.get());
  }

  public static AutoClampToBendViewModel_Factory create(
      Provider<MachineJogModel> jogModelProvider,
      Provider<UserSettingsModel> userSettingsModelProvider) {
    return new AutoClampToBendViewModel_Factory(jogModelProvider, userSettingsModelProvider);
  }

  /**
   * Direct construction path used by get(), also usable when both dependencies are already at
   * hand.
   */
  public static AutoClampToBendViewModel newInstance(MachineJogModel jogModel,
      UserSettingsModel userSettingsModel) {
    return new AutoClampToBendViewModel(jogModel, userSettingsModel);
  }
}
