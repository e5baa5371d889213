/*
 * Supplies ToggleFloodCoolantView instances: create() returns a single shared factory, and each
 * get() or newInstance() creates a new view with the empty constructor.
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
public final class ToggleFloodCoolantView_Factory implements Factory<ToggleFloodCoolantView> {
  @Override
  public ToggleFloodCoolantView get() {
    return newInstance();
  }

  public static ToggleFloodCoolantView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ToggleFloodCoolantView newInstance() {
    return new ToggleFloodCoolantView();
  }

  private static final class InstanceHolder {
    /**
     * Created when create() first loads the holder class; the same factory object is returned from
     * then on.
     */
    private static final ToggleFloodCoolantView_Factory INSTANCE = new ToggleFloodCoolantView_Factory();
  }
}
