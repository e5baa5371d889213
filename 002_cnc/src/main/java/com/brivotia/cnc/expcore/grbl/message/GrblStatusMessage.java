package com.brivotia.cnc.expcore.grbl.message;

import com.brivotia.cnc.expcore.device.message.DeviceMessage;
import com.brivotia.cnc.expcore.geometry.Position;
import com.brivotia.cnc.expcore.grbl.GrblOverrides;
import com.brivotia.cnc.expcore.grbl.GrblPositionType;

import java.util.List;

import lombok.Builder;

/**
 * One parsed status report; a field the report left out is null.
 */
@Builder
public record GrblStatusMessage(
        String state,
        GrblPositionType positionType,
        Position position,
        Position wco,
        List<String> activePins,
        GrblOverrides overrides,
        List<String> activeAccessories,
        Integer feedRate,
        Integer spindleSpeed,
        Integer probeInputMuxSelection
) implements DeviceMessage {
}
