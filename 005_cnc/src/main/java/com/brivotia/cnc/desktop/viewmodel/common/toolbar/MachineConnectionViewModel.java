package com.brivotia.cnc.desktop.viewmodel.common.toolbar;

import com.brivotia.cnc.core.pojos.CncDevice;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.services.api.ProgramExecutionService;
import com.brivotia.cnc.services.api.ProgramParsingService;
import com.brivotia.cnc.services.api.SettingsService;
import com.brivotia.cnc.services.api.ThreadManager;
import com.brivotia.cnc.services.api.UpdateService;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.api.inner.DeviceFinder;
import com.brivotia.cnc.services.util.event.response.MachineReadyEvent;
import com.brivotia.cnc.services.util.event.response.MachineTorchEvent;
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
import org.awaitility.Awaitility;

/**
 * ViewModel handling machine connection related operations.
 */
public class MachineConnectionViewModel implements ViewModel
{
    private final Logger logger = LogManager.getLogger(MachineConnectionViewModel.class);

    @InjectResourceBundle
    private ResourceBundle resources;

    @Inject
    private NotificationCenter notificationCenter;

    /**
     * The view starts disconnected and disabled. It is enabled only once the machine reports
     * ready.
     */
    private final BooleanProperty machineConnected = new SimpleBooleanProperty(false);
    private final BooleanProperty machineDisabled = new SimpleBooleanProperty(true);
    private final BooleanProperty updateAvailable = new SimpleBooleanProperty(false);
    private final ConnectionService connectionService;
    private final DeviceFinder deviceFinder;
    /**
     * The two bindings below capture the list instance held here when they are created. Replacing
     * it with set() would leave them watching the old list, so always mutate the list in place.
     */
    private final ObjectProperty<ObservableList<CncDevice>> authorizedMachines = new SimpleObjectProperty<>(
            FXCollections.observableArrayList());
    private final ProgramExecutionService executionService;
    private final ProgramParsingService parsingService;
    private final SettingsService settingsService;
    private final StringProperty connectedMachineInfo = new SimpleStringProperty("");
    private final ThreadManager threadManager;
    private final UpdateService updateService;

    /**
     * Set by reset() and cleared when the machine is ready again. While it is true, a disconnect
     * keeps machineConnected true and reconnects.
     */
    private boolean resetting;
    /**
     * This is the device used by connect() and disconnect(). Device plug and unplug handling
     * overwrites it.
     */
    private CncDevice selectedMachine;

    /**
     * Instantiates a new machine connection view model.
     *
     * @param connectionService the connection service
     * @param deviceFinder the device finder
     * @param executionService the program execution service
     * @param parsingService the program parsing service
     * @param settingsService the settings service
     * @param threadManager the thread manager
     * @param updateService the update service
     */
    @Inject
    public MachineConnectionViewModel(final ConnectionService connectionService, final DeviceFinder deviceFinder,
            final ProgramExecutionService executionService, final ProgramParsingService parsingService,
            final SettingsService settingsService, final ThreadManager threadManager, final UpdateService updateService)
    {
        this.connectionService = connectionService;
        this.deviceFinder = deviceFinder;
        this.executionService = executionService;
        this.settingsService = settingsService;
        this.parsingService = parsingService;
        this.threadManager = threadManager;
        this.updateService = updateService;
    }

    /**
     * Performs startup initialization.
     */
    public void initialize()
    {
        // resources and notificationCenter are field-injected, so subscribing has to wait until
        // initialize rather than run in the constructor.
        configureMachineResponseEvents();
        configureObserver();
    }

    /**
     * A binding that indicates whether to show the authorized machines menu.
     *
     * @return The show machines binding.
     */
    public BooleanBinding showMachinesBinding()
    {
        // When disconnected, exactly one of this binding and showNoMachinesBinding is true. While
        // connected, both are false.
        return machineConnected.not().and(Bindings.isNotEmpty(authorizedMachines.get()));
    }

    /**
     * A binding that indicates whether to show the 'No authorized machines' menu.
     *
     * @return The show no machine binding.
     */
    public BooleanBinding showNoMachinesBinding()
    {
        return machineConnected.not().and(Bindings.isEmpty(authorizedMachines.get()));
    }

    /**
     * Gets the machine connected property.
     *
     * @return The machine connected property.
     */
    public BooleanProperty machineConnectedProperty()
    {
        return machineConnected;
    }

    /**
     * Gets the machine disabled property.
     *
     * @return The machine disabled property.
     */
    public BooleanProperty machineDisabledProperty()
    {
        return machineDisabled;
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
     * Gets the authorized machines property.
     *
     * @return The authorized machines property.
     */
    public ObjectProperty<ObservableList<CncDevice>> authorizedMachinesProperty()
    {
        return authorizedMachines;
    }

    /**
     * Gets the machine update url.
     *
     * @return The machine update url
     */
    public String getUpdateUrl()
    {
        return settingsService.getRemoteServerSettings().getMachineUpdateUrl();
    }

    /**
     * Gets the connected machine info string property.
     *
     * @return The machine info string property.
     */
    public StringProperty connectedMachineInfoProperty()
    {
        return connectedMachineInfo;
    }

    /**
     * Connects to the selected cnc device.
     */
    public void connect()
    {
        // Does nothing when no machine has been picked.
        if (selectedMachine == null)
        {
            return;
        }

        logger.info(resources.getString("MachineConnectionViewModel.Info.AutoConnect"), selectedMachine.getDisplayName());

        // Connecting runs on a worker thread. Results reach listeners through Platform.runLater,
        // so they are handled on the FX thread. The lambda reads selectedMachine when it runs, not
        // when it is scheduled.
        threadManager.runOnceImmediately(() ->
        {
            try
            {
                connectionService.connectTo(selectedMachine);
                publishConnectionSuccessEvent();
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
        // Cleared at once on the calling thread, so the update indicator hides before the
        // disconnection finishes.
        updateAvailable.set(false);
        final CncDevice machine = selectedMachine;

        threadManager.runOnceImmediately(() ->
        {
            // The disconnection is requested first so that a MachineReadyEvent arriving meanwhile
            // is not announced (see the check in configureMachineResponseEvents).
            connectionService.requestMachineDisconnection();

            if (executionService.isPaused() || executionService.isRunning())
            {
                logger.info(resources.getString("MachineConnectionViewModel.Info.ProgramExecuting"));
                executionService.cancel();
                // Blocks this worker until the cancelled program leaves the machine idle with the
                // torch off. If that takes longer than Awaitility's default timeout, it throws,
                // and the disconnect and unload below do not run.
                Awaitility.await().until(() -> MachineStatus.INSTANCE.isIdle() && !MachineStatus.INSTANCE.isTorchEnabled());
            }

            disconnectMachine(machine);
            parsingService.unload();
        });
    }

    /**
     * Reconnects to the currently connected cnc device.
     */
    public void reset()
    {
        // Must be set before disconnect(), because the machine-disconnected handler reads it to
        // decide whether to reconnect.
        resetting = true;
        disconnect();
    }

    /**
     * Selects a machine for eventual connection.
     *
     * @param machine The CncDevice to connect to.
     */
    public void selectMachine(final CncDevice machine)
    {
        selectedMachine = machine;
    }

    /**
     * Configures listeners for machine response events received from the MachineResponseHandler.
     */
    private void configureMachineResponseEvents()
    {
        connectionService.getMachineResponseHandler().addMachineResponseEventHandler(event ->
        {
            // The update flag is refreshed on every ready event. Ready and focus are announced
            // only when no disconnection is pending.
            if (event instanceof MachineReadyEvent)
            {
                updateAvailable.set(updateService.machineRequiresUpdate());

                if (!connectionService.isMachineDisconnectionRequested())
                {
                    logger.info(resources.getString("MachineConnectionViewModel.Info.MachineReady"));
                    publishMachineReadyEvent();
                    publishRequestFocusEvent();
                }
            }
            else if (event instanceof MachineTorchEvent)
            {
                // Torch state is forwarded to the module only while one is connected.
                if (connectionService.isConnectedModule())
                {
                    connectionService.getModuleRequestHandler().setThcTorchStatus(((MachineTorchEvent) event).isTorchEnabled());
                }
            }
        });
    }

    /**
     * Configures listeners for several notifications.
     */
    private void configureObserver()
    {
        NotificationObserver observer = (key, payload) ->
        {
            if ("application-close-requested".equals(key))
            {
                // Only a connected machine is disconnected, but the current position is always
                // saved.
                if (connectionService.isConnectedMachine())
                {
                    disconnect();
                }

                settingsService.updateCurrentPosition();
            }
            else if ("devices-updated".equals(key))
            {
                updateAuthorizedMachines();
            }
            else if ("machine-connection-error".equals(key))
            {
                machineConnected.set(false);
                resetting = false;
                // Stops any status polling that is still running after a failed connection.
                threadManager.cancelMachineStatusReporter();
            }
            else if ("machine-connection-ok".equals(key))
            {
                machineConnected.set(true);
            }
            else if ("machine-disconnected".equals(key))
            {
                executeActionsForMachineDisconnected();
            }
            else if ("machine-ready".equals(key))
            {
                executeActionsForMachineReady();
            }

        };

        // Each key handled in the observer needs its own subscription here. Otherwise its branch
        // is never reached.
        notificationCenter.subscribe("application-close-requested", observer);
        notificationCenter.subscribe("devices-updated", observer);
        notificationCenter.subscribe("machine-connection-error", observer);
        notificationCenter.subscribe("machine-connection-ok", observer);
        notificationCenter.subscribe("machine-disconnected", observer);
        notificationCenter.subscribe("machine-ready", observer);
    }

    /**
     * Connects to any new plugged machines.
     *
     * @param pluggedMachines The list of plugged machines.
     */
    private void connectPluggedMachines(final List<CncDevice> pluggedMachines)
    {
        logger.info(resources.getString("MachineConnectionViewModel.Info.MachinesDetected"), pluggedMachines.size());

        // The new machines are added before the size check, so the count below already includes
        // them.
        authorizedMachines.get().addAll(pluggedMachines);

        // Auto-connects only when exactly one machine appeared and it is the only one listed. For
        // example, plugging in B while A stays listed gives a size of 2, so the choice is left to
        // the user.
        if (pluggedMachines.size() == 1 && authorizedMachines.get().size() == 1)
        {
            selectedMachine = pluggedMachines.get(0);
            connect();
        }
    }

    /**
     * Disconnects from the currently connected machine.
     */
    private void disconnectMachine()
    {
        disconnectMachine(selectedMachine);
    }

    /**
     * Disconnects from the given machine.
     *
     * @param machine The machine to disconnect from.
     */
    private void disconnectMachine(final CncDevice machine)
    {
        // Posted to the FX thread, so its handlers run before the machine-connection-ok of a
        // reconnect, which is posted there after them.
        connectionService.disconnectFrom(machine);
        Platform.runLater(() -> notificationCenter.publish("machine-disconnected"));
    }

    /**
     * Disconnects from any un-plugged machines.
     *
     * @param unpluggedMachines The list of unplugged machines.
     */
    private void disconnectUnpluggedMachines(final List<CncDevice> unpluggedMachines)
    {
        // Removed first, so the menu stops listing these machines before their disconnection runs.
        authorizedMachines.get().removeAll(unpluggedMachines);

        unpluggedMachines.forEach(machine ->
        {
            // Only the selected machine is disconnected, because disconnect() acts on
            // selectedMachine.
            logger.info(resources.getString("MachineConnectionViewModel.Info.MachineDisconnected"), machine.getDisplayName());
            if (selectedMachine != null && machine.isIn(Collections.singletonList(selectedMachine)))
            {
                disconnect();
            }
        });
    }

    /**
     * Executes additional application actions for machine disconnected.
     */
    private void executeActionsForMachineDisconnected()
    {
        // During a reset this stays true, so the menus do not switch back to the device list.
        // connect() then reopens the same selectedMachine.
        machineConnected.set(resetting);
        machineDisabled.set(true);
        threadManager.cancelMachineStatusReporter();

        if (resetting)
        {
            connect();
        }
    }

    /**
     * Executes additional application actions for machine ready.
     */
    private void executeActionsForMachineReady()
    {
        // Position is restored before periodic status reports start.
        connectionService.getMachineRequestHandler().restorePosition();
        threadManager.runMachineStatusReporter(this::requestMachineStatusReport);
        machineDisabled.set(false);
        // Ends the reset cycle that reset() began.
        resetting = false;
    }

    /**
     * Publishes a machine connection error event on the UI Thread.
     */
    private void publishConnectionErrorEvent()
    {
        Platform.runLater(() ->
        {
            notificationCenter.publish("machine-connection-error");
        });
    }

    /**
     * Publishes a machine connection success event on the UI Thread.
     */
    private void publishConnectionSuccessEvent()
    {
        Platform.runLater(() ->
        {
            // Shows only the name for now. It is replaced with name and firmware version once the
            // machine is ready.
            connectedMachineInfo.set(selectedMachine.getName());
            notificationCenter.publish("machine-connection-ok");
        });
    }

    /**
     * Publishes a machine ready event on the UI Thread.
     */
    private void publishMachineReadyEvent()
    {
        Platform.runLater(() ->
        {
            // Locale.ROOT keeps a dot as the decimal mark. For example, name "M" with version 2.0
            // gives "M  [v2.0ls]".
            connectedMachineInfo.set(String.format(Locale.ROOT, "%s  [v%.1fls]", selectedMachine.getName(),
                    MachineStatus.INSTANCE.getVersionNumber()));
            notificationCenter.publish("machine-ready");
        });
    }

    /**
     * Publishes a request focus event on the UI Thread.
     */
    private void publishRequestFocusEvent()
    {
        Platform.runLater(() ->
        {
            notificationCenter.publish("request-main-focus");
        });
    }

    /**
     * Initiates a machine status report.
     */
    private void requestMachineStatusReport()
    {
        // Called on every reporter tick. The notification follows the request being issued.
        connectionService.getMachineRequestHandler().requestStatusReport();
        notificationCenter.publish("machine-status-reported");
    }

    /**
     * Updates the list of authorized machines.
     */
    private void updateAuthorizedMachines()
    {
        // Devices are compared with isIn rather than list equality, so order does not matter.
        List<CncDevice> newAuthorizedMachines = deviceFinder.getAuthorizedMachines();
        List<CncDevice> pluggedMachines = new ArrayList<>();
        List<CncDevice> unpluggedMachines = new ArrayList<>();

        // Find machines plugged in
        for (CncDevice machine : newAuthorizedMachines)
        {
            if (!machine.isIn(authorizedMachines.get()))
            {
                pluggedMachines.add(machine);
            }
        }

        // Find machines unplugged
        for (CncDevice machine : authorizedMachines.get())
        {
            if (!machine.isIn(newAuthorizedMachines))
            {
                unpluggedMachines.add(machine);
            }
        }

        // Unplugged devices are handled before plugged ones. For example, swapping A for B removes
        // A first, leaving a list size of 1 after B is added, which lets auto-connect apply.
        if (!unpluggedMachines.isEmpty())
        {
            disconnectUnpluggedMachines(unpluggedMachines);
        }

        if (!pluggedMachines.isEmpty())
        {
            connectPluggedMachines(pluggedMachines);
        }
    }
}
