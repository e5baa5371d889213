/*
 * Supplies JogSpeedSettingsView objects, making a fresh one with the no-argument constructor on
 * every get. The single factory returned by create is built on first use through a nested holder
 * class.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class JogSpeedSettingsView_Factory implements Factory<JogSpeedSettingsView> {
  @Override
  public JogSpeedSettingsView get() {
    return newInstance();
  }

  public static JogSpeedSettingsView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static JogSpeedSettingsView newInstance() {
    return new JogSpeedSettingsView();
  }

  private static final class InstanceHolder {
    private static final JogSpeedSettingsView_Factory INSTANCE = new JogSpeedSettingsView_Factory();
  }
}
