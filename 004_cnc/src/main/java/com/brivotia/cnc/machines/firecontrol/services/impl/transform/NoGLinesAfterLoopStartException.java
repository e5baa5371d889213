package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

/**
 * Indicates that no G-code lines exist after the loop start of a program.
 */
public class NoGLinesAfterLoopStartException extends Exception {}
