/*
 * Supplies PatterningViewModel instances to Dagger from six providers, one for each constructor
 * dependency. get() asks every provider for a value on each call and hands the values to
 * newInstance in constructor order: execution model, notification center, generator, program
 * model, local settings, thread manager. create only wraps a set of providers in a new factory,
 * while newInstance skips the providers and builds the view model from values that are already
 * resolved.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.transform;

import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.PatterningGenerator;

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
public final class PatterningViewModel_Factory implements Factory<PatterningViewModel> {
  // Each provider field matches one constructor parameter. The values are passed by position, so
  // the order must stay in step with the PatterningViewModel constructor.
  private final Provider<ExecutionModel> executionModelProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  private final Provider<PatterningGenerator> patterningGeneratorProvider;

  private final Provider<ProgramModel> programModelProvider;

  private final Provider<LocalSettingsModel> localSettingsModelProvider;

  private final Provider<ThreadManager> threadManagerProvider;

  public PatterningViewModel_Factory(Provider<ExecutionModel> executionModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PatterningGenerator> patterningGeneratorProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ThreadManager> threadManagerProvider) {
    this.executionModelProvider = executionModelProvider;
    this.notificationCenterProvider = notificationCenterProvider;
    this.patterningGeneratorProvider = patterningGeneratorProvider;
    this.programModelProvider = programModelProvider;
    this.localSettingsModelProvider = localSettingsModelProvider;
    this.threadManagerProvider = threadManagerProvider;
  }

  @Override
  public PatterningViewModel get() {
    // The providers are called here and not in the constructor, so dependencies are resolved on
    // each get() rather than once per factory. The returned view model still needs initialize()
    // before its bindings work.
    return newInstance(executionModelProvider.get(), notificationCenterProvider.get(), patterningGeneratorProvider.get(), programModelProvider.get(), localSettingsModelProvider.get(), threadManagerProvider.get());
  }

  public static PatterningViewModel_Factory create(
      Provider<ExecutionModel> executionModelProvider,
      Provider<NotificationCenter> notificationCenterProvider,
      Provider<PatterningGenerator> patterningGeneratorProvider,
      Provider<ProgramModel> programModelProvider,
      Provider<LocalSettingsModel> localSettingsModelProvider,
      Provider<ThreadManager> threadManagerProvider) {
    // Performs no checks; a null provider fails only later, when get() calls it.
    return new PatterningViewModel_Factory(executionModelProvider, notificationCenterProvider, patterningGeneratorProvider, programModelProvider, localSettingsModelProvider, threadManagerProvider);
  }

  public static PatterningViewModel newInstance(ExecutionModel executionModel,
      NotificationCenter notificationCenter, PatterningGenerator patterningGenerator,
      ProgramModel programModel, LocalSettingsModel localSettingsModel,
      ThreadManager threadManager) {
    // The arguments map one to one onto the @Inject constructor, which only stores them.
    return new PatterningViewModel(executionModel, notificationCenter, patterningGenerator, programModel, localSettingsModel, threadManager);
  }
}
