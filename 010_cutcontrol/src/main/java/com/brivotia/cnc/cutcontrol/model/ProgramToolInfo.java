/*
 * Immutable record of a program's tool data, stored under the "toolInfo" key.
 */
package com.brivotia.cnc.cutcontrol.model;

public record ProgramToolInfo(String name, int toolNumber, double diameter, double cutRadius, double zMin){}
