/*
 * Creates RunFromLoopViewModel instances for the injector, holding one provider each for the
 * program model, the loop generator and the notification center.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLoopGenerator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Provider;

@DaggerGenerated
public final class RunFromLoopViewModel_Factory implements Factory<RunFromLoopViewModel> {

	private final Provider<ProgramModel> programModelProvider;

	private final Provider<RunFromLoopGenerator> runFromLoopGeneratorProvider;

	private final Provider<NotificationCenter> notificationCenterProvider;

	public RunFromLoopViewModel_Factory(Provider<ProgramModel> programModelProvider,
			Provider<RunFromLoopGenerator> runFromLoopGeneratorProvider,
			Provider<NotificationCenter> notificationCenterProvider) {
		this.programModelProvider = programModelProvider;
		this.runFromLoopGeneratorProvider = runFromLoopGeneratorProvider;
		this.notificationCenterProvider = notificationCenterProvider;
	}

	@Override
	public RunFromLoopViewModel get() {
		// Each call takes all three dependencies from their providers and builds a new view model.
		// Whether view models share a ProgramModel or NotificationCenter depends on how the
		// providers are scoped.
		return newInstance(programModelProvider.get(), runFromLoopGeneratorProvider.get(),
				notificationCenterProvider.get());
	}

	/**
	 * Static equivalent of the constructor, taking the same three providers in the same order.
	 */
	public static RunFromLoopViewModel_Factory create(Provider<ProgramModel> programModelProvider,
			Provider<RunFromLoopGenerator> runFromLoopGeneratorProvider,
			Provider<NotificationCenter> notificationCenterProvider) {
		return new RunFromLoopViewModel_Factory(programModelProvider, runFromLoopGeneratorProvider,
				notificationCenterProvider);
	}

	public static RunFromLoopViewModel newInstance(ProgramModel programModel,
			RunFromLoopGenerator runFromLoopGenerator, NotificationCenter notificationCenter) {
		return new RunFromLoopViewModel(programModel, runFromLoopGenerator, notificationCenter);
	}
}
