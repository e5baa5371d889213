package com.brivotia.cnc.cutcontrol;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.cutcontrol.config.CutControlDeviceDatabase;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.connection.DeviceChannel;
import com.brivotia.cnc.expcore.device.connection.DeviceConnection;

import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javafx.application.Platform;

/**
 * A GRBL machine in the test, answering at once and reporting inches unless told otherwise: it records the lines
 * sent and answers each "ok"; a G38.2/G38.4 probe gets the next touch queued ([PRB:…] at the contact, the machine
 * stopped where the touch says), a G38.3 guarded move no contact unless set to trip; status reports carry the
 * fields set here.
 */
final class ScriptedGrbl implements DeviceChannel {
    final List<String> received = new CopyOnWriteArrayList<>();
    private final Deque<double[]> touches = new ArrayDeque<>();
    private Consumer<String> listener;
    private Runnable onDisconnected;
    private boolean connected, check;
    volatile String settings = "$13=1 $20=1 $130=600 $131=600 $132=150";
    volatile String state = "Idle", feedAndSpindle = "0,0", fields = "";
    volatile boolean tripGuardedMoves;
    volatile double[] position = new double[3], wco = new double[3];

    static {
        try {
            Platform.startup(() -> { });        // the program's events are handled on the FX thread
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
        try {       // settings managers save into user.home at shutdown: a fresh folder, not the user's
            if (!System.getProperty("user.home").startsWith(System.getProperty("java.io.tmpdir"))) {
                System.setProperty("user.home", Files.createTempDirectory("cutcontrol-rules").toString());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The MR1 of the device database, on this channel. */
    Device device() {
        return new Device(new CutControlDeviceDatabase().lookUp(new DeviceId("16D0", "103E")).orElseThrow(),
                new DeviceConnection("scripted", () -> this));
    }

    synchronized ScriptedGrbl touch(double[] probed, double[] stopped) {
        touches.add(new double[]{probed[0], probed[1], probed[2], stopped[0], stopped[1], stopped[2]});
        return this;
    }

    private static String xyz(double[] v) {
        return String.format(Locale.ROOT, "%.4f,%.4f,%.4f", v[0], v[1], v[2]);
    }

    @Override
    public synchronized void sendMessage(String message) {
        String line = message.strip();
        received.add(line);
        if (line.equals("$$")) {
            List.of(settings.split(" ")).forEach(listener);
        } else if (line.equals("$C")) {
            check = !check;
            listener.accept(check ? "[MSG:Enabled]" : "[MSG:Disabled]");
        } else if (line.equals("$G")) {
            listener.accept("[GC:G0 G54 G17 G20 G90 G94 M5 M9 T0 F0 S0]");
        } else if (line.contains("G38.3")) {
            listener.accept("[PRB:" + xyz(position) + ":" + (tripGuardedMoves ? 1 : 0) + "]");
        } else if (line.contains("G38")) {
            double[] touch = touches.poll();
            position = new double[]{touch[3], touch[4], touch[5]};
            listener.accept("[PRB:" + xyz(touch) + ":1]");
        }
        listener.accept("ok");
    }

    @Override
    public synchronized void sendByte(byte data) {
        if (data == '?') {
            listener.accept("<" + state + "|MPos:" + xyz(position) + "|FS:" + feedAndSpindle + "|WCO:" + xyz(wco) + fields + ">");
        } else if (data == '!') {
            state = "Hold:0";
        } else if (data == 0x18) {
            state = "Idle";
            listener.accept("Grbl 1.1h ['$' for help]");
        }
    }

    @Override
    public void connect() {
        connected = true;
        listener.accept("Grbl 1.1h ['$' for help]");
    }

    @Override
    public void disconnect() {
        connected = false;
        onDisconnected.run();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void setListener(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    public void setOnDisconnected(Runnable listener) {
        onDisconnected = listener;
    }
}
