package com.brivotia.cnc.bendcontrol;

import static org.awaitility.Awaitility.await;

import com.brivotia.cnc.bendcontrol.machines.pressmachine.PressMachineState;
import com.brivotia.cnc.bendcontrol.viewmodel.left.MachineHomingViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeMoveToViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.manual.ManualModeViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.left.settings.SettingsViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.PressMachineStateViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.right.RamDroViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.ModuleConnectionViewModel;
import com.brivotia.cnc.core.base.units.ConvertingUnitValue;
import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.UpdateServer;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.internal.viewloader.ResourceBundleManager;

import devices.GrblDevice;
import devices.PressDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * BendControl as it starts, once per test JVM: a home folder of its own, the update server stand-in, the press and
 * back gauge stand-ins on pseudo-terminals named in serial.devices, and the application with its main window (its
 * toolbar connects to the devices as they appear). The tests' view models are made as mvvmfx makes them: from the application's Dagger
 * component, with the resource bundle injected and initialize() called.
 */
public final class TestApp {
    private static Path home;
    private static BendControl app;
    private static ResourceBundle resources;
    private static MachineConnectionViewModel pressConnection;
    private static ModuleConnectionViewModel gaugeConnection;

    /** Starts it all on first use (not in a static initializer: the FX and device threads call back into this class). */
    private static synchronized void start() {
        if (app != null) {
            return;
        }
        try {
            home = Files.createTempDirectory("bendcontrol-home");
            System.setProperty("user.home", home.toString());
            try {
                Platform.startup(() -> { });
            } catch (IllegalStateException alreadyStarted) {
                // started by another test class
            }
            System.setIn(InputStream.nullInputStream());   // the press stand-in's console is not the test JVM's stdin
            String press = StandIns.start(PressDevice::main, "2341:0069");
            String gauge = StandIns.start(GrblDevice::main, "2341:0043");
            System.setProperty("serial.devices", press + "=2341:0069," + gauge + "=2341:0043");
            UpdateServer.start();           // the remote settings are read once, as the application starts
            BendControl application = fx(BendControl::new);
            resources = ResourceBundleManager.getInstance().mergeListWithGlobal(
                    List.of(ResourceBundle.getBundle("i18n/Controls"), ResourceBundle.getBundle("i18n/Popups")));
            app = application;
            // as the launcher starts it: the main window with every screen (the toolbar's connection view models
            // connect to the devices as the device list fills), the two kept here to watch the connections
            fx(() -> {
                application.start(new Stage());
                pressConnection = create(MachineConnectionViewModel.class);
                gaugeConnection = create(ModuleConnectionViewModel.class);
                return null;
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static BendControl app() {
        start();
        return app;
    }

    public static Path home() {
        start();
        return home;
    }

    public static MachineConnectionViewModel pressConnection() {
        start();
        return pressConnection;
    }

    public static ModuleConnectionViewModel gaugeConnection() {
        start();
        return gaugeConnection;
    }

    private TestApp() {
    }

    private interface DeviceMain {
        void main(String[] args) throws Exception;
    }

    private static final class StandIns {
        /** Runs a stand-in device's main in the background and returns the port it opened. */
        static synchronized String start(DeviceMain main, String id) throws Exception {
            PrintStream out = System.out;
            ByteArrayOutputStream printed = new ByteArrayOutputStream();
            System.setOut(new PrintStream(printed, true));
            try {
                Thread thread = new Thread(() -> {
                    try {
                        main.main(new String[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, "stand-in " + id);
                thread.setDaemon(true);
                thread.start();
                Pattern port = Pattern.compile("-Dserial\\.devices=(\\S+)=" + id);
                return await().atMost(Duration.ofSeconds(20)).until(() -> {
                    Matcher m = port.matcher(printed.toString());
                    return m.find() ? m.group(1) : null;
                }, p -> p != null);
            } finally {
                System.setOut(out);
            }
        }
    }


    /** A view model as the view loader makes it. */
    public static <T> T vm(Class<T> type) {
        start();
        return fx(() -> create(type));
    }

    /** From the component, with the resource bundle injected and initialize() called; on the FX thread. */
    private static <T> T create(Class<T> type) throws ReflectiveOperationException {
        @SuppressWarnings("unchecked")
        T viewModel = (T) app.resolveMvvmfxElement(type).get();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(InjectResourceBundle.class)) {
                field.setAccessible(true);
                field.set(viewModel, resources);
            }
        }
        for (Method method : type.getMethods()) {
            if (method.getName().equals("initialize") && method.getParameterCount() == 0) {
                method.invoke(viewModel);
            }
        }
        return viewModel;
    }

    /** Runs the call on the FX thread and returns its result. */
    public static <T> T fx(Callable<T> call) {
        try {
            if (Platform.isFxApplicationThread()) {
                return call.call();
            }
            CompletableFuture<T> result = new CompletableFuture<>();
            Platform.runLater(() -> {
                try {
                    result.complete(call.call());
                } catch (Throwable t) {
                    result.completeExceptionally(t);
                }
            });
            try {
                return result.get(120, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                Thread.getAllStackTraces().forEach((thread, stack) -> {
                    if (thread.getName().equals("JavaFX Application Thread")) {
                        System.err.println("FX thread busy at: " + List.of(stack));
                    }
                });
                throw e;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void fx(Runnable run) {
        fx(() -> {
            run.run();
            return null;
        });
    }

    /** A node of the main window by its fx:id. */
    @SuppressWarnings("unchecked")
    public static <T extends Node> T node(String id) {
        start();
        return (T) fx(() -> app.getMainStage().getScene().getRoot().lookup("#" + id));
    }

    /** A node of a popup window by its fx:id, once the popup shows. */
    public static <T extends Node> T popupNode(String id) {
        return popupNode("#" + id, node -> true);
    }

    /** A button of a popup window by its text, once the popup shows. */
    public static Button popupButton(String text) {
        return popupNode(".button", node -> text.equals(((Button) node).getText()));
    }

    /** A node of a popup window by a selector and a test, once the popup shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Node> T popupNode(String selector, Predicate<Node> which) {
        return (T) await().atMost(Duration.ofSeconds(10)).until(() -> fx(() -> Window.getWindows().stream()
                .filter(w -> w != app.getMainStage() && w.isShowing() && w.getScene() != null)
                .flatMap(w -> w.getScene().getRoot().lookupAll(selector).stream()).filter(which).findFirst().orElse(null)),
                n -> n != null);
    }

    /** Clicks the middle of the node with the mouse, as the operator does. */
    public static void click(Node node) {
        fx(() -> {
            node.getScene().getRoot().applyCss();
            node.getScene().getRoot().layout();
            // no window manager draws a frame: the scene starts at the window's corner
            Bounds bounds = node.localToScene(node.getBoundsInLocal());
            Window window = node.getScene().getWindow();
            if (window instanceof Stage stage) {
                stage.toFront();                            // no window manager keeps a popup above the main window
            }
            Robot robot = new Robot();
            robot.mouseMove(window.getX() + bounds.getCenterX(), window.getY() + bounds.getCenterY());
            robot.mouseClick(MouseButton.PRIMARY);
        });
    }

    /** Closes the popups left open, as the operator does before the next job (they queue up otherwise). */
    public static void dismissPopups() {
        start();
        fx(() -> List.copyOf(Window.getWindows()).stream().filter(w -> w != app.getMainStage() && w.isShowing())
                .forEach(Window::hide));
    }

    /** Waits until the press is connected and has greeted. */
    public static void pressReady() {
        dismissPopups();
        await().atMost(Duration.ofSeconds(40)).until(() -> fx(() -> pressConnection().machineReadyProperty().get()));
    }

    /** Waits until the back gauge is connected and initialized. */
    public static void gaugeReady() {
        dismissPopups();
        await().atMost(Duration.ofSeconds(40)).until(() -> fx(() -> gaugeConnection().machineReadyProperty().get()));
    }

    private static PressMachineStateViewModel stateView;
    private static RamDroViewModel dro;

    /** The press state as the state panel shows it. */
    public static PressMachineState pressState() {
        if (stateView == null) {
            stateView = vm(PressMachineStateViewModel.class);
            dro = vm(RamDroViewModel.class);
        }
        return fx(() -> stateView.pressMachineStateProperty().get());
    }

    /** The ram position as the DRO shows it (the tests keep the unit at inches). */
    public static double ramInches() {
        pressState();
        return fx(() -> dro.convertedCurrentRamPositionProperty().get());
    }

    /** Connects and homes the press unless it is idle already, and brings the ram to the top. */
    public static void pressHomed() {
        pressReady();
        await().atMost(Duration.ofSeconds(10)).until(() -> pressState() != null && pressState() != PressMachineState.UNKNOWN);
        if (pressState() != PressMachineState.IDLE) {
            MachineHomingViewModel homing = vm(MachineHomingViewModel.class);
            fx(() -> homing.home(null));
            await().atMost(Duration.ofSeconds(30)).until(() -> pressState() == PressMachineState.IDLE
                    && Math.abs(ramInches() + 0.05) < 1e-4);
        } else if (Math.abs(ramInches() + 0.05) > 1e-4) {
            moveRamTo(-0.05);
        }
    }

    /** Moves the ram with the manual move-to. */
    public static void moveRamTo(double inches) {
        ManualModeMoveToViewModel moveTo = vm(ManualModeMoveToViewModel.class);
        fx(() -> moveTo.setManualModeMoveToPosition(new ConvertingUnitValue(inches, Unit.INCH)));
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        fx(() -> moveTo.runMoveToPosition(done::complete));
        await().atMost(Duration.ofSeconds(30)).until(() -> done.isDone() && pressState() == PressMachineState.IDLE);
    }

    /**
     * Homed, with the press's temporary and EEPROM settings loaded and the given ram-to-table opening saved, as
     * the manual mode and settings screens do it. (The stand-in reports {TEMP} and {EEPROM} only when asked.)
     */
    public static SettingsViewModel pressSettings(double ramToTableOpening) {
        pressHomed();
        ManualModeViewModel manual = vm(ManualModeViewModel.class);
        SettingsViewModel settings = vm(SettingsViewModel.class);
        fx(manual::disableManualMode);
        if (fx(() -> settings.eepromSettingsProperty().get()) == null) {
            fx(() -> settings.resetMachineSettings(() -> { }));
            await().atMost(Duration.ofSeconds(10)).until(() -> fx(() -> settings.eepromSettingsProperty().get()) != null);
        }
        fx(() -> settings.saveMachineSettings(true, ramToTableOpening, () -> { }));
        await().atMost(Duration.ofSeconds(10)).until(() -> fx(() -> settings.eepromSettingsProperty().get().ramToTableOpening())
                == ramToTableOpening);
        return settings;
    }
}
