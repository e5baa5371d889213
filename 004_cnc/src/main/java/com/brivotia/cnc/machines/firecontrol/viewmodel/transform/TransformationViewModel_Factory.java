/*
 * Dagger Factory that builds TransformationViewModel from one Provider per constructor dependency.
 * Every get() pulls a value from each provider and passes it to newInstance, so whether
 * dependencies are shared between instances depends only on how the providers are scoped. create
 * is the static way to wire the factory, and newInstance calls the constructor directly with the
 * same argument order.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.transform;

import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.api.program.TransformationService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class TransformationViewModel_Factory implements Factory<TransformationViewModel> {
  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<TransformationService> transformationServiceProvider;

  private final Provider<ThreadManager> threadManagerProvider;

  public TransformationViewModel_Factory(Provider<ExecutionModel> executionModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<TransformationService> transformationServiceProvider,
      Provider<ThreadManager> threadManagerProvider) {
    this.executionModelProvider = executionModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.programModelProvider = programModelProvider;
    this.transformationServiceProvider = transformationServiceProvider;
    this.threadManagerProvider = threadManagerProvider;
  }

  @Override
  public TransformationViewModel get() {
    // The argument order must match the constructor: execution model, notification center, program
    // model, transformation service, thread manager.
    return newInstance(executionModelProvider.get(), notificationCenterProvider.get(), programModelProvider.get(), transformationServiceProvider.get(), threadManagerProvider.get());
  }

  public static TransformationViewModel_Factory create(Provider<ExecutionModel> executionModelProvider, Provider<NotificationCenter> notificationCenterProvider, Provider<ProgramModel> programModelProvider, Provider<TransformationService> transformationServiceProvider, Provider<ThreadManager> threadManagerProvider) {
    return new TransformationViewModel_Factory(executionModelProvider, notificationCenterProvider, programModelProvider, transformationServiceProvider, threadManagerProvider);
  }

  /**
   * Only constructs the object and does not call initialize(), so bindings and notification
   * subscriptions still have to be set up afterwards.
   */
  public static TransformationViewModel newInstance(ExecutionModel executionModel,
      NotificationCenter notificationCenter, ProgramModel programModel,
      TransformationService transformationService, ThreadManager threadManager) {
    return new TransformationViewModel(executionModel, notificationCenter, programModel, transformationService, threadManager);
  }
}
