/*
 * Controls the manual torch through three linked flags: allowed follows the machine being
 * connected and not executing, armed is an interlock, and enabled is the torch state sent to the
 * machine handler. Listeners chain them so that losing permission disarms, disarming switches the
 * torch off, and switching off disarms. THC errors can force the torch off and raise an alert.
 * initialize must run once before the properties are used, because it creates every binding and
 * subscription.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.core.base.device.module.ThcErrorCode;
import com.brivotia.cnc.machines.firecontrol.Background;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.MachineModel;
import com.brivotia.cnc.machines.firecontrol.model.ThcModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

/**
 * The view model for manual torch buttons.
 */
public class ManualTorchViewModel implements ViewModel {

    /**
     * Bound in initBindings, so calling set on it from outside afterwards throws.
     */
    private final BooleanProperty manualTorchAllowed = new SimpleBooleanProperty();
    private final BooleanProperty manualTorchArmed = new SimpleBooleanProperty();
    private final BooleanProperty manualTorchEnabled = new SimpleBooleanProperty();

    private final MachineModel machineModel;
    private final ThcModel thcModel;
    private final ExecutionModel executionModel;
    private final NotificationCenter notificationCenter;

    /**
     * Creates new manual torch view model. Parameters are injected.
     *
     * @param machineModel       injected machine model
     * @param thcModel           injected THC model
     * @param executionModel     injected execution model
     * @param notificationCenter injected notification center
     */
    @Inject
    public ManualTorchViewModel(
            MachineModel machineModel,
            ThcModel thcModel,
            ExecutionModel executionModel,
            NotificationCenter notificationCenter
    ) {
        this.machineModel = machineModel;
        this.thcModel = thcModel;
        this.executionModel = executionModel;
        this.notificationCenter = notificationCenter;
    }

    /**
     * Initializes the view model.
     */
    public void initialize() {
        initBindings();
        initEvents();
    }

    private void initBindings() {
        manualTorchAllowed.bind(
                machineModel.connectedProperty().and(
                        executionModel.executingProperty().not()
                )
        );

        // EasyBind.subscribe also calls the handler once with the current value, so initialize
        // sends an off command if the machine is already connected. It is registered first, so on
        // each change the command goes out before the armed flag is cleared.
        EasyBind.subscribe(manualTorchEnabled,this::setManualTorchStatus);

        // Enabled and armed clear each other here and below, and listeners fire only on a real
        // change, so the pair settles after one round instead of looping.
        EasyBind.subscribe(manualTorchEnabled, isEnabled -> {
            if (!isEnabled) {
                manualTorchArmed.set(false);
            }
        });

        EasyBind.subscribe(manualTorchArmed, isArmed -> {
            if (!isArmed) {
                manualTorchEnabled.set(false);
            }
        });

        // Example: execution starts, allowed drops to false, armed is cleared, that clears
        // enabled, and an off command is sent if the machine is still connected.
        EasyBind.subscribe(manualTorchAllowed, isAllowed -> {
            if (!isAllowed) {
                manualTorchArmed.set(false);
            }
        });
    }

    private void initEvents() {
        // Delivered on the FX thread, so the property changes in onThcError happen on the same
        // thread as the UI bindings.
        thcModel.onThcError().subscribeFXThread(this::onThcError);
    }

    /**
     * Toggles the manual torch state (on/off).
     */
    public void toggleManualTorch() {
        // Checks neither armed nor allowed; the flipped value goes straight to the subscriptions
        // in initBindings.
        manualTorchEnabled.set(!manualTorchEnabled.get());
    }

    private void setManualTorchStatus(boolean enabled) {
        // While disconnected no command is sent, but the flag still changes.
        if (machineModel.getConnected()) {
            Background.runInBackground(() -> machineModel.getHandler().switchManualTorch(enabled));
        }
    }

    private void onThcError(ThcErrorCode code) {
        // Only ERROR_4 while the torch is on is handled; clearing enabled also sends the off
        // command and disarms through the subscriptions.
        if (manualTorchEnabled.get() && code == ThcErrorCode.ERROR_4) {
            manualTorchEnabled.set(false);
            Background.runInBackground(() -> machineModel.getHandler().cancelWait());
            notificationCenter.publish("show-manual-torch-failed-alert");
        }
    }

    /**
     * Manual torch allowed property.
     * @return manual torch allowed property
     */
    public BooleanProperty manualTorchAllowedProperty() {
        return manualTorchAllowed;
    }

    /**
     * Manual torch armed property.
     * @return manual torch armed property
     */
    public BooleanProperty manualTorchArmedProperty() {
        return manualTorchArmed;
    }

    /**
     * Manual torch enabled property.
     * @return manual torch enabled property
     */
    public BooleanProperty manualTorchEnabledProperty() {
        return manualTorchEnabled;
    }
}
