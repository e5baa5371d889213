package com.brivotia.cnc.curecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.brivotia.cnc.core.base.device.DeviceId;
import com.brivotia.cnc.curecontrol.config.CureControlDeviceDatabase;
import com.brivotia.cnc.curecontrol.model.curemachine.MachineModel;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.connection.DeviceChannel;
import com.brivotia.cnc.expcore.device.connection.DeviceConnection;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

/**
 * Test support: the oven's serial channel where a test writes the oven's lines itself (for states and faults the
 * stand-in oven does not reach). Commands the program sends are queued; keep-alives are skipped.
 */
public final class ScriptedOven implements DeviceChannel {
    /** state|time|isF|set|reading|T1|T2|internal|coil|fan|fanSpeed|light|pid|stayOn|stayOnMinutes|doorClosed */
    public static final String IDLE = "<IDLE|0:20:00|1|350|72.0|72.4|71.6|75.0|0|0|2|0|0.0|0|30|1>";

    private final BlockingQueue<String> sent = new LinkedBlockingQueue<>();
    private volatile boolean connected;
    private Consumer<String> listener;
    private Runnable onDisconnected;

    /** The LS-CURE oven as the program's device database gives it, reached through this channel. */
    public Device device() {
        return new Device(new CureControlDeviceDatabase().lookUp(new DeviceId("2341", "0069")).orElseThrow(),
                new DeviceConnection("scripted", () -> this));
    }

    /** Connects the model to this oven, answers the handshake with the welcome and an idle status. */
    public void connect(MachineModel model) {
        TestApp.fx(() -> model.connect(device()));
        reply("[LS-CURE v1.2]", IDLE);
        TestApp.waitFor(() -> model.isMachineReady() && model.machineStatusProperty().get() != null);
    }

    public void reply(String... lines) {
        for (String line : lines) {
            listener.accept(line);
        }
    }

    /** The next command sent (null after 6 s without one). */
    public String next() {
        try {
            String command;
            do {
                command = sent.poll(6, TimeUnit.SECONDS);
            } while ("<?>".equals(command));
            return command;
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Expects the command as the next one sent and echoes it as the oven does. */
    public void echo(String command) {
        assertEquals("<" + command + ">", next());
        reply("[RECEIVED STRING: " + command + "]");
    }

    /** The cable is pulled: the channel closes on its own thread. */
    public void unplug() {
        connected = false;
        new Thread(onDisconnected).start();
    }

    @Override
    public void connect() {
        connected = true;
    }

    @Override
    public void disconnect() {
        connected = false;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public void sendMessage(String message) {
        sent.add(message.strip());
    }

    @Override
    public void sendByte(byte data) {
        sent.add(String.format("0x%02X", data));
    }

    @Override
    public void setListener(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    public void setOnDisconnected(Runnable listener) {
        this.onDisconnected = listener;
    }
}
