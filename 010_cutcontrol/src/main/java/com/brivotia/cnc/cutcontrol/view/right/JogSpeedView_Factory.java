/*
 * Dagger Factory for JogSpeedView, which needs no dependencies: create returns one shared factory
 * kept in a lazily loaded holder class, and each get builds a new view through newInstance.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JogSpeedView_Factory implements Factory<JogSpeedView> {
  @Override
  public JogSpeedView get() {
    return newInstance();
  }

  public static JogSpeedView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JogSpeedView newInstance() {
    return new JogSpeedView();
  }

  private static final class InstanceHolder {
    private static final JogSpeedView_Factory INSTANCE = new JogSpeedView_Factory();
  }
}
