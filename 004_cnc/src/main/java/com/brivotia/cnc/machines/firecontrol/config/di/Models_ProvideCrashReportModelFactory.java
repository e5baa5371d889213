/*
 * Produces a CrashReportModel by fetching an ApplicationSettingsModel, a MailtoEmailService and a
 * mvvmFX NotificationCenter and passing them to Models.provideCrashReportModel. The factory stores
 * its providers at construction time and resolves them only inside get(). It never keeps the
 * result, so each call yields whatever the module returns for that set of dependencies.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.impl.MailtoEmailService;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationSettingsModel;
import com.brivotia.cnc.machines.firecontrol.model.CrashReportModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class Models_ProvideCrashReportModelFactory implements Factory<CrashReportModel> {
  /**
   * Supplies the provideCrashReportModel method. The field is final and assigned once in the
   * constructor.
   */
  private final Models module;

  private final Provider<ApplicationSettingsModel> applicationSettingsModelProvider;

  private final Provider<MailtoEmailService> mailtoEmailServiceProvider;

  private final Provider<NotificationCenter> notificationCenterProvider;

  public Models_ProvideCrashReportModelFactory(
      Models module,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<MailtoEmailService> mailtoEmailServiceProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    this.module = module;
    this.applicationSettingsModelProvider = applicationSettingsModelProvider;
    this.mailtoEmailServiceProvider = mailtoEmailServiceProvider;
    this.notificationCenterProvider = notificationCenterProvider;
  }

  /**
   * Each call re-reads all three providers in argument order before delegating, so the
   * dependencies are never stale between calls.
   */
  @Override
  public CrashReportModel get() {
    return provideCrashReportModel(
        module,
        applicationSettingsModelProvider.get(),
        mailtoEmailServiceProvider.get(),
        notificationCenterProvider.get());
  }

  public static Models_ProvideCrashReportModelFactory create(
      Models module,
      Provider<ApplicationSettingsModel> applicationSettingsModelProvider,
      Provider<MailtoEmailService> mailtoEmailServiceProvider,
      Provider<NotificationCenter> notificationCenterProvider) {
    return new Models_ProvideCrashReportModelFactory(
        module,
        applicationSettingsModelProvider,
        mailtoEmailServiceProvider,
        notificationCenterProvider);
  }

  /**
   * Works without a factory instance, for callers holding concrete objects. A null result from the
   * module is rejected with a NullPointerException rather than returned.
   */
  public static CrashReportModel provideCrashReportModel(
      Models instance,
      ApplicationSettingsModel applicationSettingsModel,
      MailtoEmailService mailtoEmailService,
      NotificationCenter notificationCenter) {
    return Preconditions.checkNotNullFromProvides(
        instance.provideCrashReportModel(
            applicationSettingsModel, mailtoEmailService, notificationCenter));
  }
}
