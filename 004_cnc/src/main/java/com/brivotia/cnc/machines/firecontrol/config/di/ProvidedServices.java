/*
 * Tells Dagger how to build shared device, UI and JSON services, each marked @Singleton so the
 * component keeps one instance. The popup manager needs FxUtils, and the virtual input manager
 * needs that popup manager plus local settings, so Dagger builds them in that order.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.JsonService;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.api.device.DeviceHandlerFactory;
import com.brivotia.cnc.core.services.impl.DefaultJsonService;
import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.config.json.Version;
import com.brivotia.cnc.machines.firecontrol.config.json.adapters.VersionTypeAdapter;
import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.ThcService;

import dagger.Module;
import dagger.Provides;

import java.util.HashMap;

import javafx.stage.Stage;

import javax.inject.Singleton;

@Module
public class ProvidedServices {

  @Provides
  @Singleton
  CrossfireService provideCrossfireService(DeviceHandlerFactory handlerFactory, ResourceService resourceService) {
    return new CrossfireService(handlerFactory, resourceService);
  }

  @Provides
  @Singleton
  ToolPathGenerator provideToolPathGenerator() {
    return new ToolPathGenerator();
  }

  @Provides
  @Singleton
  ThcService provideThcService(DeviceHandlerFactory factory, ResourceService resourceService) {
    return new ThcService(factory, resourceService);
  }

  @Provides
  @Singleton
  JsonService provideJsonService() {
    // Registers a VersionTypeAdapter under Version.class for DefaultJsonService; the map is raw,
    // so its key and value types are unchecked.
    HashMap typeAdapters = new HashMap<>();
    typeAdapters.put(Version.class, new VersionTypeAdapter());

    return new DefaultJsonService(typeAdapters);
  }

  @Provides
  @Singleton
  PopupManager providePopupManager(FxUtils fxUtils) {
    // The window is looked up inside the lambda each time PopupManager calls it, so the main scene
    // need not exist when this singleton is built; by then its window must be a Stage.
    return new PopupManager(() -> (Stage) fxUtils.getMainScene().getWindow());
  }

  @Provides
  @Singleton
  VirtualInputManager provideVirtualInputManager(LocalSettingsModel localSettingsModel, PopupManager popupManager) {
    VirtualInputManager vim = new VirtualInputManager(popupManager);
    // Binding makes the manager's operating mode follow the local setting as it changes.
    vim.operatingModeProperty().bind(localSettingsModel.virtualInputModeProperty());

    return vim;
  }

}
