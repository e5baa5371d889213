package com.brivotia.cnc.machines.firecontrol;

import static org.awaitility.Awaitility.await;

import com.brivotia.cnc.core.base.device.machine.MachineState;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.DroViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.ProgramViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.main.StatusViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AlarmViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.machines.firecontrol.viewmodel.toolbar.ModuleConnectionViewModel;

import de.saxsys.mvvmfx.internal.viewloader.DependencyInjector;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * Starts FireControl once per test JVM as its main class does (FireControl.start on a stage: the Dagger component,
 * the view injector, the main view), against the stand-in GRBL machine and THC module, each run as its own process
 * on a pseudo-terminal and named through serial.devices. Tests reach the program through its own view models (the
 * instances its views hold) and its popups.
 */
final class FireControlHarness {
    static Stage stage;
    /** The THC stand-in's console: a line E1..E4 raises that module error. */
    static PrintWriter thcConsole;
    /** What the stand-in devices print (each line they receive), in order. */
    static final List<String> devicesPrinted = new CopyOnWriteArrayList<>();
    /** The text of each popup the program has shown, in order. */
    static final List<String> shownPopups = new CopyOnWriteArrayList<>();
    private static boolean started;

    private FireControlHarness() {
    }

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        System.setProperty("user.home", Files.createTempDirectory("firecontrol-home").toString());  // fresh settings
        Process grbl = device("devices.GrblDevice");
        Process thc = device("devices.ThcDevice");
        thcConsole = new PrintWriter(thc.getOutputStream(), true);
        System.setProperty("serial.devices", port(grbl) + "=16D0:0EFB," + port(thc) + "=1A86:7523");
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            grbl.destroy();
            thc.destroy();
        }));
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // the toolkit is already running
        }
        Platform.setImplicitExit(false);
        fxRun(() -> {
            Window.getWindows().addListener((ListChangeListener<Window>) change -> {
                while (change.next()) {
                    change.getAddedSubList().stream().filter(w -> w.getScene().getRoot() instanceof Popup)
                            .forEach(w -> shownPopups.add(text(w.getScene().getRoot())));
                }
            });
            stage = new Stage();
            try {
                new FireControl().start(stage);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static Process device(String mainClass) throws Exception {
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        return new ProcessBuilder(java, "-cp", classPath, mainClass).redirectErrorStream(true).start();
    }

    /** Reads the stand-in's pseudo-terminal path from its first line, then keeps its output in devicesPrinted. */
    private static String port(Process process) throws Exception {
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = out.readLine();
        Thread drain = new Thread(() -> {
            try {
                for (String printed = out.readLine(); printed != null; printed = out.readLine()) {
                    devicesPrinted.add(printed);
                }
            } catch (IOException ended) {
                // the stand-in ended
            }
        });
        drain.setDaemon(true);
        drain.start();
        return line.substring(line.indexOf(" on ") + 4, line.indexOf(';'));
    }

    /** The program running with machine and module ready. */
    static void ready() throws Exception {
        start();
        MachineConnectionViewModel machine = get(MachineConnectionViewModel.class);
        ModuleConnectionViewModel module = get(ModuleConnectionViewModel.class);
        until(() -> machine.machineReadyProperty().get() && module.moduleReadyProperty().get());
    }

    /** Ready and idle (unlocked when the machine starts in alarm), no popup shown or waiting to be shown. */
    static void idle() throws Exception {
        ready();
        for (int i = 0; i < 20 && !(popups().isEmpty() && alerts().isEmpty()); i++) {
            closePopups();
            Thread.sleep(100);
        }
        StatusViewModel status = get(StatusViewModel.class);
        until(() -> List.of(MachineState.IDLE, MachineState.ALARM).contains(status.machineStateProperty().get()));
        if (fx(() -> status.machineStateProperty().get()) == MachineState.ALARM) {
            fxRun(get(AlarmViewModel.class)::clearAlarm);
        }
        // a reset (the end of the last run) is reported Idle before the program's two start-up jogs (0.6 s) are
        // under way; a check started then gets error:8 and runs the program for real: the user waits for them
        Thread.sleep(700);
        until(() -> status.machineStateProperty().get() == MachineState.IDLE);
    }

    /** The instance the program's views hold, from the program's own injector. */
    static <T> T get(Class<T> type) {
        return DependencyInjector.getInstance().getInstanceOf(type);
    }

    /** Runs on the FX thread and waits for the result. */
    static <T> T fx(Callable<T> action) {
        try {
            if (Platform.isFxApplicationThread()) {
                return action.call();
            }
            CompletableFuture<T> result = new CompletableFuture<>();
            Platform.runLater(() -> {
                try {
                    result.complete(action.call());
                } catch (Throwable t) {
                    result.completeExceptionally(t);
                }
            });
            return result.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
        } catch (Exception e) {
            throw e instanceof RuntimeException r ? r : new IllegalStateException(e);
        }
    }

    static void fxRun(Runnable action) {
        fx(() -> {
            action.run();
            return null;
        });
    }

    static void until(BooleanSupplier condition) {
        await().dontCatchUncaughtExceptions().atMost(Duration.ofSeconds(30)).pollInterval(Duration.ofMillis(50))
                .until(() -> fx(condition::getAsBoolean));
    }

    /** The machine position the DRO shows, in the current unit (inches unless changed). */
    static double[] machinePosition() {
        DroViewModel dro = get(DroViewModel.class);
        return fx(() -> new double[]{dro.machinePositionXProperty().get(), dro.machinePositionYProperty().get(),
                dro.machinePositionZProperty().get()});
    }

    /** The work position the DRO shows, in the current unit. */
    static double[] workPosition() {
        DroViewModel dro = get(DroViewModel.class);
        return fx(() -> new double[]{dro.workPositionXProperty().get(), dro.workPositionYProperty().get(),
                dro.workPositionZProperty().get()});
    }

    /** Writes NAME.nc and loads it as the user does from the file dialog; waits until it is shown. */
    static File load(String name, String... lines) throws Exception {
        File file = program(name, lines);
        ProgramViewModel program = get(ProgramViewModel.class);
        fxRun(() -> program.parseProgram(file));
        until(() -> name.equals(program.getProgramName()));
        // the check ran the program in check mode; leaving it restarts the board, which then makes its two
        // small start-up jogs (the program's own handshake): the UI takes no clicks until they are done
        Thread.sleep(200);
        StatusViewModel status = get(StatusViewModel.class);
        until(() -> status.machineStateProperty().get() == MachineState.IDLE);
        return file;
    }

    static File program(String name, String... lines) throws Exception {
        File file = Files.createTempDirectory("programs").resolve(name + ".nc").toFile();
        Files.write(file.toPath(), List.of(lines));
        return file;
    }

    /** The text of every popup the program shows now (title, markdown body, buttons). */
    static String popups() {
        return fx(() -> Window.getWindows().stream().filter(w -> w.isShowing() && w.getScene().getRoot() instanceof Popup)
                .map(w -> text(w.getScene().getRoot())).reduce("", String::concat));
    }

    private static String text(Node node) {
        if (node instanceof Text t) {
            return t.getText() + " ";
        } else if (node instanceof Labeled l) {
            return l.getText() + " ";
        } else if (node instanceof Parent parent) {
            return parent.getChildrenUnmodifiable().stream().map(FireControlHarness::text).reduce("", String::concat);
        }
        return "";
    }

    /** The alert dialogs (JavaFX Alerts) the program shows now. */
    static List<DialogPane> alerts() {
        return fx(() -> Window.getWindows().stream().filter(Window::isShowing).map(w -> w.getScene().getRoot())
                .filter(DialogPane.class::isInstance).map(DialogPane.class::cast).toList());
    }

    /** Clicks the button of that text on a shown popup. */
    static void click(String buttonText) {
        fxRun(() -> Window.getWindows().stream()
                .filter(w -> w.isShowing() && w.getScene().getRoot() instanceof Popup)
                .flatMap(w -> w.getScene().getRoot().lookupAll(".button").stream())
                .filter(n -> n instanceof Button b && buttonText.equals(b.getText()))
                .map(Button.class::cast)
                .findFirst().orElseThrow(() -> new AssertionError("no popup button " + buttonText))
                .fire());
    }

    /** Closes the popups and alerts shown now. */
    static void closePopups() {
        fxRun(() -> List.copyOf(Window.getWindows()).stream().filter(Window::isShowing)
                .filter(w -> w.getScene().getRoot() instanceof Popup || w.getScene().getRoot() instanceof DialogPane)
                .forEach(Window::hide));
    }

    /** A node of the main window by its fx:id. */
    static Node node(String id) {
        return fx(() -> stage.getScene().lookup("#" + id));
    }

    /**
     * Presses, releases and clicks the primary mouse button in the middle of the node, on the node the mouse lands on
     * there (the topmost visible one that takes the mouse), as the user's click does; does not wait for what it opens.
     */
    static void clickOn(Node node) throws Exception {
        Platform.runLater(() -> {
            Bounds b = node.localToScene(node.getBoundsInLocal());
            Node target = pick(node.getScene().getRoot(), b.getCenterX(), b.getCenterY());
            for (EventType<MouseEvent> type : List.of(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED,
                    MouseEvent.MOUSE_CLICKED)) {
                Event.fireEvent(target, new MouseEvent(type, b.getCenterX(), b.getCenterY(), 0, 0, MouseButton.PRIMARY,
                        1, false, false, false, false, type == MouseEvent.MOUSE_PRESSED, false, false, false, false,
                        true, null));
            }
        });
        Thread.sleep(500);
    }

    private static Node pick(Node node, double x, double y) {
        List<Node> children = node instanceof Parent p ? p.getChildrenUnmodifiable() : List.of();
        for (int i = children.size() - 1; i >= 0; i--) {
            Node child = children.get(i);
            if (child.isVisible() && !child.isMouseTransparent() && child.localToScene(child.getBoundsInLocal()).contains(x, y)) {
                return pick(child, x, y);
            }
        }
        return node;
    }
}
