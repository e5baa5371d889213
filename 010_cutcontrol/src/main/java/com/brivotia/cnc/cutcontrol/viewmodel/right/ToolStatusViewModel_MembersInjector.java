/*
 * Performs member injection for ToolStatusViewModel, which consists only of calling its initialize
 * method; both the instance method and the static helper end in that call.
 */
package com.brivotia.cnc.cutcontrol.viewmodel.right;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class ToolStatusViewModel_MembersInjector implements MembersInjector<ToolStatusViewModel> {
  public static MembersInjector<ToolStatusViewModel> create() {
    return new ToolStatusViewModel_MembersInjector();
  }

  @Override
  public void injectMembers(ToolStatusViewModel instance) {
    injectInitialize(instance);
  }

  public static void injectInitialize(ToolStatusViewModel instance) {
    instance.initialize();
  }
}
