/*
 * Names the jog kinds; toString gives the lower-case constant name.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine;

public enum PressMachineJogType {

    SAFETY,
    RETRACT,
    CLAMP,
    BEND,
    BUMP,

    ;


    public String toString() {
        return super.toString().toLowerCase();
    }

}
