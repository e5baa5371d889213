/*
 * Empty abstract base that machine response events, such as CommandResponseEvent, extend.
 */
package com.brivotia.cnc.core.base.device.machine.response;

public abstract class ResponseEvent {
}
