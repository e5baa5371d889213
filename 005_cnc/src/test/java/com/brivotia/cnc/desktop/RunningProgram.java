package com.brivotia.cnc.desktop;

import static org.awaitility.Awaitility.await;

import com.brivotia.cnc.core.UpdateServer;
import com.brivotia.cnc.core.base.device.machine.MachineStatus;
import com.brivotia.cnc.desktop.controls.DroAxis;
import com.brivotia.cnc.desktop.viewmodel.common.ProgramViewModel;
import com.brivotia.cnc.services.api.ThreadManager;
import com.brivotia.cnc.services.api.inner.ConnectionService;
import com.brivotia.cnc.services.impl.DefaultThreadManager;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import de.saxsys.mvvmfx.MvvmFX;
import de.saxsys.mvvmfx.guice.MvvmfxGuiceApplication;
import de.saxsys.mvvmfx.guice.internal.MvvmfxModule;
import de.saxsys.mvvmfx.utils.notifications.DefaultNotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenterFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javafx.application.HostServices;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextInputControl;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.controlsfx.control.ToggleSwitch;

/**
 * A desktop program started the way its main class starts it (its Guice modules behind mvvmFX, then
 * its own startMvvmfx on a stage), against stand-in devices on pseudo-terminals and the update server
 * stand-in. It keeps the view models mvvmFX made and the notifications the program published, for the
 * tests to act and look.
 */
final class RunningProgram implements AutoCloseable {

    static final Duration WAIT = Duration.ofSeconds(20);
    private static final List<String> HEARD = List.of("machine-ready", "module-settings-ready", "program-parsing-finished",
            "program-parsing-cancelled", "program-started", "program-paused", "program-resumed", "program-finished",
            "program-cancelled", "uncaught-exception");

    final Injector injector;
    final NotificationCenter center;
    final Stage stage;
    private final Map<Class<?>, Object> made = new ConcurrentHashMap<>();
    private final Map<String, List<Object[]>> heard = new ConcurrentHashMap<>();

    static {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // one toolkit a JVM
        }
        Platform.setImplicitExit(false);
    }

    private RunningProgram(MvvmfxGuiceApplication application, String serialDevices) throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("desktop-home").toString());
        System.setProperty("serial.devices", serialDevices);
        UpdateServer.start();       // the update check runs once, as the program starts
        // A fresh notification center, so that a program started earlier in this JVM hears nothing
        NotificationCenterFactory.setNotificationCenter(new DefaultNotificationCenter());
        center = MvvmFX.getNotificationCenter();
        // Heard before the program's own observers, some of which wait on a dialog
        HEARD.forEach(key -> center.subscribe(key, (k, payload) ->
                heard.computeIfAbsent(k, x -> new CopyOnWriteArrayList<>()).add(payload)));
        stage = fromFx(Stage::new);
        // What MvvmfxGuiceApplication.init puts before the program's own modules
        List<Module> modules = new ArrayList<>(List.of(new MvvmfxModule(), new AbstractModule() {
            @Override
            protected void configure() {
                bind(HostServices.class).toProvider(application::getHostServices);
                bind(Stage.class).toProvider(() -> stage);
            }
        }));
        application.initGuiceModules(modules);
        injector = Guice.createInjector(modules);
        MvvmFX.setCustomDependencyInjector(type -> {
            Object instance = injector.getInstance(type);
            made.put(type, instance);
            return instance;
        });
        onFx(() -> {
            try {
                application.startMvvmfx(stage);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Starts the program and waits until it has found, connected and greeted the machine. */
    static RunningProgram start(MvvmfxGuiceApplication application, String serialDevices) throws Exception {
        RunningProgram program = new RunningProgram(application, serialDevices);
        program.awaitCount("machine-ready", 0);
        return program;
    }

    /**
     * Starts a stand-in device of stubs/devices as its main does, without its console, and returns
     * the pseudo-terminal it serves; the GRBL device as the README starts it for these programs
     * (inches, homing off).
     */
    static String standIn(String device, String id) throws Exception {
        Class<?> ptyType = Class.forName("devices.Pty");
        Class<?> deviceType = Class.forName("devices." + device);
        Method open = ptyType.getDeclaredMethod("open", String.class, String[].class);
        open.setAccessible(true);
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Object pty;
        try {
            pty = open.invoke(null, device, new String[] {id});
        } finally {
            System.setOut(out);
        }
        Constructor<?> constructor = deviceType.getDeclaredConstructors()[0];
        constructor.setAccessible(true);
        Object stand = constructor.getParameterCount() == 3 ? constructor.newInstance(pty, true, false) : constructor.newInstance(pty);
        Method clock = deviceType.getDeclaredMethod(device.equals("GrblDevice") ? "tick" : "greetAfterBoot");
        clock.setAccessible(true);
        Executors.newSingleThreadScheduledExecutor(RunningProgram::daemon).scheduleAtFixedRate(() -> {
            try {
                clock.invoke(stand);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }, 20, 20, TimeUnit.MILLISECONDS);
        Method serve = ptyType.getDeclaredMethod("serve", Class.forName("devices.Pty$Device"));
        serve.setAccessible(true);
        daemon(() -> {
            try {
                serve.invoke(pty, stand);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }).start();
        String line = printed.toString();       // "<device> stand-in device on /dev/pts/N; …"
        return line.substring(line.indexOf(" on ") + 4, line.indexOf(';'));
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        return thread;
    }

    /** The last instance mvvmFX had the injector make of this type (view models, views). */
    <T> T made(Class<T> type) {
        return type.cast(made.get(type));
    }

    ConnectionService connection() {
        return injector.getInstance(ConnectionService.class);
    }

    int count(String key) {
        return heard.getOrDefault(key, List.of()).size();
    }

    /** Runs the action and returns the payload of the notification it leads to. */
    Object[] expect(String key, Runnable action) {
        int before = count(key);
        action.run();
        awaitCount(key, before);
        List<Object[]> payloads = heard.get(key);
        return payloads.get(payloads.size() - 1);
    }

    void awaitCount(String key, int before) {
        await().atMost(WAIT).until(() -> count(key) > before);
    }

    /**
     * Loads a program as the program view hands over the chosen file, and waits until the check is
     * over and the machine, which leaves check mode by a reset, is back.
     */
    void load(File program) {
        load(() -> onFx(() -> made(ProgramViewModel.class).parseProgram(program)));
    }

    /** Does what loads a program (a file, a generated or a transformed one) and waits as above. */
    void load(Runnable action) {
        int ready = count("machine-ready");
        expect("program-parsing-finished", action);
        awaitCount("machine-ready", ready);
        awaitIdle();
    }

    void awaitIdle() {
        await().atMost(WAIT).until(MachineStatus.INSTANCE::isIdle);
    }

    <T extends Node> T node(String id) {
        @SuppressWarnings("unchecked")
        T node = (T) fromFx(() -> stage.getScene().lookup("#" + id));
        return node;
    }

    String text(String id) {
        return text(node(id));
    }

    static String text(Node node) {
        return fromFx(() -> {
            Node shown = node instanceof DroAxis ? ((DroAxis) node).getTextField() : node;
            return shown instanceof Labeled ? ((Labeled) shown).getText() : ((TextInputControl) shown).getText();
        });
    }

    void type(String id, String text) {
        onFx(() -> ((TextInputControl) node(id)).setText(text));
    }

    void switchOn(String id) {
        onFx(() -> ((ToggleSwitch) node(id)).setSelected(true));
    }

    void click(String id) {
        onFx(() -> ((ButtonBase) node(id)).fire());
    }

    /** Clicks a button whose action opens a dialog and waits on it. */
    void clickLater(String id) {
        Platform.runLater(() -> ((ButtonBase) node(id)).fire());
    }

    /** The node with this id in a dialog, once one shows it. */
    <T extends Node> T inDialog(String id) {
        @SuppressWarnings("unchecked")
        T node = (T) await().atMost(WAIT).until(() -> fromFx(() -> dialogs().map(w -> w.getScene().lookup("#" + id))
                .filter(Objects::nonNull).findFirst().orElse(null)), Objects::nonNull);
        return node;
    }

    /** Presses the button with this text in an open dialog, as the user clicks it. */
    void press(String text) {
        ButtonBase button = await().atMost(WAIT).until(() -> fromFx(() -> dialogs()
                .flatMap(w -> w.getScene().getRoot().lookupAll(".button").stream())
                .filter(n -> n instanceof ButtonBase && text.equals(((ButtonBase) n).getText()))
                .map(ButtonBase.class::cast).findFirst().orElse(null)), Objects::nonNull);
        Platform.runLater(button::fire);
    }

    /** Whether an open dialog shows this text. */
    boolean dialogShows(String text) {
        return fromFx(() -> dialogs().flatMap(w -> w.getScene().getRoot().lookupAll("Text").stream())
                .anyMatch(n -> text.equals(((Text) n).getText())));
    }

    private Stream<Window> dialogs() {
        return new ArrayList<>(Window.getWindows()).stream().filter(w -> w != stage && w.isShowing() && w.getScene() != null);
    }

    double number(String id) {
        try {
            return NumberFormat.getInstance().parse(text(id)).doubleValue();
        } catch (java.text.ParseException e) {
            return Double.NaN;
        }
    }

    /** Hides every window the program opened besides its main window (alerts left open). */
    void closeDialogs() {
        onFx(() -> new ArrayList<>(Window.getWindows()).stream().filter(w -> w != stage).forEach(Window::hide));
    }

    static void onFx(Runnable task) {
        fromFx(() -> {
            task.run();
            return null;
        });
    }

    static <T> T fromFx(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        if (Platform.isFxApplicationThread()) {
            future.run();
        } else {
            Platform.runLater(future);
        }
        try {
            return future.get(WAIT.toSeconds(), TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the main window as a user does (the program saves its position and disconnects), then
     * stops the program's worker threads as its shutdown hook does at exit.
     */
    @Override
    public void close() throws Exception {
        onFx(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
        await().atMost(WAIT).until(() -> !connection().isConnectedMachine());
        Field pool = DefaultThreadManager.class.getDeclaredField("threadPool");
        pool.setAccessible(true);
        ((ExecutorService) pool.get(injector.getInstance(ThreadManager.class))).shutdownNow();
        onFx(() -> new ArrayList<>(Window.getWindows()).forEach(Window::hide));
    }
}
