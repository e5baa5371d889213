/*
 * Singleton-scoped component assembled from MvvmfxModule and ServicesModule. Its builder must
 * receive the application and a resource bundle before build(). mvvmfx() returns the Mvvmfx-named
 * map from classes to providers, which the application uses to resolve views.
 */
package com.brivotia.cnc.bendcontrol.config.di;

import com.brivotia.cnc.bendcontrol.BendControl;

import dagger.BindsInstance;
import dagger.Component;

import java.util.Map;
import java.util.ResourceBundle;

import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
@Component(
        modules = {
                MvvmfxModule.class,
                ServicesModule.class
        }
)
public interface BendControlComponent {
    @Named("Mvvmfx")
    Map<Class<?>, Provider<Object>> mvvmfx();

    @Component.Builder
    interface Builder {
        @BindsInstance
        Builder applicationInstance(BendControl bendControl);

        @BindsInstance
        Builder resourceBundle(ResourceBundle resourceBundle);

        BendControlComponent build();
    }
}
