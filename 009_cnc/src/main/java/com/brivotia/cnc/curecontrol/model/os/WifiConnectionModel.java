/*
 * Lists nearby Wi-Fi networks and the active one by running the nmcli command-line tool and
 * slicing its column output, and connects or disconnects on request. Two tasks on one scheduled
 * thread call refreshImpl: one every minute, and one every five seconds that refreshes only while
 * frequentUpdates is true. connect and disconnect queue work on a separate single-thread executor,
 * so they return at once, run in submission order, and each ends with a refresh. Parsed results
 * reach the networks and connectedNetwork properties through Platform.runLater, so they change on
 * the JavaFX Application Thread.
 */
package com.brivotia.cnc.curecontrol.model.os;

import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.bendcontrol.core.WifiNetwork;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Singleton
public class WifiConnectionModel
{
    private final Logger logger = LogManager.getLogger(WifiConnectionModel.class);

    private final ObjectProperty<WifiNetwork> connectedNetwork = new SimpleObjectProperty<>();
    private final ListProperty<WifiNetwork> networks = new SimpleListProperty<>(FXCollections.observableArrayList());
    /**
     * setFrequentUpdates turns this on to add the five-second refresh on top of the one-minute
     * one.
     */
    private final BooleanProperty frequentUpdates = new SimpleBooleanProperty();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(DaemonThreadFactory.withName("wifi-execution"));

    @Inject
    public WifiConnectionModel()
    {
        ScheduledExecutorService scheduledExecutor =
            Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory.withName("wifi-monitoring"));
        scheduledExecutor.scheduleAtFixedRate(this::refreshImpl, 0, 1, TimeUnit.MINUTES);
        scheduledExecutor.scheduleAtFixedRate(() -> {
            if (frequentUpdates.get())
                refreshImpl();
        }, 0, 5, TimeUnit.SECONDS);
    }

    public void connect(WifiNetwork network)
    {
        // Runs on the wifi-execution thread, where the nmcli call blocks until the command closes
        // its output.
        executor.execute(() -> connectImpl(network));
    }

    public void disconnect()
    {
        executor.execute(this::disconnectImpl);
    }

    private void connectImpl(WifiNetwork network)
    {
        try
        {
            executeCommand("nmcli", "dev", "wifi", "connect", network.ssid());
        } catch (IOException e)
        {
            logger.error("Error executing nmcli command");
        }
        refreshImpl();
    }

    private void disconnectImpl()
    {
        // With nothing connected there is no name to pass to nmcli, so the call does nothing and
        // skips the refresh.
        if (connectedNetwork.get() == null)
            return;

        try
        {
            executeCommand("nmcli", "con", "down", connectedNetwork.get().ssid());
        } catch (IOException e)
        {
            logger.error("Error executing nmcli command");
        }
        refreshImpl();
    }

    private void refreshImpl()
    {
        try
        {
            List<String> lines = executeCommand("nmcli", "dev", "wifi");

            // Removing the header leaves only network rows. Empty output makes remove throw
            // IndexOutOfBoundsException, which is caught below. This relies on executeCommand
            // returning a modifiable ArrayList.
            String header = lines.remove(0);
            if (!header.startsWith("IN-USE"))
            {
                logger.error("Error parsing result from nmcli command");
                return;
            }

            // The header's column start offsets are used to slice every row, so rows must line up
            // with the header.
            int bssidIndex = header.indexOf("BSSID");
            // The leading space stops this from matching the SSID inside "BSSID". The slice starts
            // at that space and trim drops it.
            int ssidIndex = header.indexOf(" SSID");
            int modeIndex = header.indexOf("MODE");
            int signalIndex = header.indexOf("SIGNAL");
            int barsIndex = header.indexOf("BARS");
            int securityIndex = header.indexOf("SECURITY");

            List<WifiNetwork> networks = new ArrayList<>();
            Set<String> ssids = new HashSet<>();
            WifiNetwork connectedNetwork = null;

            for (String line : lines)
            {
                // nmcli marks the active network with an asterisk in the IN-USE column.
                boolean connected = line.startsWith("*");
                String bssid = line.substring(bssidIndex, ssidIndex).trim();
                String ssid = line.substring(ssidIndex, modeIndex).trim();
                String signal = line.substring(signalIndex, barsIndex).trim();
                String security = line.substring(securityIndex).trim();

                // A non-numeric SIGNAL column throws NumberFormatException, which abandons the
                // whole refresh and leaves the properties as they were.
                WifiNetwork network = new WifiNetwork(bssid, ssid, Integer.parseInt(signal), security);

                if (!ssids.contains(network.ssid()) && !ssid.equals("--"))  // Don't include duplicate SSIDs or hidden SSID
                {
                    // The first row seen for a name is kept, so later rows with the same SSID are
                    // dropped whatever their signal.
                    ssids.add(network.ssid());
                    networks.add(network);
                }

                // This is set even when the row was skipped as a duplicate or hidden, so the
                // connected network may not be an element of the list.
                if (connected)
                    connectedNetwork = network;
            }

            // The copy is needed because the lambda can capture only an effectively final local,
            // and the loop reassigns connectedNetwork.
            WifiNetwork finalConnectedNetwork = connectedNetwork;
            Platform.runLater(() -> {
                this.networks.setAll(networks);
                this.connectedNetwork.set(finalConnectedNetwork);
            });
        } catch (IOException e)
        {
            logger.error("Error executing nmcli command");
        } catch (IndexOutOfBoundsException | NumberFormatException e)
        {
            logger.error("Error parsing result from nmcli command");
        }
    }

    private List<String> executeCommand(String... command) throws IOException
    {
        ProcessBuilder processBuilder = new ProcessBuilder();
        processBuilder.command(command);
        // Merges stderr into the same stream, so an error message comes back as lines and then
        // fails the header check in refreshImpl.
        processBuilder.redirectErrorStream(true);
        Process process = processBuilder.start();

        List<String> lines = new ArrayList<>();
        // Reads until the process closes its output. The exit code is not checked.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream())))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                lines.add(line);
            }
        }

        return lines;
    }

    public ObjectProperty<WifiNetwork> connectedNetworkProperty()
    {
        return connectedNetwork;
    }

    public ListProperty<WifiNetwork> networksProperty()
    {
        return networks;
    }

    public void setFrequentUpdates(boolean frequentUpdates)
    {
        this.frequentUpdates.set(frequentUpdates);
    }
}
