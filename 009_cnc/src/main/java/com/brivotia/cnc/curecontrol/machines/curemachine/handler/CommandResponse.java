package com.brivotia.cnc.curecontrol.machines.curemachine.handler;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * A wrapper around a list of DeviceMessages that provides lookup of messages by type.
 *
 * @param messages The list of DeviceMessages that were the response to an issued DeviceCommand.
 */
public record CommandResponse(List<DeviceMessage> messages) {
    /**
     * Finds a message of the provided type <code>messageType</code> within the wrapped list of DeviceMessages.
     * If more than 1 message of type <code>messageType</code> is found, {@code findMessage} will return the 1st occurrence of a matching device message from
     * the wrapped list. See {@code findMessages} if you need to process multiple messages of the same type.
     *
     * @param messageType The message class to search for (e.g. MachineStatusMessage or ErrorMessage).
     * @param <T>         The message type returned.
     *
     * @return The message as an <code>Optional</code> of type <code>T</code>.
     */
    public <T> Optional<T> findMessage(final Class<T> messageType) {
        // The cast is unchecked, but only instances of messageType pass the filter. The Optional
        // therefore holds a T, or is empty when nothing matches or the list is empty.
        return (Optional<T>) messages.stream()
                .filter(messageType::isInstance)
                .findFirst();
    }

    /**
     * Finds all the <code>DeviceMessage</code>s of the same type (defined by the Message class) in the wrapped list of <code>DeviceMessage</code>s.
     *
     * @param messageType The message class to search for (e.g. MachineStatusMessage or ErrorMessage).
     * @param <T>         The message type returned.
     *
     * @return The matching <code>DeviceMessage</code>s within the wrapped list casted to <code>T</code> type (a subclass of
     * <code>DeviceMessage</code>) and returned as type <code>List<T></code>.
     */
    public <T> List<T> findMessages(final Class<T> messageType) {
        // Matches keep the order of the wrapped list. When nothing matches, an empty list is
        // returned rather than null.
        return messages.stream()
                .filter(messageType::isInstance)
                .map(m -> (T) m)
                .collect(Collectors.toList());
    }
}
