/*
 * Builds ExecutionModel instances for dependency injection from four providers, one per
 * constructor argument. get() asks every provider for a value on each call and passes them on
 * through newInstance. Each call therefore yields a new ExecutionModel that registers its own
 * listeners on the ExecutionService it receives. create only wraps the providers in a factory, and
 * newInstance builds the model directly when the arguments are already at hand.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.KeepActiveService;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ExecutionService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class ExecutionModel_Factory implements Factory<ExecutionModel> {
  private final Provider<KeepActiveService> keepActiveServiceProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<ExecutionService> executionServiceProvider;

  public ExecutionModel_Factory(
      Provider<KeepActiveService> keepActiveServiceProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ExecutionService> executionServiceProvider) {
    this.keepActiveServiceProvider = keepActiveServiceProvider;
    this.programModelProvider = programModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.executionServiceProvider = executionServiceProvider;
  }

  /**
   * Argument order must follow the ExecutionModel constructor, which takes programModel before
   * notificationCenter even though the fields are declared in the same order as here.
   */
  @Override
  public ExecutionModel get() {
    return newInstance(
        keepActiveServiceProvider.get(),
        programModelProvider.get(),
        notificationCenterProvider.get(),
        executionServiceProvider.get());
  }

  public static ExecutionModel_Factory create(
      Provider<KeepActiveService> keepActiveServiceProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ExecutionService> executionServiceProvider) {
    return new ExecutionModel_Factory(
        keepActiveServiceProvider,
        programModelProvider,
        notificationCenterProvider,
        executionServiceProvider);
  }

  /**
   * Arguments go to the constructor unchanged, with no null checks at this level.
   */
  public static ExecutionModel newInstance(
      KeepActiveService keepActiveService,
      ProgramModel programModel,
      NotificationCenter notificationCenter,
      ExecutionService executionService) {
    return new ExecutionModel(
        keepActiveService, programModel, notificationCenter, executionService);
  }
}
