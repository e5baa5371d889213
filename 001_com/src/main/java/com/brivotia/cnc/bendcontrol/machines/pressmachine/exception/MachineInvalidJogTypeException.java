package com.brivotia.cnc.bendcontrol.machines.pressmachine.exception;

/**
 * Thrown if jogCommand isn't of PressMachineOpertaionType JOG
 */
public class MachineInvalidJogTypeException extends PressMachineException {
}
