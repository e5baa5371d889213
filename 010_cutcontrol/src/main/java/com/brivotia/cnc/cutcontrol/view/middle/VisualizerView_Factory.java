/*
 * Supplies VisualizerView instances through its no-argument constructor; get builds a new view on
 * every call.
 */
package com.brivotia.cnc.cutcontrol.view.middle;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings("nullness")
public final class VisualizerView_Factory implements Factory<VisualizerView> {
  @Override
  public VisualizerView get() {
    return newInstance();
  }

  public static VisualizerView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VisualizerView newInstance() {
    return new VisualizerView();
  }

  /**
   * Holder class, so the single shared factory is created when create first touches it.
   */
  private static final class InstanceHolder {
    private static final VisualizerView_Factory INSTANCE = new VisualizerView_Factory();
  }
}
