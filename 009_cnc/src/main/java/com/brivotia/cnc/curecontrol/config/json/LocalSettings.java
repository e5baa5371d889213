/*
 * Mutable local preferences: the folder programs are loaded from and the virtual input mode.
 */
package com.brivotia.cnc.curecontrol.config.json;

import com.brivotia.cnc.ui.osk.VirtualInputManager;
import lombok.Data;

@Data
public class LocalSettings
{
    private String programLoadFolder;
    private VirtualInputManager.Mode virtualInputMode;

    public LocalSettings(String programLoadFolder, VirtualInputManager.Mode virtualInputMode)
    {
        this.programLoadFolder = programLoadFolder;
        this.virtualInputMode = virtualInputMode;
    }
}
