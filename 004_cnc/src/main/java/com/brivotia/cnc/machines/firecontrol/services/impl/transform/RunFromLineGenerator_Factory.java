/*
 * Supplies RunFromLineGenerator instances to Dagger's object graph from a single ProgramModel
 * provider. get() resolves that provider and delegates to newInstance, which calls the
 * constructor.
 */
package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class RunFromLineGenerator_Factory implements Factory<RunFromLineGenerator> {
  private final Provider<ProgramModel> programModelProvider;

  public RunFromLineGenerator_Factory(Provider<ProgramModel> programModelProvider) {
    this.programModelProvider = programModelProvider;
  }

  @Override
  public RunFromLineGenerator get() {
    // The provider is asked on each get(), so each generator holds whatever ProgramModel the
    // provider returns at that moment.
    return newInstance(programModelProvider.get());
  }

  public static RunFromLineGenerator_Factory create(Provider<ProgramModel> programModelProvider) {
    return new RunFromLineGenerator_Factory(programModelProvider);
  }

  public static RunFromLineGenerator newInstance(ProgramModel programModel) {
    return new RunFromLineGenerator(programModel);
  }
}
