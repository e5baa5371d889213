/*
 * Gives Dagger CreateViewModel objects: create returns the one shared factory, and get and
 * newInstance each build a new view model with no arguments.
 */
package com.brivotia.cnc.curecontrol.viewmodel.left.create;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateViewModel_Factory implements Factory<CreateViewModel> {
  @Override
  public CreateViewModel get() {
    return newInstance();
  }

  public static CreateViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CreateViewModel newInstance() {
    return new CreateViewModel();
  }

  /**
   * The JVM builds INSTANCE once, when create first loads this holder class.
   */
  private static final class InstanceHolder {
    private static final CreateViewModel_Factory INSTANCE = new CreateViewModel_Factory();
  }
}
