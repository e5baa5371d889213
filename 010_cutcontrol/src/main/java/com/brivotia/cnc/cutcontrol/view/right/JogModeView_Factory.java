/*
 * Dagger Factory for JogModeView, which has no dependencies; each get() builds a new view, while
 * create() returns one shared factory.
 */
package com.brivotia.cnc.cutcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JogModeView_Factory implements Factory<JogModeView> {
  @Override
  public JogModeView get() {
    return newInstance();
  }

  public static JogModeView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JogModeView newInstance() {
    return new JogModeView();
  }

  private static final class InstanceHolder {
    /**
     * The holder class creates the single factory instance the first time create() runs.
     */
    private static final JogModeView_Factory INSTANCE = new JogModeView_Factory();
  }
}
