package com.brivotia.cnc.machines.firecontrol.services.impl.device;

import com.brivotia.cnc.core.base.device.Device;
import com.brivotia.cnc.core.base.device.DeviceMetadata;
import com.brivotia.cnc.core.base.device.DeviceType;
import com.brivotia.cnc.core.services.api.device.DeviceConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javafx.application.Platform;

/** A device line for handler tests: the device's answers are fed by the test, what the handler sends is kept. */
public class Wire implements DeviceConnection {
    public final List<String> sent = new CopyOnWriteArrayList<>();
    public final List<Byte> bytes = new CopyOnWriteArrayList<>();
    private Consumer<String> listener;

    /** Device events are also handed to the FX thread, so the toolkit must run. */
    public static void toolkit() {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
    }

    public static Device device(String name, DeviceType type) {
        return new Device(DeviceMetadata.Builder.create().withName(name).withDeviceType(type).build(), "/dev/null");
    }

    public void feed(String... lines) {
        for (String line : lines) {
            listener.accept(line);
        }
    }

    @Override
    public void sendCommand(String command, boolean addNewLine) {
        sent.add(command);
    }

    @Override
    public void sendByteCommand(byte command) {
        bytes.add(command);
    }

    @Override
    public void setListener(Consumer<String> listener) {
        this.listener = listener;
    }

    @Override
    public void setOnDisconnected(Runnable onDisconnected) {
    }
}
