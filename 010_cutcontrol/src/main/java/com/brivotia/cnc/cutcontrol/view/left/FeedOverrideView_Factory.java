/*
 * Supplies FeedOverrideView objects to Dagger: create returns one shared, field-free factory, and
 * get or newInstance makes a fresh view through the no-argument constructor.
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
public final class FeedOverrideView_Factory implements Factory<FeedOverrideView> {
  @Override
  public FeedOverrideView get() {
    return newInstance();
  }

  public static FeedOverrideView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeedOverrideView newInstance() {
    return new FeedOverrideView();
  }

  // The nested holder delays building the shared factory until create first reads INSTANCE.
  private static final class InstanceHolder {
    private static final FeedOverrideView_Factory INSTANCE = new FeedOverrideView_Factory();
  }
}
