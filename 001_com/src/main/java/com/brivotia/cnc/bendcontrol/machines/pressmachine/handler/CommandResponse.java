/*
 * Holds the DeviceMessage list gathered for one command and lets callers pick messages out by
 * runtime type, so subclasses of the requested type match as well.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine.handler;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public record CommandResponse(
        List<DeviceMessage> messages
) {
    @SuppressWarnings("unchecked")
    public <T> Optional<T> findMessage(Class<T> messageType) {
        // Returns the first match in list order, or empty when none match; the unchecked cast
        // holds because the filter lets only instances of messageType through.
        return (Optional<T>) messages.stream()
                .filter(messageType::isInstance)
                .findFirst();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findMessages(Class<T> messageType) {
        // Keeps every match in list order and gives an empty list, not null, when nothing matches.
        return messages.stream()
                .filter(messageType::isInstance)
                .map(m -> (T) m)
                .collect(Collectors.toList());
    }
}
