/*
 * Dagger module that keeps the running FireControl application passed in at construction and
 * exposes its JavaFX HostServices as a singleton binding.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.machines.firecontrol.FireControl;

import dagger.Provides;

import javafx.application.HostServices;

import javax.inject.Singleton;

@dagger.Module
public class Application {
    private final FireControl application;

    public Application(FireControl application) {
        this.application = application;
    }

    @Provides
    @Singleton
    HostServices provideHostServices() {
        return this.application.getHostServices();
    }
}
