/*
 * Decides whether to show a popup that offers a high-priority shortcut, and handles the user's
 * answer. The view can ask for a shortcut at a chosen destination through the priority service, or
 * it can mute the popup by setting a flag in the local settings model.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.core.services.api.PriorityModeService;
import com.brivotia.cnc.machines.firecontrol.FireControl;
import com.brivotia.cnc.machines.firecontrol.model.LocalSettingsModel;

import de.saxsys.mvvmfx.ViewModel;

import java.io.File;

import javax.inject.Inject;

import org.apache.commons.lang3.SystemUtils;

public class PriorityModeViewModel implements ViewModel {

    private final PriorityModeService priorityModeService;
    private final LocalSettingsModel localSettingsModel;

    @Inject
    public PriorityModeViewModel(PriorityModeService priorityModeService, LocalSettingsModel localSettingsModel) {
        this.priorityModeService = priorityModeService;
        this.localSettingsModel = localSettingsModel;
    }

    public void createPriorityShortcut(File destination) {
        priorityModeService.createHighPriorityShortcut(destination);
    }

    /**
     * True only on Windows, when the mute flag is unset, and when FireControl.isHighPriority()
     * reports false; once mutePriorityPopup sets the flag, this returns false.
     */
    public boolean shouldShowPopupOnStartup() {
        return SystemUtils.IS_OS_WINDOWS && !localSettingsModel.isPriorityShortcutPopupMuted()
                && !FireControl.isHighPriority();
    }

    public void mutePriorityPopup() {
        localSettingsModel.setPriorityShortcutPopupMuted(true);
    }
}
