/*
 * Keeps a sticky flag recording that the probe was used; the flag is set either by markProbeUsed
 * or by any change of the probe-module-expanded property. checkProbeUsed reports true while the
 * flag is set or the module is currently expanded. clearProbeUsed resets the flag and then
 * publishes a close request to subscribers of onProbeModuleCloseRequested.
 */
package com.brivotia.cnc.cutcontrol.manager.machine;

import com.brivotia.cnc.core.base.event.Event;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ProbeWarningManager {
  private final BooleanProperty probeModuleExpanded = new SimpleBooleanProperty();
  private final Event<Void> onProbeModuleCloseRequested = new Event<>();

  private boolean probeUsed;

  @Inject
  public ProbeWarningManager() {
    // The listener fires on every change, so collapsing the module marks the probe used just as
    // expanding it does.
    probeModuleExpanded.addListener((observable, oldValue, newValue) -> markProbeUsed());
  }

  public boolean checkProbeUsed() {
    return probeUsed || probeModuleExpanded.get();
  }

  public void clearProbeUsed() {
    probeUsed = false;

    onProbeModuleCloseRequested.publish();
  }

  public void markProbeUsed() {
    probeUsed = true;
  }

  public BooleanProperty probeModuleExpandedProperty() {
    return probeModuleExpanded;
  }

  public Event<Void> onProbeModuleCloseRequested() {
    return onProbeModuleCloseRequested;
  }
}
