/*
 * Dagger factory for ManualProgramOverridesGenerator. get() takes a ProgramModel from the provider
 * and passes it to the generator constructor through newInstance. The static create and
 * newInstance methods let generated component code build the factory or the generator directly.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class ManualProgramOverridesGenerator_Factory
    implements Factory<ManualProgramOverridesGenerator> {
  private final Provider<ProgramModel> programModelProvider;

  public ManualProgramOverridesGenerator_Factory(Provider<ProgramModel> programModelProvider) {
    this.programModelProvider = programModelProvider;
  }

  @Override
  public ManualProgramOverridesGenerator get() {
    // There is no caching, so each call builds a new generator.
    return newInstance(programModelProvider.get());
  }

  public static ManualProgramOverridesGenerator_Factory create(
      Provider<ProgramModel> programModelProvider) {
    return new ManualProgramOverridesGenerator_Factory(programModelProvider);
  }

  public static ManualProgramOverridesGenerator newInstance(ProgramModel programModel) {
    return new ManualProgramOverridesGenerator(programModel);
  }
}
