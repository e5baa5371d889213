/*
 * Creates RunFromLineViewModel instances for the injector, holding one provider each for the
 * program model, the line generator and the notification center.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLineGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class RunFromLineViewModel_Factory implements Factory<RunFromLineViewModel> {

	private final Provider<ProgramModel> programModelProvider;

	private final Provider<RunFromLineGenerator> runFromLineGeneratorProvider;

	private final Provider<NotificationCenter> notificationCenterProvider;

	public RunFromLineViewModel_Factory(Provider<ProgramModel> programModelProvider,
			Provider<RunFromLineGenerator> runFromLineGeneratorProvider,
			Provider<NotificationCenter> notificationCenterProvider) {
		this.programModelProvider = programModelProvider;
		this.runFromLineGeneratorProvider = runFromLineGeneratorProvider;
		this.notificationCenterProvider = notificationCenterProvider;
	}

	@Override
	public RunFromLineViewModel get() {
		// Each call takes all three dependencies from their providers and builds a new view model.
		// Whether two view models share a ProgramModel or NotificationCenter depends on how the
		// providers are scoped.
		return newInstance(programModelProvider.get(), runFromLineGeneratorProvider.get(),
				notificationCenterProvider.get());
	}

	/**
	 * Static equivalent of the constructor, taking the same three providers in the same order.
	 */
	public static RunFromLineViewModel_Factory create(Provider<ProgramModel> programModelProvider,
			Provider<RunFromLineGenerator> runFromLineGeneratorProvider,
			Provider<NotificationCenter> notificationCenterProvider) {
		return new RunFromLineViewModel_Factory(programModelProvider, runFromLineGeneratorProvider,
				notificationCenterProvider);
	}

	public static RunFromLineViewModel newInstance(ProgramModel programModel,
			RunFromLineGenerator runFromLineGenerator, NotificationCenter notificationCenter) {
		return new RunFromLineViewModel(programModel, runFromLineGenerator, notificationCenter);
	}
}
