/*
 * Shows a machine alarm error dialog when the view model publishes "alarm" and closes it on
 * "hide-popup". Subscriptions are made in initialize(), after the view model is injected. Both
 * handlers share currentPopup, so this view keeps at most one alarm dialog open. The dialog's
 * Clear button calls back into the view model to clear the alarm.
 */
package com.brivotia.cnc.machines.firecontrol.view.popup;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.machines.firecontrol.viewmodel.popup.AlarmViewModel;

import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;
import de.saxsys.mvvmfx.JavaView;

import java.util.ResourceBundle;

import javafx.scene.Parent;

import javax.inject.Inject;

public class AlarmView extends Parent implements JavaView<AlarmViewModel> {

    @InjectViewModel
    private AlarmViewModel viewModel;
    @InjectResourceBundle
    private ResourceBundle resources;

    private final ResourceService resourceService;
    private final PopupManager popupManager;

    /**
     * The last alarm dialog opened. It is kept after closing and is only checked with isShowing()
     * before a new one replaces it.
     */
    private Popup currentPopup;

    @Inject
    public AlarmView(
            ResourceService resourceService,
            PopupManager popupManager
    )
    {
        this.resourceService = resourceService;
        this.popupManager = popupManager;
    }

    @SuppressWarnings("Duplicates")
    public void initialize()
    {
        initNotifications();
    }

    private void initNotifications()
    {
        // The first payload element must be a non-null Integer, which is unboxed to the int alarm
        // code.
        viewModel.subscribe("alarm", (key, payload) -> showAlarmAlert((Integer) payload[0]));
        viewModel.subscribe("hide-popup", (key, payload) -> hideAlert());
    }

    private void showAlarmAlert(int alarmCode)
    {
        // While an alarm dialog is still showing, later alarms are dropped. If code 3 is on screen
        // and code 7 arrives, only code 3 stays visible until it is cleared or hidden. The code is
        // looked up as text, so 42 becomes "42".
        if(currentPopup == null || !currentPopup.isShowing()) {
            currentPopup = popupManager.showPopup(
                    new MarkdownDialogBuilder()
                            .withDialogType(DialogType.ERROR)
                            .withTitle(resources.getString("Popup.Title.MachineAlarm"))
                            .withContent(getClass().getResource("/markdown/machine_alarm.md"))
                            .withParameter("alarm_text", resourceService.getAlarmCode(Integer.toString(alarmCode)))
                            .withButton(resources.getString("Popup.Button.Clear"), viewModel::clearAlarm)
                            .withWidth(500.0)
                            .build()
            );
        }
    }

    private void hideAlert() {
        if(currentPopup != null && currentPopup.isShowing()) {
            currentPopup.close();
        }
    }
}
