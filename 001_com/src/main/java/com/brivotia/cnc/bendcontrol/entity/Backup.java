/*
 * Immutable value describing one backup: its name, when it was taken, whether it was automatic,
 * and its file.
 */
package com.brivotia.cnc.bendcontrol.entity;

import java.io.File;
import java.time.LocalDateTime;

public record Backup(String name,
                     LocalDateTime date,
                     boolean isAutomatic,
                     File file) {
}
