/*
 * Mutable bean of user settings, with Lombok-generated accessors, equality and toString; every
 * field starts as null, false or zero.
 */
package com.brivotia.cnc.machines.firecontrol.config.json;

import com.brivotia.cnc.core.base.units.Unit;
import lombok.Data;

@Data
public class UserSettings {

    private boolean visualizerVisible;
    private double positionX;
    private double positionY;
    private int pierceCounter;
    private int torchOnTime;
    private Unit selectedUnit;
    private String bulletin;
    private String programFolder;
    private String saveFolder;
}
