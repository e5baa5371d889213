/*
 * Starts one CutControl program with a single machine device for the whole class. It then drives
 * the program through its own screens: connection, setting a position from the readout, running a
 * program that has no feed word, and the update offer. Every test shares that program. After each
 * test, open dialogs are closed and the uncaught-exception count must still be zero.
 */
package com.brivotia.cnc.desktop;

import static com.brivotia.cnc.desktop.RunningProgram.WAIT;
import static com.brivotia.cnc.desktop.RunningProgram.onFx;
import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.brivotia.cnc.desktop.controls.DroAxis;
import com.brivotia.cnc.desktop.viewmodel.common.toolbar.MachineConnectionViewModel;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.scene.control.ButtonBase;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The desktop CutControl against a stand-in MR1 (GRBL): the jobs its own screens add to the ones it
 * shares with FireControl (connection by its own device list, a readout that sets positions, programs
 * without a cut speed as there is no THC module).
 */
class CutControlTest {

    private static RunningProgram program;

    @TempDir
    static Path folder;

    @BeforeAll
    static void startProgram() throws Exception {
        // The name returned for the device is paired with the same id in the argument to start,
        // which tells the program what it finds connected.
        String machine = RunningProgram.standIn("GrblDevice", "16D0:103E");
        program = RunningProgram.start(new CutControl(), machine + "=16D0:103E");
    }

    @AfterAll
    static void closeProgram() throws Exception {
        program.close();
    }

    @AfterEach
    void noCrash() {
        program.closeDialogs();
        assertEquals(0, program.count("uncaught-exception"), "uncaught exception");
    }

    @Test
    void connectsTheMr1ItFinds() {
        // The label shows the machine name and its version in brackets, separated by two spaces.
        assertEquals("MR1  [v1.1ls]", program.text("labelMachineConnected"));
        assertFalse(program.node("panelFireControl").isDisabled());
        await().atMost(WAIT).until(() -> program.text("labelMachineStatus").equals("Idle"));
    }

    @Test
    void setsAnAxisPositionTypedIntoItsReadout() {
        DroAxis x = program.node("droAxisX");
        onFx(() -> {
            // Focus is taken before the text is set and the button fired, as when a user types.
            x.getTextField().requestFocus();
            x.getTextField().setText("1.25");
            ((ButtonBase) x.lookup(".button")).fire();
        });
        // The readout then shows what the machine reports (three places), not what was typed, and
        // follows it on
        await().atMost(WAIT).until(() -> program.text("droAxisX").equals(String.format("%.3f", 1.25)));
        // Zeroing all axes moves the readout back to 0.000, so the typed position is gone.
        program.click("buttonZeroAllAxes");
        await().atMost(WAIT).until(() -> program.text("droAxisX").equals(String.format("%.3f", 0.0)));
    }

    @Test
    void runsAProgramWithoutACutSpeed() throws IOException {
        // G20 makes this an inch program, so the readouts are expected to show 0.4 and 0.3
        // exactly, not millimetres.
        program.load(Files.write(folder.resolve("rapid.nc"), List.of("G20", "G90", "G0 X0.4 Y0.3", "M30")).toFile());
        program.expect("program-finished", () -> program.click("buttonStart"));
        await().atMost(WAIT).until(() -> program.number("droAxisX") == 0.4 && program.number("droAxisY") == 0.3);
    }

    @Test
    void offersTheNewVersionAndFirmwareOfTheUpdateServer() {
        await().atMost(WAIT).until(() -> program.node("buttonUpdateAvailable").isVisible()
                && program.node("buttonMachineUpdateAvailable").isVisible());
        // The firmware address is derived from the update server the program is started with.
        assertEquals("http://localhost:8089/desktop-cutcontrol/firmware/mr1-1.2.hex",
                program.made(MachineConnectionViewModel.class).getUpdateUrl());
    }
}
