package com.brivotia.cnc.expcore.device.handler;

import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.expcore.device.Device;
import com.brivotia.cnc.expcore.device.connection.ConnectionFailedException;
import com.brivotia.cnc.expcore.device.connection.DeviceChannel;
import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.device.message.DeviceMessageProcessor;
import com.brivotia.cnc.expcore.grbl.handler.SerialMessage;

import java.time.LocalTime;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the device handlers: opens the device's channel, turns each received line into a
 * {@link DeviceMessage} through the processor's parsers and hands it to {@link #onMessageReceived},
 * and publishes every line sent and received as an IO event.
 */
public abstract class DeviceHandlerBase implements DeviceHandler {
    private static final Logger logger = LogManager.getLogger(DeviceHandlerBase.class);
    private static final String SOURCE_SENT = "TX";
    private static final String SOURCE_RECEIVED = "RX";

    private final Device device;
    private final DeviceMessageProcessor messageProcessor;
    private final Event<SerialMessage> onIOEvent = new Event<>();
    private DeviceChannel channel;

    protected DeviceHandlerBase(Device device, DeviceMessageProcessor messageProcessor) {
        this.device = device;
        this.messageProcessor = messageProcessor;
    }

    @Override
    public void connect() throws ConnectionFailedException {
        channel = device.deviceConnection().createChannel();
        channel.setListener(this::onLineReceived);
        channel.setOnDisconnected(this::onDisconnected);
        channel.connect();
    }

    @Override
    public void disconnect() {
        if (channel != null) {
            channel.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    @Override
    public Device getDevice() {
        return device;
    }

    /**
     * Every line sent to and received from the device.
     */
    public Event<SerialMessage> onIOEvent() {
        return onIOEvent;
    }

    /**
     * Sends the text as it is; the caller adds any line end.
     */
    protected void sendCommand(String command) {
        onIOEvent.publish(new SerialMessage(LocalTime.now(), SOURCE_SENT, command.strip()));
        channel.sendMessage(command);
    }

    protected void sendByte(byte data) {
        onIOEvent.publish(new SerialMessage(LocalTime.now(), SOURCE_SENT, String.format("0x%02X", data)));
        channel.sendByte(data);
    }

    private void onLineReceived(String line) {
        onIOEvent.publish(new SerialMessage(LocalTime.now(), SOURCE_RECEIVED, line));
        messageProcessor.process(line).ifPresentOrElse(this::onMessageReceived,
                () -> logger.debug("Unknown message from {}: {}", device.properties().getName(), line));
    }

    /**
     * Called on the channel's thread for each parsed message.
     */
    protected abstract void onMessageReceived(DeviceMessage deviceMessage);

    /**
     * Called once the channel has closed.
     */
    protected abstract void onDisconnected();
}
