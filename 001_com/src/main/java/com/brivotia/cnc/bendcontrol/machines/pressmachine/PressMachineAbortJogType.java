/*
 * Lists the abort kinds for a jog; toString yields the upper-case constant name.
 */
package com.brivotia.cnc.bendcontrol.machines.pressmachine;

public enum PressMachineAbortJogType {

    // @formatter:off
    FORBIDDEN,
    CANCEL,
    STOP;
    // @formatter:on


    public String toString() {
        return super.toString().toUpperCase();
    }

}
