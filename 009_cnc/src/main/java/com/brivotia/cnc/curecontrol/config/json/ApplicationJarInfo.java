/*
 * Immutable holder for one application URL, with a Lombok-generated constructor and getter.
 */
package com.brivotia.cnc.curecontrol.config.json;

import lombok.Data;

@Data
public class ApplicationJarInfo
{
    private final String appUrl;
}
