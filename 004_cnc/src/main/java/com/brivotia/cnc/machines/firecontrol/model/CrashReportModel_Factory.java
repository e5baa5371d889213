/*
 * Dagger-generated factory that builds CrashReportModel from three providers, which are asked for
 * their values only in get. The model's constructor gathers system details and installs the
 * JVM-wide default uncaught-exception handler. Each call to get therefore repeats that work, and
 * the newest instance becomes the one that receives uncaught exceptions. create and newInstance
 * are static entry points for the component code and for direct construction.
 */
package com.brivotia.cnc.machines.firecontrol.model;

import com.brivotia.cnc.core.services.api.EmailService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class CrashReportModel_Factory implements Factory<CrashReportModel> {
  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  private final Provider<EmailService> emailServiceProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public CrashReportModel_Factory(
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<EmailService> emailServiceProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
    this.emailServiceProvider = emailServiceProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  @Override
  public CrashReportModel get() {
    return newInstance(
        applicationSettingsModelProvider.get(),
        emailServiceProvider.get(),
        notificationCenterProvider.get());
  }

  public static CrashReportModel_Factory create(
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<EmailService> emailServiceProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new CrashReportModel_Factory(
        applicationSettingsModelProvider, emailServiceProvider, notificationCenterProvider);
  }

  public static CrashReportModel newInstance(
      ApplicationSettingsModel applicationSettingsModel,
      EmailService emailService,
      NotificationCenter notificationCenter) {
    // Bypasses the providers and runs the constructor directly, including its side effects on the
    // default exception handler.
    return new CrashReportModel(applicationSettingsModel, emailService, notificationCenter);
  }
}
