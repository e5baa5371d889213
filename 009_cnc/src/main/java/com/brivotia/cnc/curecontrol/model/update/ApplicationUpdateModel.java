/*
 * Tracks whether a newer application build is published for the connected machine's platform, and
 * starts downloading it. currentApplicationVersion comes from local settings.
 * latestApplicationVersion follows the platform chosen by PlatformModel, and updateAvailable
 * compares the two. applicationJar looks the latest version up in the remote jar map, and
 * updateFromUrl hands that jar's URL to SoftwareUpdateService. The event and log accessors return
 * the service's own objects, so callers can watch outcome and progress.
 */
package com.brivotia.cnc.curecontrol.model.update;

import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.curecontrol.config.json.ApplicationJarInfo;
import com.brivotia.cnc.curecontrol.config.json.ApplicationSettings;
import com.brivotia.cnc.curecontrol.config.json.BrivotiaDevicePlatform;
import com.brivotia.cnc.curecontrol.service.impl.SoftwareUpdateService;
import com.brivotia.cnc.bendcontrol.service.impl.UpdateProgressEventData;
import com.brivotia.cnc.core.base.event.Event;
import com.tobiasdiez.easybind.EasyBind;


import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyStringProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ApplicationUpdateModel {
	/**
	 * Set once in initBindings rather than bound, so it keeps the settings value read at
	 * construction.
	 */
	private final ObjectProperty<Version> currentApplicationVersion = new SimpleObjectProperty<>();
	private final ObjectProperty<Version> latestApplicationVersion = new SimpleObjectProperty<>();
	private final BooleanProperty updateAvailable = new SimpleBooleanProperty();
	/**
	 * Holds null whenever the remote jar map has no entry for latestApplicationVersion.
	 */
	private final ObjectProperty<ApplicationJarInfo> applicationJar = new SimpleObjectProperty<>();

	private final ApplicationSettings applicationSettings;

	private final RemoteSettingsModel remoteSettingsModel;
	private final SoftwareUpdateService softwareUpdateService;
	private final PlatformModel platformModel;

	@Inject
	public ApplicationUpdateModel(ApplicationSettings applicationSettings, RemoteSettingsModel remoteSettingsModel,
								  SoftwareUpdateService softwareUpdateService,
	                              PlatformModel platformModel) {
		this.applicationSettings = applicationSettings;
		this.remoteSettingsModel = remoteSettingsModel;
		this.softwareUpdateService = softwareUpdateService;
		this.platformModel = platformModel;

		// All bindings are built in the constructor, so the properties are already live when the
		// singleton is first handed out.
		initialize();
	}

	private void initialize() {
		initBindings();
	}

	private void initBindings() {
		currentApplicationVersion.set(applicationSettings.version());

		// wrapNullable turns a null platform into the fallback version instead of failing, for
		// example before any machine has connected.
		latestApplicationVersion.bind(
				EasyBind.wrapNullable(platformModel.currentPlatformProperty())
						.map(BrivotiaDevicePlatform::appVersion)
						.orElse(Version.fromString("")));
		// Holds currentApplicationVersion.isLessThen(latestApplicationVersion) and is re-evaluated
		// whenever either version changes.
		updateAvailable.bind(
				EasyBind.combine(currentApplicationVersion, latestApplicationVersion, Version::isLessThen));
		// The map lookup matches keys by Version's equals and hashCode. It reruns only when
		// latestApplicationVersion changes, not when the map changes. The cast gives null a type
		// for orElse.
		applicationJar.bind(EasyBind.wrapNullable(latestApplicationVersion)
				                                   .map(version -> remoteSettingsModel.getAppJarUrl().get(version))
				                                   .orElse((ApplicationJarInfo) null));
	}

	public BooleanProperty updateAvailableProperty() {
		return updateAvailable;
	}

	/**
	 * With no jar entry for the latest version applicationJar holds null, and the update fails as a
	 * failed download does.
	 */
	public void updateFromUrl() {
		if (applicationJar.get() == null) {
			softwareUpdateService.onFailure().publish();
		} else {
			softwareUpdateService.updateSoftwareFromUrl(applicationJar.get().getAppUrl());
		}
	}

	/**
	 * This is the same event that updateFromUrl publishes when there is no jar, so subscribers see
	 * both a missing jar and a failed download here.
	 */
	public Event<Void> onFailedUpdate() {
		return softwareUpdateService.onFailure();
	}

	public Event<Void> onSuccessUpdate() {
		return softwareUpdateService.onSuccess();
	}

	public Event<UpdateProgressEventData> onUpdatingProgress() {
		return softwareUpdateService.onProgress();
	}

	/**
	 * Gives callers a read-only view of the service's log text.
	 */
	public ReadOnlyStringProperty updateLogMessageProperty() {
		return softwareUpdateService.getLogMessage();
	}
}
