/*
 * Builds SetOriginViewModel instances for Dagger from providers for the notification center,
 * program model and execution model. get resolves each provider and calls the constructor through
 * newInstance, returning a new instance per call. Arguments must stay in constructor order.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SetOriginViewModel_Factory implements Factory<SetOriginViewModel> {
  // Stored once in the constructor and read on every get call.
  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<ExecutionModel> executionModelProvider;

  public SetOriginViewModel_Factory(Provider<NotificationCenter> notificationCenterProvider,
      Provider<ProgramModel> programModelProvider, Provider<ExecutionModel> executionModelProvider) {
    this.notificationCenterProvider = notificationCenterProvider;
    this.programModelProvider = programModelProvider;
    this.executionModelProvider = executionModelProvider;
  }

  @Override
  public SetOriginViewModel get() {
    // Resolves the three providers each call; sharing depends on the providers.
    return newInstance(notificationCenterProvider.get(), programModelProvider.get(), executionModelProvider.get());
  }

  public static SetOriginViewModel_Factory create(
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<ExecutionModel> executionModelProvider) {
    return new SetOriginViewModel_Factory(notificationCenterProvider, programModelProvider, executionModelProvider);
  }

  // Constructs directly from resolved dependencies, skipping the providers.
  public static SetOriginViewModel newInstance(NotificationCenter notificationCenter,
      ProgramModel programModel, ExecutionModel executionModel) {
    return new SetOriginViewModel(notificationCenter, programModel, executionModel);
  }
}
