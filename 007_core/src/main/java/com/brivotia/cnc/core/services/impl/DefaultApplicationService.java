/*
 * Holds an in-memory flag for closing requests and checks internet access by connecting to the
 * remote server settings URL from RuntimeSettings. Any IOException during that attempt counts as
 * no internet.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.base.application.RuntimeSettings;
import com.brivotia.cnc.core.services.api.ApplicationService;

import java.io.IOException;
import java.net.URL;

import javax.inject.Inject;

public final class DefaultApplicationService implements ApplicationService {

    private final RuntimeSettings runtimeSettings;
    
    /**
     * Starts false, so closing is only requested once a caller sets it.
     */
    private boolean applicationClosingRequested = false;

    @Inject
    public DefaultApplicationService(RuntimeSettings runtimeSettings) {
        
        this.runtimeSettings = runtimeSettings;
    }

    @Override
    public boolean isApplicationClosingRequested() {
        
        return applicationClosingRequested;
    }

    @Override
    public boolean isThereInternet() {
        
        boolean isThereInternet = true;
        
        try {
            
            // MalformedURLException is an IOException, so a badly formed URL also yields false.
            // Only a successful connect returns true.
            new URL(runtimeSettings.getRemoteServerSettingsUrl()).openConnection().connect();
        } catch (IOException exception) {
            
            isThereInternet = false;
        }
        
        return isThereInternet;
    }

    @Override
    public void setApplicationClosingRequested(boolean applicationClosingRequested) {
        
        this.applicationClosingRequested = applicationClosingRequested;
    }
}
