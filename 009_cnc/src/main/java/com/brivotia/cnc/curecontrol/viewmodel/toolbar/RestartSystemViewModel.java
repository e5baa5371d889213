/*
 * Lets the toolbar reboot the host. executeRestartCommand first closes the injected CureControl,
 * then, only on Linux, runs "sudo reboot" and logs whatever the command prints. The busy model's
 * flag is passed back unchanged as actionPreventedProperty.
 */
package com.brivotia.cnc.curecontrol.viewmodel.toolbar;

import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.curecontrol.model.execution.BusyModel;

import de.saxsys.mvvmfx.ViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.fxml.FXML;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestartSystemViewModel implements ViewModel{
    private static final Logger LOGGER = LogManager.getLogger(RestartSystemViewModel.class);
    private final CureControl cureControl;
    private final BusyModel busyModel;

    @Inject
    public RestartSystemViewModel(CureControl cureControl, BusyModel busyModel){
        this.busyModel = busyModel;
        this.cureControl = cureControl;
    }

    @FXML
    public void initialize() {
    }

    public void executeRestartCommand() {
        // Close runs before the OS check. On a system that is not Linux the application is still
        // closed, even though no reboot follows.
        cureControl.close();
        String osName = System.getProperty("os.name").toLowerCase();
        if (!osName.contains("linux")) {
            LOGGER.info("Restarting system can be used only in linux");
            return;
        }
        try {
            String[] commands = {"sudo", "reboot"};
            ProcessBuilder processBuilder = new ProcessBuilder();
            processBuilder.command(commands);
            // Merging stderr into stdout lets the single reader below capture error text as well.
            // An unread error stream could otherwise fill up and stall the child process.
            processBuilder.redirectErrorStream(true);
            Process process = processBuilder.start();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()))) {
                String line;
                // Reads until the process closes its output, so this call blocks the calling
                // thread for as long as the command keeps that stream open. Every line is logged
                // at error level.
                while ((line = reader.readLine()) != null) {
                    LOGGER.error(line);
                }
            }
        } catch (IOException e) {
            LOGGER.error(e.getMessage());
        }
    }


    public ReadOnlyBooleanProperty actionPreventedProperty() {
        return busyModel.busyProperty();
    }
}
