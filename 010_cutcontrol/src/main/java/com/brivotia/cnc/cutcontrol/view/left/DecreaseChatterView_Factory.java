/*
 * Lets Dagger obtain DecreaseChatterView objects through one shared factory with no fields. Both
 * get and newInstance return a new view made by the no-argument constructor.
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
public final class DecreaseChatterView_Factory implements Factory<DecreaseChatterView> {
  @Override
  public DecreaseChatterView get() {
    return newInstance();
  }

  public static DecreaseChatterView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DecreaseChatterView newInstance() {
    return new DecreaseChatterView();
  }

  // Kept in a nested class so the shared instance is built only when create first reads INSTANCE,
  // and the JVM runs that initialization once.
  private static final class InstanceHolder {
    private static final DecreaseChatterView_Factory INSTANCE = new DecreaseChatterView_Factory();
  }
}
