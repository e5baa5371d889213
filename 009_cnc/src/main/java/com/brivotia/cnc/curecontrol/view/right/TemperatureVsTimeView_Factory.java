/*
 * Dagger factory that builds TemperatureVsTimeView with its no-argument constructor. create hands
 * out one shared factory, while get and newInstance each return a new view.
 */
package com.brivotia.cnc.curecontrol.view.right;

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
public final class TemperatureVsTimeView_Factory implements Factory<TemperatureVsTimeView> {
  @Override
  public TemperatureVsTimeView get() {
    return newInstance();
  }

  public static TemperatureVsTimeView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TemperatureVsTimeView newInstance() {
    return new TemperatureVsTimeView();
  }

  // Holder class delays building the shared factory until create first reads INSTANCE.
  private static final class InstanceHolder {
    private static final TemperatureVsTimeView_Factory INSTANCE = new TemperatureVsTimeView_Factory();
  }
}
