/*
 * Progress event payload pairing the current update step with a numeric progress value.
 */
package com.brivotia.cnc.bendcontrol.service.impl;

public record UpdateProgressEventData(UpdateStep updateStep, double progress) {}
