/*
 * Supplies ControlIndicatorView instances for injection. The view needs no dependencies, so each
 * get() just constructs a new one.
 */
package com.brivotia.cnc.curecontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ControlIndicatorView_Factory implements Factory<ControlIndicatorView> {
  @Override
  public ControlIndicatorView get() {
    return newInstance();
  }

  public static ControlIndicatorView_Factory create() {
    // Returns one shared factory. The nested holder class creates it the first time it is touched,
    // and JVM class initialisation makes that creation happen only once.
    return InstanceHolder.INSTANCE;
  }

  public static ControlIndicatorView newInstance() {
    return new ControlIndicatorView();
  }

  private static final class InstanceHolder {
    private static final ControlIndicatorView_Factory INSTANCE = new ControlIndicatorView_Factory();
  }
}
