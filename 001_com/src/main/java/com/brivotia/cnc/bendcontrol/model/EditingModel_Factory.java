/*
 * Supplies EditingModel instances. Because the model needs no dependencies, create() returns one
 * shared factory instance, while get() builds a new model on every call.
 */
package com.brivotia.cnc.bendcontrol.model;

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
   * The holder class is initialized on the first create() call, and JVM class initialization makes
   * that single creation thread-safe.
   */
  private static final class InstanceHolder {
    private static final EditingModel_Factory INSTANCE = new EditingModel_Factory();
  }
}
