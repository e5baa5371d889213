/*
 * Creates an ExecutionModel from a KeepActiveService, a NotificationCenter, a ProgramModel and an
 * ExecutionService, all obtained from providers at the moment get() is called. The static
 * provideExecutionModel does the delegation to the Models module and the null check. get() and
 * create() are thin wrappers that feed it, so all three paths end in the same module call. No
 * state beyond the final provider fields is kept.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.KeepActiveService;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.api.program.ExecutionService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideExecutionModelFactory implements Factory<ExecutionModel> {
  /**
   * Module instance whose provideExecutionModel builds the result. The factory never replaces it
   * after construction.
   */
  private final Models module;

  private final Provider<KeepActiveService> keepActiveServiceProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<ExecutionService> executionServiceProvider;

  public Models_ProvideExecutionModelFactory(
      Models module,
      Provider<KeepActiveService> keepActiveServiceProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<ExecutionService> executionServiceProvider) {
    this.module = module;
    this.keepActiveServiceProvider = keepActiveServiceProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.programModelProvider = programModelProvider;
    this.executionServiceProvider = executionServiceProvider;
  }

  /**
   * Dependencies are resolved in the listed order: keep-active service, notification center,
   * program model, then execution service. An exception from an earlier provider skips the later
   * ones.
   */
  @Override
  public ExecutionModel get() {
    return provideExecutionModel(
        module,
        keepActiveServiceProvider.get(),
        notificationCenterProvider.get(),
        programModelProvider.get(),
        executionServiceProvider.get());
  }

  /**
   * Equivalent to calling the constructor. It exists so wiring code can build the factory through
   * a static method.
   */
  public static Models_ProvideExecutionModelFactory create(
      Models module,
      Provider<KeepActiveService> keepActiveServiceProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<ExecutionService> executionServiceProvider) {
    return new Models_ProvideExecutionModelFactory(
        module,
        keepActiveServiceProvider,
        notificationCenterProvider,
        programModelProvider,
        executionServiceProvider);
  }

  /**
   * Passes the four arguments straight through in the same order. If the module returns null,
   * checkNotNullFromProvides throws a NullPointerException instead of returning it.
   */
  public static ExecutionModel provideExecutionModel(
      Models instance,
      KeepActiveService keepActiveService,
      NotificationCenter notificationCenter,
      ProgramModel programModel,
      ExecutionService executionService) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideExecutionModel(
            keepActiveService, notificationCenter, programModel, executionService));
  }
}
