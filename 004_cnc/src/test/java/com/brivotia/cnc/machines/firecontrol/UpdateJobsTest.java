/*
 * Starts the application inside the test JVM as its launcher does, with a temporary user home, a
 * local UpdateServer and a GrblDevice serial device. start() runs once for the class: it captures
 * standard output to learn the port the device opened, maps that port to the machine id in
 * serial.devices, starts the JavaFX platform and opens the main window on the FX thread. The tests
 * then poll that window and the update view model with Awaitility.
 */
package com.brivotia.cnc.machines.firecontrol;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivotia.cnc.core.UpdateServer;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.ApplicationUpdateViewModel;

import de.saxsys.mvvmfx.internal.viewloader.DependencyInjector;

import devices.GrblDevice;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.scene.control.DialogPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * FireControl started as its launcher starts it, with the GRBL stand-in as the CrossFire (16D0:0EFB) and the update
 * server stand-in, which offers FireControl 1.1.0 and the CrossFire bulletin "bulletin-1".
 */
class UpdateJobsTest {

    @BeforeAll
    static void start() throws Exception {
        // A fresh home directory, so no settings saved by earlier runs affect start-up.
        System.setProperty("user.home", Files.createTempDirectory("firecontrol-home").toString());
        UpdateServer.start();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured so the device's start-up line can be read; the finally restores the
        // real stream even if the wait fails.
        System.setOut(new PrintStream(printed, true));
        try {
            Thread grbl = new Thread(() -> {
                try {
                    GrblDevice.main(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            // A daemon thread, so the device does not keep the JVM alive after the tests.
            grbl.setDaemon(true);
            grbl.start();
            Pattern port = Pattern.compile("stand-in device on (\\S+);");
            // Polls the captured text until the pattern yields the port name; null means not
            // printed yet, and Awaitility's default timeout limits the wait.
            String pty = await().until(() -> {
                Matcher m = port.matcher(printed.toString());
                return m.find() ? m.group(1) : null;
            }, p -> p != null);
            // Set before the application starts, so it finds the device under that id.
            System.setProperty("serial.devices", pty + "=16D0:0EFB");
        } finally {
            System.setOut(out);
        }
        try {
            // setImplicitExit(false) keeps the FX platform running when windows close.
            Platform.startup(() -> Platform.setImplicitExit(false));
        } catch (IllegalStateException alreadyStarted) {
            // started by another test class
        }
        // The Stage must be created and shown on the FX application thread.
        fx(() -> {
            new FireControl().start(new Stage());
            return null;
        });
    }

    /**
     * Runs the call on the FX thread and blocks up to 30 s for its result; a failure inside the
     * call comes back as ExecutionException, and a slow call as TimeoutException.
     */
    static <T> T fx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        Platform.runLater(task);
        return task.get(30, TimeUnit.SECONDS);
    }

    /** The text of the bulletin dialog's web view, once it is shown. */
    private static String bulletin() throws Exception {
        // Searches the showing windows for a dialog holding a web view and returns its text. It
        // returns "" while no such dialog is shown or the document body is not yet there, so
        // callers poll.
        return fx(() -> Window.getWindows().stream().filter(Window::isShowing)
                .map(w -> w.getScene().getRoot()).filter(DialogPane.class::isInstance)
                .map(root -> root.lookup(".web-view")).filter(WebView.class::isInstance)
                .map(view -> ((WebView) view).getEngine().executeScript("document.body ? document.body.textContent : ''"))
                .map(String::valueOf).findFirst().orElse(""));
    }

    @Test
    void showsTheBulletinOfTheConnectedMachine() {
        await().atMost(Duration.ofSeconds(60)).until(() -> bulletin().contains("A stand-in bulletin from the update server"));
    }

    @Test
    void offersTheNewVersion() throws Exception {
        ApplicationUpdateViewModel update = fx(() -> {
            // Taken from mvvmFX's injector and initialised by hand, since no view is loaded for it
            // here.
            ApplicationUpdateViewModel viewModel = DependencyInjector.getInstance().getInstanceOf(ApplicationUpdateViewModel.class);
            viewModel.initialize();
            return viewModel;
        });
        await().atMost(Duration.ofSeconds(60)).until(() -> fx(update::isUpdateAvailable));
        assertEquals("", fx(update::getInstallerUrl));       // no installer for Linux
    }
}
