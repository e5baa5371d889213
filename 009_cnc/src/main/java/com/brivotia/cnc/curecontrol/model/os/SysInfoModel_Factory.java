/*
 * Supplies SysInfoModel to the dependency-injection component. get() constructs a new model on
 * each call, and the Singleton scope recorded on the class is what lets the component reuse one.
 */
package com.brivotia.cnc.curecontrol.model.os;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SysInfoModel_Factory implements Factory<SysInfoModel> {
  @Override
  public SysInfoModel get() {
    return newInstance();
  }

  public static SysInfoModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SysInfoModel newInstance() {
    return new SysInfoModel();
  }

  /**
   * The shared factory is created only when create() first touches this holder, and JVM class
   * initialization makes that happen once.
   */
  private static final class InstanceHolder {
    private static final SysInfoModel_Factory INSTANCE = new SysInfoModel_Factory();
  }
}
