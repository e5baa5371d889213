/*
 * Hands Dagger one shared, field-free factory whose get and newInstance each build a new
 * EdgeFinderView with the no-argument constructor.
 */
package com.brivotia.cnc.cutcontrol.view.left;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EdgeFinderView_Factory implements Factory<EdgeFinderView> {
  @Override
  public EdgeFinderView get() {
    return newInstance();
  }

  public static EdgeFinderView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EdgeFinderView newInstance() {
    return new EdgeFinderView();
  }

  // The nested holder creates the shared factory lazily, when create first reads INSTANCE, and the
  // JVM runs that step once.
  private static final class InstanceHolder {
    private static final EdgeFinderView_Factory INSTANCE = new EdgeFinderView_Factory();
  }
}
