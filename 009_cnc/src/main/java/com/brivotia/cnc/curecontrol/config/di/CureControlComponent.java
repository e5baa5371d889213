/*
 * Singleton Dagger component built from MvvmfxModule and ServicesModule. Its builder requires the
 * CureControl instance and a ResourceBundle, both bound as instances.
 */
package com.brivotia.cnc.curecontrol.config.di;

import com.brivotia.cnc.curecontrol.CureControl;

import dagger.BindsInstance;
import dagger.Component;

import java.util.Map;
import java.util.ResourceBundle;

import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
@Component(modules = {MvvmfxModule.class, ServicesModule.class})
public interface CureControlComponent {

    // The qualifier selects the map binding named "Mvvmfx", which CureControl.resolveMvvmfxElement
    // reads by class.
    @Named(value = "Mvvmfx")
    Map<Class<?>, Provider<Object>> mvvmfx();

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder applicationInstance(CureControl appInstance);

        @BindsInstance
        Builder resourceBundle(ResourceBundle bundle);

        CureControlComponent build();
    }
}
