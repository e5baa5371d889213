/*
 * Builds CommandedJogView through its no-argument constructor, so each get call returns a new
 * view. create hands back one shared factory, held in a nested holder class.
 */
package com.brivotia.cnc.bendcontrol.view.right;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CommandedJogView_Factory implements Factory<CommandedJogView> {
  @Override
  public CommandedJogView get() {
    return newInstance();
  }

  /**
   * The holder class is loaded on first use, so the single factory is built lazily.
   */
  public static CommandedJogView_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CommandedJogView newInstance() {
    return new CommandedJogView();
  }

  private static final class InstanceHolder {
    private static final CommandedJogView_Factory INSTANCE = new CommandedJogView_Factory();
  }
}
