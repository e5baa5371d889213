package com.brivotia.cnc.expcore.grbl.handler;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

import java.util.List;
import java.util.Optional;

/**
 * The data lines GRBL sent for one command before its "ok", in the order received.
 */
public record CommandResponse(List<DeviceMessage> messages) {

    @SuppressWarnings("unchecked")
    public <T> Optional<T> findMessage(Class<T> messageType) {
        return (Optional<T>) messages.stream()
                .filter(messageType::isInstance)
                .findFirst();
    }
}
