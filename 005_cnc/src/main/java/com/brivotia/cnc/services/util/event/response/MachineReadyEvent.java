/*
 * A response event without data; receivers act on its type alone.
 */
package com.brivotia.cnc.services.util.event.response;

import com.brivotia.cnc.core.base.device.machine.response.ResponseEvent;

public class MachineReadyEvent extends ResponseEvent {
}
