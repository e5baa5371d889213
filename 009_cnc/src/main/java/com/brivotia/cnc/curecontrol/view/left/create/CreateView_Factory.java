/*
 * Hands out CreateView objects for Dagger. create() returns one shared factory instance, and each
 * get() builds a new view with the no-argument constructor.
 */
package com.brivotia.cnc.curecontrol.view.left.create;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CreateView_Factory implements Factory<CreateView> {
  @Override
  public CreateView get() {
    return newInstance();
  }

  public static CreateView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CreateView newInstance() {
    return new CreateView();
  }

  /**
   * This holder class is loaded on the first call to create(), so the JVM builds the shared
   * factory once, at that point.
   */
  private static final class InstanceHolder {
    private static final CreateView_Factory INSTANCE = new CreateView_Factory();
  }
}
