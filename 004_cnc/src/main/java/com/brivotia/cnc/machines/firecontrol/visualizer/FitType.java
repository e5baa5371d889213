/*
 * The two fitting targets: the program or the machine.
 */
package com.brivotia.cnc.machines.firecontrol.visualizer;

public enum FitType {
    FIT_PROGRAM,
    FIT_MACHINE
}
