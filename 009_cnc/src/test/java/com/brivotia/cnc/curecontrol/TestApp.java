package com.brivotia.cnc.curecontrol;

import static org.awaitility.Awaitility.await;

import com.brivotia.cnc.bendcontrol.entity.StorageEntity;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnit;
import com.brivotia.cnc.curecontrol.core.units.TemperatureUnitValue;
import com.brivotia.cnc.curecontrol.view.left.create.CuringView;
import com.brivotia.cnc.curecontrol.view.left.create.PowderCoatView;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.CuringViewModel;
import com.brivotia.cnc.curecontrol.viewmodel.left.create.PowderCoatViewModel;
import com.brivotia.cnc.core.UpdateServer;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.internal.viewloader.ResourceBundleManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.stage.Stage;

/**
 * Test support. The home folder is a temporary directory (CureControl keeps its files under it). {@link #started()}
 * starts the oven stand-in (stubs/devices/OvenDevice) on a pseudo-terminal, names it in serial.devices, starts the
 * update server stand-in and one CureControl per test JVM as the launcher does; {@link #fresh()} builds another instance, not started.
 */
public final class TestApp {
    public static final Path HOME = home();
    private static CureControl started;

    private TestApp() {
    }

    private static Path home() {
        try {
            Path home = Files.createTempDirectory("curecontrol-home");
            System.setProperty("user.home", home.toString());
            return home;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static synchronized CureControl started() {
        if (started == null) {
            System.setProperty("serial.devices", startOven() + "=2341:0069");
            UpdateServer.start();       // the remote settings are read once, as the program starts
            started = fx(() -> {
                CureControl app = new CureControl();
                app.start(new Stage());
                return app;
            });
        }
        return started;
    }

    public static CureControl fresh() {
        return fx(CureControl::new);
    }

    /** What the program's component gives for the type (view models get new instances, models are shared). */
    public static <T> T get(CureControl app, Class<T> type) {
        return type.cast(app.resolveMvvmfxElement(type).get());
    }

    /** Loads the view in the started program as mvvmfx loads it there, and returns its view model. */
    public static <V extends FxmlView<M>, M extends ViewModel> M load(Class<V> view) {
        started();
        return fx(() -> FluentViewLoader.fxmlView(view)
                .resourceBundle(ResourceBundleManager.getInstance().mergeListWithGlobal(
                        List.of(ResourceBundle.getBundle("i18n/Controls"), ResourceBundle.getBundle("i18n/Popups"))))
                .load().getViewModel());
    }

    /** Stores a coat (its vendor time to cure, in °F) and a curing of it, each named so, through the editors. */
    public static void storeCuring(String name, int minutes, double fahrenheit) {
        PowderCoatViewModel coats = load(PowderCoatView.class);
        CuringViewModel curings = load(CuringView.class);
        fx(() -> {
            coats.addNew();
            coats.nameProperty().set(name);
            coats.vendorProvideTimeMinutesProperty().set(minutes);
            coats.curingTemperatureProperty().set(new TemperatureUnitValue(fahrenheit, TemperatureUnit.FAHRENHEIT));
            coats.save();
            curings.addNew();
            curings.nameProperty().set(name);
            curings.massGramsProperty().set(1000);
            curings.powderCoatProperty().set(named(curings.powderCoatItemsProperty(), name));
            curings.materialProperty().set(curings.materialsItemsProperty().get(0));
            curings.save();
        });
    }

    public static <T extends StorageEntity> T named(List<T> items, String name) {
        return items.stream().filter(item -> item.getName().equals(name)).findFirst().orElse(null);
    }

    public static <T> T fx(Callable<T> task) {
        try {
            Platform.startup(() -> Platform.setImplicitExit(false));
        } catch (IllegalStateException alreadyStarted) {
            // started by an earlier test
        }
        try {
            if (Platform.isFxApplicationThread()) {
                return task.call();
            }
            FutureTask<T> future = new FutureTask<>(task);
            Platform.runLater(future);
            return future.get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void fx(Runnable task) {
        fx(() -> {
            task.run();
            return null;
        });
    }

    /** Waits (up to 30 s) until the condition, read on the JavaFX thread, holds. */
    public static void waitFor(BooleanSupplier condition) {
        await().atMost(Duration.ofSeconds(30)).pollInterval(Duration.ofMillis(50)).until(() -> fx(condition::getAsBoolean));
    }

    /** Runs the stand-in oven's main in a thread and returns the pseudo-terminal it prints. */
    private static String startOven() {
        System.setIn(InputStream.nullInputStream());   // the stand-in's console is not the test JVM's stdin
        PrintStream out = System.out;
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        System.setOut(new PrintStream(new OutputStream() {
            private final StringBuilder line = new StringBuilder();

            @Override
            public void write(int b) {
                out.write(b);
                if (b == '\n') {
                    lines.add(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) b);
                }
            }
        }, true));
        try {
            Thread oven = new Thread(() -> {
                try {
                    devices.OvenDevice.main(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, "oven stand-in");
            oven.setDaemon(true);
            oven.start();
            while (true) {
                String line = lines.poll(10, TimeUnit.SECONDS);
                if (line == null) {
                    throw new IllegalStateException("the oven stand-in printed no port");
                }
                if (line.contains(" stand-in device on ")) {
                    return line.replaceAll(".* on (\\S+);.*", "$1");
                }
            }
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(out);
        }
    }
}
