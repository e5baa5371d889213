/*
 * Tracks nearby Wi-Fi networks and the connected one by running the nmcli command-line tool and
 * parsing its column output, and connects or disconnects on request. A scheduled monitoring thread
 * refreshes once a minute, and every five seconds while frequent updates are on. Connect and
 * disconnect requests queue on a separate single execution thread and refresh afterward. Parsed
 * results reach the JavaFX properties only through Platform.runLater, so observers see the list
 * and the connected network change on the FX thread.
 */
package com.brivotia.cnc.bendcontrol.model;

import com.brivotia.cnc.bendcontrol.core.WifiNetwork;
import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;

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
public class WifiConnectionModel {

    private final Logger logger = LogManager.getLogger(WifiConnectionModel.class);

    /**
     * Null whenever the last parsed output marked no row as in use.
     */
    private final ObjectProperty<WifiNetwork> connectedNetwork = new SimpleObjectProperty<>();
    private final ListProperty<WifiNetwork> networks = new SimpleListProperty<>(FXCollections.observableArrayList());

    /**
     * Only the five-second task reads this flag; the one-minute refresh runs regardless of it.
     */
    private final BooleanProperty frequentUpdates = new SimpleBooleanProperty();

    /**
     * A single thread runs connect and disconnect requests one at a time, in the order they were
     * made.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(DaemonThreadFactory.withName("wifi-execution"));


    @Inject
    public WifiConnectionModel() {
        // Both scheduled tasks share this one thread, so they never overlap each other, but they
        // can overlap a refresh running on the execution thread. A scheduled task that throws is
        // not run again, and refreshImpl catches IOException and errors from parsing the output.
        ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor(DaemonThreadFactory.withName("wifi-monitoring"));
        scheduledExecutor.scheduleAtFixedRate(this::refreshImpl, 0L, 1, TimeUnit.MINUTES);
        scheduledExecutor.scheduleAtFixedRate(() -> {
            if (frequentUpdates.get())
                refreshImpl();
        }, 0L, 5, TimeUnit.SECONDS);
    }

    public void connect(WifiNetwork network) {
        // Returns at once, so the network is not yet connected when this call comes back.
        executor.execute(() -> connectImpl(network));
    }

    public void disconnect() {
        executor.execute(this::disconnectImpl);
    }

    private void connectImpl(WifiNetwork network) {
        try {
            // Connects by SSID, so access points that share an SSID are not told apart. Only a
            // failure to start the process is logged; nmcli's printed result is read but not
            // inspected, and the refresh below runs either way.
            executeCommand("nmcli", "dev", "wifi", "connect", network.ssid());
        } catch (IOException e) {
            logger.error("Error executing nmcli command");
        }

        refreshImpl();
    }

    private void disconnectImpl() {
        // Nothing to take down when the last refresh found no network marked in use.
        if (connectedNetwork.get() == null)
            return;

        try {
            // The SSID of the connected network is passed as the name of the connection to bring
            // down.
            executeCommand("nmcli", "con", "down", connectedNetwork.get().ssid());
        } catch (IOException e) {
            logger.error("Error executing nmcli command");
        }

        refreshImpl();
    }

    private void refreshImpl() {
        try {
            List<String> lines = executeCommand("nmcli", "dev", "wifi");

            // Removing the header leaves only network rows for the loop. Empty output makes
            // remove(0) throw IndexOutOfBoundsException, which is handled below as a parse error.
            String header = lines.remove(0);
            if (!header.startsWith("IN-USE")) {
                logger.error("Error parsing result from nmcli command");
                return;
            }

            // nmcli prints fixed-width columns; column offsets are taken from the header line
            int bssidIndex = header.indexOf("BSSID");
            // The leading space stops the search from matching the "SSID" inside "BSSID"; the
            // extra space taken into the slice is removed by trim.
            int ssidIndex = header.indexOf(" SSID");
            int modeIndex = header.indexOf("MODE");
            int signalIndex = header.indexOf("SIGNAL");
            int barsIndex = header.indexOf("BARS");
            int securityIndex = header.indexOf("SECURITY");

            List<WifiNetwork> networks = new ArrayList<>();
            Set<String> ssids = new HashSet<>();
            WifiNetwork connectedNetwork = null;

            for (String line : lines) {
                // nmcli marks the row of the network in use with an asterisk in the IN-USE column.
                boolean connected = line.startsWith("*");
                String bssid = line.substring(bssidIndex, ssidIndex).trim();
                String ssid = line.substring(ssidIndex, modeIndex).trim();
                // The signal value lies between the SIGNAL and BARS columns. A non-numeric value
                // throws NumberFormatException and abandons the whole refresh.
                String signal = line.substring(signalIndex, barsIndex).trim();
                // The security field runs to the end of the line, since it is the last column
                // read.
                String security = line.substring(securityIndex).trim();

                WifiNetwork network = new WifiNetwork(bssid, ssid, Integer.parseInt(signal), security);

                // Only the first row per SSID is kept, so an SSID seen from several access points
                // appears once, with that row's BSSID and signal. Rows whose SSID reads "--" are
                // left out of the list.
                if (!ssids.contains(network.ssid()) && !ssid.equals("--")) {
                    ssids.add(network.ssid());
                    networks.add(network);
                }

                // This is checked separately from the list filter, so a duplicate or "--" row can
                // still become the connected network, and the last starred row wins.
                if (connected)
                    connectedNetwork = network;
            }

            // The loop reassigns connectedNetwork, so a final copy is needed for the lambda to
            // capture.
            WifiNetwork finalConnectedNetwork = connectedNetwork;
            // Both properties are set in one FX task, so observers never see the list from one
            // refresh with the connected network from another.
            Platform.runLater(() -> {
                this.networks.setAll(networks);
                this.connectedNetwork.set(finalConnectedNetwork);
            });
        } catch (IOException e) {
            logger.error("Error executing nmcli command");
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            logger.error("Error parsing result from nmcli command");
        }
    }

    private List<String> executeCommand(String... command) throws IOException {
        ProcessBuilder processBuilder = new ProcessBuilder();
        processBuilder.command(command);
        // Error text is read in order with normal output, so only one stream has to be drained.
        processBuilder.redirectErrorStream(true);
        Process process = processBuilder.start();

        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            // Reading stops when nmcli closes its output; the process is not waited on separately,
            // and its exit code is never read.
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }

        return lines;
    }

    public ObjectProperty<WifiNetwork> connectedNetworkProperty() {
        return connectedNetwork;
    }

    public ListProperty<WifiNetwork> networksProperty() {
        return networks;
    }

    /**
     * Takes effect at the next five-second tick and does not start a refresh by itself.
     */
    public void setFrequentUpdates(boolean frequentUpdates) {
        this.frequentUpdates.set(frequentUpdates);
    }
}
