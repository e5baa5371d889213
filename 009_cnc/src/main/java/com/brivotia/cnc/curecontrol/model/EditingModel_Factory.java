/*
 * Dagger factory for EditingModel, which has no dependencies. create returns one shared factory,
 * and each get builds a new model through newInstance.
 */
package com.brivotia.cnc.curecontrol.model;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class EditingModel_Factory implements Factory<EditingModel> {
  @Override
  public EditingModel get() {
    return newInstance();
  }

  public static EditingModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EditingModel newInstance() {
    return new EditingModel();
  }

  /**
   * The holder class creates the shared factory only when create first touches it, relying on the
   * JVM's thread-safe class initialisation.
   */
  private static final class InstanceHolder {
    private static final EditingModel_Factory INSTANCE = new EditingModel_Factory();
  }
}
