/*
 * Mutable bean of locally kept state, with Lombok-generated getters, setters, equality and
 * toString, built through the implicit no-argument constructor.
 */
package com.brivotia.cnc.machines.firecontrol.config.json;

import com.brivotia.cnc.core.base.units.Unit;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.ui.osk.VirtualInputManager;
import com.brivotia.cnc.machines.firecontrol.visualizer.FitType;
import lombok.Data;

@Data
public class LocalSettings {

    private String lastReadBulletin;
    /**
     * Starts at ORIGIN rather than null, as do the fit type and input mode below; every other
     * field starts as null, false or zero until a setter runs.
     */
    private UnitPosition storedPosition = UnitPosition.ORIGIN;
    private Unit currentUnit;
    private String programFolder;
    private String saveFolder;
    private boolean visualizerVisible;
    private boolean machineBoundsVisible;
    private int pierceCount;
    private long torchOnTime;
    private FitType prefFitType = FitType.FIT_PROGRAM;
    private VirtualInputManager.Mode virtualInputMode = VirtualInputManager.Mode.ON_TOUCH;
    private boolean priorityIconPopupMuted;
}
