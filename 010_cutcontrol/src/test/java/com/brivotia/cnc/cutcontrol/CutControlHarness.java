package com.brivotia.cnc.cutcontrol;

import static org.awaitility.Awaitility.await;

import com.brivotia.cnc.core.UpdateServer;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.cutcontrol.model.ObservableCutControlProgram;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ExecutionViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.left.ToolSetterViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.StatusBarViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.middle.VisualizerViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.popup.MachineLogViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.right.HomingViewModel;
import com.brivotia.cnc.cutcontrol.viewmodel.toolbar.MachineConnectionViewModel;
import com.brivotia.cnc.expcore.grbl.GrblState;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

import de.saxsys.mvvmfx.internal.viewloader.DependencyInjector;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.awaitility.core.ConditionTimeoutException;

/**
 * Starts CutControl once per test JVM as its launcher does (CutControl.start on a stage: the Dagger component, the
 * view injector, the main view and the popups), against the stand-in GRBL machine run as its own process in
 * millimetres ($13=0) and named as the MR1 (16D0:103E) through serial.devices; the remote settings are served by the
 * update server stand-in at the root URL of the application settings. Tests reach the program through its view
 * models (new ones, on the program's singleton managers), its buttons and its popups.
 */
final class CutControlHarness {
    static final double MM = 0.0006;     // positions are reported to 0.001 mm and rounded to 0.0005

    static Stage stage;
    /** The text of each popup the program has shown, in order. */
    static final List<String> shownPopups = new CopyOnWriteArrayList<>();
    private static boolean started;

    /** A step of a test that may throw. */
    interface Action {
        void run() throws Exception;
    }

    private CutControlHarness() {
    }

    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        started = true;
        System.setProperty("user.home", Files.createTempDirectory("cutcontrol-home").toString());   // fresh settings
        UpdateServer.start();       // a newer application and MR1 firmware 1.2 than the stand-in's 1.1h
        File out = File.createTempFile("grbl", ".log");
        out.deleteOnExit();
        Process grbl = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                "devices.GrblDevice", "mm", "mr1").redirectErrorStream(true).redirectOutput(out).start();
        Runtime.getRuntime().addShutdownHook(new Thread(grbl::destroy));
        await().until(() -> Files.readString(out.toPath()).contains(";"));
        String line = Files.readAllLines(out.toPath()).get(0);          // "… stand-in device on /dev/pts/N; …"
        System.setProperty("serial.devices", line.substring(line.indexOf(" on ") + 4, line.indexOf(';')) + "=16D0:103E");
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
                new CutControl().start(stage);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The program running and the MR1 connected, ready, idle and without popups. */
    static void idle() throws Exception {
        start();
        MachineConnectionViewModel connection = get(MachineConnectionViewModel.class);
        until(() -> connection.machineReadyProperty().get() && state() == GrblState.IDLE);
        closePopups();
    }

    /** As idle, and homed: homes through the program's homing when the machine is not. */
    static void homed() throws Exception {
        idle();
        HomingViewModel homing = get(HomingViewModel.class);
        if (!fx(() -> homing.machineHomedProperty().get())) {
            fxRun(() -> homing.home(() -> { }));
            until(() -> homing.machineHomedProperty().get() && state() == GrblState.IDLE);
        }
    }

    static GrblState state() {
        return get(StatusBarViewModel.class).stateProperty().get();
    }

    /** The work position the program shows, in millimetres. */
    static UnitPosition work() throws Exception {
        VisualizerViewModel visualizer = get(VisualizerViewModel.class);
        return fx(() -> visualizer.workPositionProperty().get().toMillimeters());
    }

    /** The machine position the program shows, in millimetres. */
    static UnitPosition machine() throws Exception {
        ToolSetterViewModel toolSetter = get(ToolSetterViewModel.class);
        return fx(() -> toolSetter.getMachinePosition().toMillimeters());
    }

    static boolean near(UnitPosition position, double x, double y, double z) {
        return Math.abs(position.getX() - x) < MM && Math.abs(position.getY() - y) < MM && Math.abs(position.getZ() - z) < MM;
    }

    /** A view model of the program's own injector. */
    static <T> T get(Class<T> type) {
        return DependencyInjector.getInstance().getInstanceOf(type);
    }

    static <T> T fx(Callable<T> action) throws Exception {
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
    }

    static void fxRun(Runnable action) throws Exception {
        fx(() -> {
            action.run();
            return null;
        });
    }

    /** Waits for the condition (checked on the FX thread); on a time-out tells the popups and the machine log. */
    static void until(Callable<Boolean> condition) throws Exception {
        try {
            await().atMost(Duration.ofSeconds(30)).pollInterval(Duration.ofMillis(50)).until(() -> fx(condition));
        } catch (ConditionTimeoutException e) {
            List<SerialMessage> log = fx(() -> List.copyOf(get(MachineLogViewModel.class).getMachineLogMessages()));
            throw new AssertionError("timed out; popups " + shownPopups + "; machine log "
                    + log.subList(Math.max(0, log.size() - 40), log.size()), e);
        }
    }

    /** Runs the action, then waits until the program has reset and read the machine again (after M30 or a check). */
    static void reinitializedAfter(Action action) throws Exception {
        MachineLogViewModel log = get(MachineLogViewModel.class);
        Callable<Long> initializations = () -> log.getMachineLogMessages().stream()
                .filter(m -> m.content().equals("$G")).count();
        long before = fx(initializations);
        action.run();
        MachineConnectionViewModel connection = get(MachineConnectionViewModel.class);
        until(() -> initializations.call() > before && connection.machineReadyProperty().get() && state() == GrblState.IDLE);
    }

    /** Empties the machining plan and loads the file as the user does: checked by the machine, then planned. */
    static ObservableCutControlProgram load(File file) throws Exception {
        closePopups();
        ExecutionViewModel execution = get(ExecutionViewModel.class);
        fxRun(() -> execution.getPrograms().clear());
        reinitializedAfter(() -> fxRun(() -> execution.loadProgram(file)));
        until(() -> execution.getPrograms().size() == 1);
        return fx(() -> execution.getPrograms().get(0));
    }

    static File program(String name, String... lines) throws Exception {
        Path folder = Files.createTempDirectory("programs");
        folder.toFile().deleteOnExit();
        File file = Files.write(folder.resolve(name), List.of(lines)).toFile();
        file.deleteOnExit();
        return file;
    }

    /** Whether a popup holding that text has been shown after the first count popups. */
    static boolean shownSince(int count, String text) {
        return shownPopups.subList(count, shownPopups.size()).stream().anyMatch(p -> p.contains(text));
    }

    static List<Popup> showingPopups() throws Exception {
        return fx(CutControlHarness::popupsOnScreen);
    }

    private static List<Popup> popupsOnScreen() {
        return Window.getWindows().stream().filter(Window::isShowing).map(w -> w.getScene().getRoot())
                .filter(Popup.class::isInstance).map(Popup.class::cast).toList();
    }

    private static String text(Node node) {
        String text = node instanceof Text t ? t.getText() + " " : node instanceof Labeled l ? l.getText() + " " : "";
        return node instanceof Parent parent
                ? text + String.join("", parent.getChildrenUnmodifiable().stream().map(CutControlHarness::text).toList())
                : text;
    }

    /** Clicks the button of that text on a shown popup, waiting for it to show. */
    static void click(String buttonText) throws Exception {
        until(() -> button(buttonText, List.copyOf(popupsOnScreen())) != null);
        fxRun(() -> button(buttonText, List.copyOf(popupsOnScreen())).fire());
    }

    /** Closes the popups shown, as their own close buttons do, and those that were waiting behind them. */
    static void closePopups() throws Exception {
        for (int i = 0; i < 10 && !showingPopups().isEmpty(); i++) {
            fxRun(() -> popupsOnScreen().forEach(Popup::close));
        }
    }

    /** The button of that text shown in the main window, or null. */
    static Button sceneButton(String text) {
        return button(text, List.of(stage.getScene().getRoot()));
    }

    private static Button button(String text, List<Node> roots) {
        return roots.stream().flatMap(root -> root.lookupAll(".button").stream())
                .filter(n -> n instanceof Button b && text.equals(b.getText()) && shown(b))
                .map(Button.class::cast).findFirst().orElse(null);
    }

    private static boolean shown(Node node) {
        return node == null || node.isVisible() && shown(node.getParent());
    }

    /** A node of the main window by its fx:id. */
    static Node node(String id) throws Exception {
        return fx(() -> stage.getScene().lookup("#" + id));
    }
}
