package com.brivotia.cnc.desktop.viewmodel.common.toolbar;

import com.brivotia.cnc.core.pojos.CncDevice;
import com.brivotia.cnc.core.pojos.ModuleStatus;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.ThreadManager;
import com.brivotia.cnc.services.api.UpdateService;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.api.inner.DeviceFinder;
import com.brivotia.cnc.services.util.event.response.ModuleReadyEvent;
import com.brivotia.cnc.services.util.event.response.ModuleSettingsReadyEvent;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * ViewModel handling module connection related operations.
 */
public class ModuleConnectionViewModel implements ViewModel
{
    private final Logger logger = LogManager.getLogger(ModuleConnectionViewModel.class);

    @InjectResourceBundle
    private ResourceBundle resources;

    @Inject
    private NotificationCenter notificationCenter;

    private final BooleanProperty moduleConnected = new SimpleBooleanProperty(false);
    private final BooleanProperty moduleDisabled = new SimpleBooleanProperty(true);
    /**
     * Separate from moduleDisabled. This one gates all module connections: it is true until the
     * machine is ready and set again when the machine disconnects.
     */
    private final BooleanProperty modulesDisabled = new SimpleBooleanProperty(true);
    private final BooleanProperty updateAvailable = new SimpleBooleanProperty(false);
    private final ConnectionService connectionService;
    private final DeviceFinder deviceFinder;
    /**
     * The bindings below capture this list instance, so mutate it in place rather than replacing
     * it.
     */
    private final ObjectProperty<ObservableList<CncDevice>> authorizedModules = new SimpleObjectProperty<>(
            FXCollections.observableArrayList());
    private final ProgramParsingService parsingService;
    private final SettingsService settingsService;
    private final StringProperty connectedModuleInfo = new SimpleStringProperty("");
    private final ThreadManager threadManager;
    private final UpdateService updateService;

    /**
     * Set by reset() and cleared on module ready. While it is true, module-disconnected keeps
     * moduleConnected true.
     */
    private boolean resetting;
    private CncDevice selectedModule;

    /**
     * Instantiates a new module connection view model.
     *
     * @param connectionService the connection service
     * @param deviceFinder the device finder
     * @param parsingService the program parsing service
     * @param settingsService the settings service
     * @param threadManager the thread manager
     * @param updateService the update service
     */
    @Inject
    public ModuleConnectionViewModel(final ConnectionService connectionService, final DeviceFinder deviceFinder,
            final ProgramParsingService parsingService, final SettingsService settingsService, final ThreadManager threadManager,
            final UpdateService updateService)
    {
        this.connectionService = connectionService;
        this.deviceFinder = deviceFinder;
        this.parsingService = parsingService;
        this.settingsService = settingsService;
        this.threadManager = threadManager;
        this.updateService = updateService;
    }

    /**
     * Performs startup initialization.
     */
    public void initialize()
    {
        configureObserver();
    }

    /**
     * Determines if it is valid to connect to the module.
     *
     * @return True if a program is loaded and its speed is valid, otherwise false.
     */
    public boolean canConnectToModule()
    {
        // Both conditions are needed. A loaded program with an invalid speed returns false.
        return parsingService.isProgramLoaded() && parsingService.isSpeedValid();
    }

    /**
     * A binding that indicates whether to show the authorized modules menu.
     *
     * @return The show modules binding.
     */
    public BooleanBinding showModulesBinding()
    {
        return moduleConnected.not().and(Bindings.isNotEmpty(authorizedModules.get()));
    }

    /**
     * A binding that indicates whether to show the 'No authorized modules' menu.
     *
     * @return The show no modules binding.
     */
    public BooleanBinding showNoModulesBinding()
    {
        return moduleConnected.not().and(Bindings.isEmpty(authorizedModules.get()));
    }

    /**
     * Gets the module connected property.
     *
     * @return The module connected property.
     */
    public BooleanProperty moduleConnectedProperty()
    {
        return moduleConnected;
    }

    /**
     * Gets the module disabled property.
     *
     * @return The module disabled property.
     */
    public BooleanProperty moduleDisabledProperty()
    {
        return moduleDisabled;
    }

    /**
     * Gets the modules disabled property.
     *
     * @return The modules disabled property.
     */
    public BooleanProperty modulesDisabledProperty()
    {
        return modulesDisabled;
    }

    /**
     * Gets the update available property.
     *
     * @return The update available property.
     */
    public BooleanProperty updateAvailableProperty()
    {
        return updateAvailable;
    }

    /**
     * Gets the authorized modules property.
     *
     * @return The authorized modules property.
     */
    public ObjectProperty<ObservableList<CncDevice>> authorizedModulesProperty()
    {
        return authorizedModules;
    }

    /**
     * Gets the module update url.
     *
     * @return The module update url
     */
    public String getUpdateUrl()
    {
        return settingsService.getRemoteServerSettings().getModuleUpdateUrl();
    }

    /**
     * Gets the connected module info string property.
     *
     * @return The module info string property.
     */
    public StringProperty connectedModuleInfoProperty()
    {
        return connectedModuleInfo;
    }

    /**
     * Connects to the selected cnc device.
     */
    public void connect()
    {
        // Does nothing when no module has been picked.
        if (selectedModule == null)
        {
            return;
        }

        logger.info(resources.getString("ModuleConnectionViewModel.Info.AutoConnect"), selectedModule.getDisplayName());

        threadManager.runOnceImmediately(() ->
        {
            try
            {
                connectionService.connectTo(selectedModule);
                publishConnectionSuccessEvent();
                // The response handler is installed only after connectTo succeeds. A failed
                // connection leaves the handler as it was.
                configureModuleEvents();
            }
            catch (ServiceException exception)
            {
                publishConnectionErrorEvent();
            }
        });
    }

    /**
     * Initiates disconnection from the currently connected cnc device.
     */
    public void disconnect()
    {
        updateAvailable.set(false);

        // Unlike the machine, the module is disconnected synchronously on the calling thread.
        connectionService.disconnectFrom(selectedModule);
        // Posted to the FX thread, so module-disconnected handlers run after this method returns.
        Platform.runLater(() -> notificationCenter.publish("module-disconnected"));
    }

    /**
     * Reconnects to the currently connected cnc device.
     */
    public void reset()
    {
        // Set before disconnecting, so the deferred module-disconnected handler keeps
        // moduleConnected true while connect() below reopens the module.
        resetting = true;

        disconnect();
        connect();
    }

    /**
     * Selects a module for eventual connection.
     *
     * @param module The CncDevice to connect to.
     */
    public void selectModule(final CncDevice module)
    {
        selectedModule = module;
    }

    /**
     * Connects to any new plugged modules.
     *
     * @param pluggedModules The list of plugged modules.
     */
    private void connectPluggedModules(final List<CncDevice> pluggedModules)
    {
        logger.info(resources.getString("ModuleConnectionViewModel.Info.ModulesDetected"), pluggedModules.size());

        authorizedModules.get().addAll(pluggedModules);

        if (pluggedModules.size() == 1 && authorizedModules.get().size() == 1)
        {
            selectedModule = pluggedModules.get(0);
            // Auto-connect also needs a ready machine and a loaded program with a valid speed.
            // Otherwise the module stays selected but unconnected.
            if (!modulesDisabled.get() && canConnectToModule())
            {
                connect();
            }
        }
    }

    /**
     * Configures listeners for several notifications.
     */
    private void configureObserver()
    {
        NotificationObserver observer = (key, payload) ->
        {
            if ("devices-updated".equals(key))
            {
                updateAuthorizedModules();
            }
            else if ("machine-ready".equals(key))
            {
                executeActionsForMachineReady();
            }
            else if ("machine-disconnected".equals(key))
            {
                // Losing the machine also drops the module, and modules stay disabled until the
                // next machine-ready.
                disconnect();
                modulesDisabled.set(true);
            }
            else if ("module-connection-error".equals(key))
            {
                threadManager.cancelModuleStatusReporter();
                moduleConnected.set(false);
                resetting = false;
            }
            else if ("module-connection-ok".equals(key))
            {
                moduleConnected.set(true);
            }
            else if ("module-disconnected".equals(key))
            {
                threadManager.cancelModuleStatusReporter();
                moduleConnected.set(resetting);
                moduleDisabled.set(true);
            }
            else if ("module-ready".equals(key))
            {
                executeActionsForModuleReady();
            }
        };

        notificationCenter.subscribe("devices-updated", observer);
        notificationCenter.subscribe("machine-ready", observer);
        notificationCenter.subscribe("machine-disconnected", observer);
        notificationCenter.subscribe("module-connection-error", observer);
        notificationCenter.subscribe("module-connection-ok", observer);
        notificationCenter.subscribe("module-disconnected", observer);
        notificationCenter.subscribe("module-ready", observer);
    }

    /**
     * Configures event handling for module response events.
     */
    private void configureModuleEvents()
    {
        connectionService.getModuleResponseHandler().setOnModuleResponseEvent(event ->
        {
            if (event instanceof ModuleReadyEvent)
            {
                // The update flag is refreshed on every module ready event, before ready is
                // announced.
                updateAvailable.set(updateService.moduleRequiresUpdate());
                publishModuleReadyEvent();
            }
            else if (event instanceof ModuleSettingsReadyEvent)
            {
                publishModuleSettingsReadyEvent();
            }
        });
    }

    /**
     * Disconnects from any un-plugged modules.
     *
     * @param unpluggedModules The list of unplugged modules.
     */
    private void disconnectUnpluggedModules(final List<CncDevice> unpluggedModules)
    {
        authorizedModules.get().removeAll(unpluggedModules);

        unpluggedModules.forEach(module ->
        {
            logger.info(resources.getString("ModuleConnectionViewModel.Info.ModuleDisconnected"), module.getDisplayName());
            if (selectedModule != null && selectedModule.isIn(Collections.singletonList(module)))
            {
                disconnect();
            }
        });
    }

    /**
     * Executes additional application actions for machine ready.
     */
    private void executeActionsForMachineReady()
    {
        modulesDisabled.set(false);

        if (!connectionService.isConnectedModule())
        {
            connect();
        }
    }

    /**
     * Executes additional application actions for module ready.
     */
    private void executeActionsForModuleReady()
    {
        // Status polling starts first. The program speed is then pushed to the module, and
        // settings are requested on a one-shot task delayed by 100 instead of inline.
        threadManager.runModuleStatusReporter(this::requestModuleStatusReport);

        notificationCenter.publish("change-program-speed");

        threadManager.runOnceAfterDelay(this::requestModuleSettings, 100);

        moduleDisabled.set(false);

        // Ends the reset cycle that reset() began.
        resetting = false;
    }

    /**
     * Publishes a module connection error event on the UI Thread.
     */
    private void publishConnectionErrorEvent()
    {
        Platform.runLater(() ->
        {
            notificationCenter.publish("module-connection-error");
        });
    }

    /**
     * Publishes a module connection success event on the UI Thread.
     */
    private void publishConnectionSuccessEvent()
    {
        Platform.runLater(() ->
        {
            connectedModuleInfo.set(selectedModule.getName());
            notificationCenter.publish("module-connection-ok");
        });
    }

    /**
     * Publishes a module ready event on the UI Thread.
     */
    private void publishModuleReadyEvent()
    {
        Platform.runLater(() ->
        {
            // Locale.ROOT keeps a dot as the decimal mark. For example, name "T" with version 1.5
            // gives "T  [v1.50]".
            connectedModuleInfo.set(String.format(Locale.ROOT, "%s  [v%.2f]", selectedModule.getName(),
                    ModuleStatus.INSTANCE.getVersionNumber()));
            notificationCenter.publish("module-ready");
        });
    }

    /**
     * Publishes a module settings ready event on the UI Thread.
     */
    private void publishModuleSettingsReadyEvent()
    {
        Platform.runLater(() -> notificationCenter.publish("module-settings-ready"));
    }

    /**
     * Initiates a module settings request to the module.
     */
    private void requestModuleSettings()
    {
        connectionService.getModuleRequestHandler().requestSettings();
    }

    /**
     * Initiates a module status report request to the module.
     */
    private void requestModuleStatusReport()
    {
        connectionService.getModuleRequestHandler().requestStatusReport();
        // Called on every reporter tick. The notification follows the request being issued.
        notificationCenter.publish("module-status-reported");
    }

    /**
     * Updates the list of authorized modules.
     */
    private void updateAuthorizedModules()
    {
        // Devices are compared with isIn rather than list equality, so order does not matter.
        List<CncDevice> newAuthorizedModules = deviceFinder.getAuthorizedModules();
        List<CncDevice> pluggedModules = new ArrayList<>();
        List<CncDevice> unpluggedModules = new ArrayList<>();

        // Find modules plugged in
        for (CncDevice module : newAuthorizedModules)
        {
            if (!module.isIn(authorizedModules.get()))
            {
                pluggedModules.add(module);
            }
        }

        // Find modules unplugged
        for (CncDevice module : authorizedModules.get())
        {
            if (!module.isIn(newAuthorizedModules))
            {
                unpluggedModules.add(module);
            }
        }

        // Unplugged devices are handled first. For example, swapping A for B leaves a list size of
        // 1 after B is added, which allows auto-connect.
        if (!unpluggedModules.isEmpty())
        {
            disconnectUnpluggedModules(unpluggedModules);
        }

        if (!pluggedModules.isEmpty())
        {
            connectPluggedModules(pluggedModules);
        }
    }
}
