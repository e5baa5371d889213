package com.brivotia.cnc.expcore.grbl;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.DeviceProperties;
import com.brivotia.cnc.expcore.device.connection.DeviceChannel;
import com.brivotia.cnc.expcore.device.connection.DeviceConnection;
import com.brivotia.cnc.expcore.geometry.Direction;
import com.brivotia.cnc.expcore.grbl.handler.GrblDeviceHandler;

import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/**
 * A GrblDeviceHandler on a channel that answers like GRBL reads the settings and the status, and
 * runs a step jog until the machine is back at Idle at the new position.
 */
class GrblDeviceHandlerTest {

    /** A GRBL machine in the test: settings, modal state and a position that jogs move. */
    static class FakeGrbl implements DeviceChannel {
        private static final Pattern JOG = Pattern.compile("\\$J=G91 G21 ([XYZ])(-?[\\d.]+) F[\\d.]+");
        final List<String> received = new CopyOnWriteArrayList<>();
        private final double[] position = new double[3];
        private Consumer<String> listener;
        private Runnable onDisconnected;
        private volatile String state = "Idle";
        private volatile boolean connected;

        @Override
        public void connect() {
            connected = true;
            listener.accept("Grbl 1.1h ['$' for help]");
        }

        @Override
        public synchronized void sendMessage(String message) {
            String line = message.strip();
            received.add(line);
            Matcher jog = JOG.matcher(line);
            if (line.equals("$$")) {
                List.of("$13=0", "$20=1", "$110=500.000", "$130=200.000").forEach(listener);
            } else if (line.equals("$G")) {
                listener.accept("[GC:G0 G54 G17 G21 G90 G94 M5 M9 T0 F0 S0]");
            } else if (jog.matches()) {
                position["XYZ".indexOf(jog.group(1))] += Double.parseDouble(jog.group(2));
                state = "Jog";
            }
            listener.accept("ok");
        }

        @Override
        public synchronized void sendByte(byte data) {
            if (data == '?') {
                listener.accept(String.format(Locale.ROOT, "<%s|MPos:%.3f,%.3f,%.3f|FS:0,0|WCO:0.000,0.000,0.000>",
                        state, position[0], position[1], position[2]));
                state = "Idle";     // the jog takes one report interval
            }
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

    @Test
    void readsSettingsAndStatusAndRunsStepJog() throws Exception {
        try {
            Platform.startup(() -> { });    // IO events are also published on the FX thread
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
        FakeGrbl grbl = new FakeGrbl();
        Device device = new Device(DeviceProperties.builder().name("MR1").build(), new DeviceConnection("fake", () -> grbl));
        GrblDeviceHandler handler = new GrblDeviceHandler(device);
        handler.connect(50);
        try {
            await().atMost(Duration.ofSeconds(5)).until(() -> handler.getStatus() != null);
            assertEquals(500.0, handler.getSettings().get(110));
            assertTrue(handler.getSettings().getBoolean(20));
            assertEquals("G54", handler.getGcodeState().getCoordinateSystem().toString());
            assertEquals(GrblState.IDLE, handler.getStatus().grblState());
            assertEquals(Unit.MILLIMETER, handler.getStatus().machine().getUnit());

            AtomicBoolean succeeded = new AtomicBoolean();
            handler.stepJogOperation(new GrblJogCommand(Direction.RIGHT, 10f, 500f, Unit.MILLIMETER))
                    .setOnSuccess(() -> succeeded.set(true))
                    .start();

            await().atMost(Duration.ofSeconds(5)).until(() -> succeeded.get()
                    && handler.getStatus().grblState() == GrblState.IDLE
                    && handler.getStatus().work().getX() == 10.0);
            assertTrue(grbl.received.contains("$J=G91 G21 X10.0000 F500.00"));
        } finally {
            handler.disconnect();
        }
    }
}
