/*
 * Contract for applying a software update from a path and reporting success, failure and step-wise
 * progress through events.
 */
package com.brivotia.cnc.bendcontrol.service.impl;

import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.core.base.event.Event;

import java.nio.file.Path;

public interface SoftwareUpdater {

  void updateSoftware(Path pathToUpdate);

  Event<Device> onSuccess();

  Event<Device> onFailure();

  Event<UpdateProgressEventData> onProgress();
}
