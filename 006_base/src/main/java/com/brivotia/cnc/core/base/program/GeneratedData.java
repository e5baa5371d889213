/*
 * Marker interface with no members, implemented by RotationData, RunFromData, ScalingData and
 * TranslationData.
 */
package com.brivotia.cnc.core.base.program;

public interface GeneratedData {
}
