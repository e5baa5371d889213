/*
 * Dagger factory for ActionsView, which takes no dependencies. create returns one shared factory
 * held in a lazily loaded holder class, while get and newInstance build a new view on each call.
 */
package com.brivotia.cnc.machines.firecontrol.view.toolbar;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActionsView_Factory implements Factory<ActionsView> {
  @Override
  public ActionsView get() {
    return newInstance();
  }

  public static ActionsView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ActionsView newInstance() {
    return new ActionsView();
  }

  private static final class InstanceHolder {
    private static final ActionsView_Factory INSTANCE = new ActionsView_Factory();
  }
}
