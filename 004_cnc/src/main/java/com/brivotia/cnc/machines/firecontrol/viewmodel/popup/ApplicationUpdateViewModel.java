package com.brivotia.cnc.machines.firecontrol.viewmodel.popup;

import com.brivotia.cnc.machines.firecontrol.config.json.ApplicationInstallerInfo;
import com.brivotia.cnc.machines.firecontrol.model.ApplicationUpdateModel;

import de.saxsys.mvvmfx.ViewModel;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;

import javax.inject.Inject;

import org.apache.commons.lang3.SystemUtils;

public class ApplicationUpdateViewModel implements ViewModel {

    private final ApplicationUpdateModel applicationUpdateModel;
    /**
     * Both properties are bound to the model in initialize(). Until then they hold false and null,
     * and after binding they cannot be set directly.
     */
    private final BooleanProperty updateAvailable = new SimpleBooleanProperty();
    private final ObjectProperty<ApplicationInstallerInfo> applicationInstaller = new SimpleObjectProperty<>();


    @Inject
    ApplicationUpdateViewModel(ApplicationUpdateModel applicationUpdateModel) {
        this.applicationUpdateModel = applicationUpdateModel;
    }

    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        updateAvailable.bind(applicationUpdateModel.updateAvailableProperty());
        applicationInstaller.bind(applicationUpdateModel.applicationInstallerProperty());
    }

    /**
     * Returns the Windows URL on Windows and the macOS URL on macOS. On any other OS, such as
     * Linux, or with no installer listed for the latest version, it returns "" (there is no installer; the popup's
     * parameter must not be null). Windows is checked first.
     */
    public String getInstallerUrl() {

        if (SystemUtils.IS_OS_WINDOWS && applicationInstaller.get() != null) {
            return applicationInstaller.get().getWindowsInstallerUrl();
        } else if (SystemUtils.IS_OS_MAC && applicationInstaller.get() != null) {
            return applicationInstaller.get().getMacInstallerUrl();
        }

        return "";
    }

    /**
     * Mirrors the model only after initialize() has bound the property. Before that it returns
     * false.
     */
    public boolean isUpdateAvailable() {
        return updateAvailable.get();
    }

}
