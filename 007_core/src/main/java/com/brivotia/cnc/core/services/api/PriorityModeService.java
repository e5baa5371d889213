/*
 * Declares creating a high-priority shortcut for a given jar file.
 */
package com.brivotia.cnc.core.services.api;

import java.io.File;

public interface PriorityModeService {

    void createHighPriorityShortcut(File jarFile);
}
