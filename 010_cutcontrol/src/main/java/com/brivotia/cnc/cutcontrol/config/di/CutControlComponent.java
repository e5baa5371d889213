/*
 * Singleton dependency graph built from MvvmfxModule and ServicesModule. The builder must receive
 * the CutControl instance before build, and mvvmfx() exposes the class-to-provider map that
 * CutControl uses to create views.
 */
package com.brivotia.cnc.cutcontrol.config.di;

import com.brivotia.cnc.cutcontrol.CutControl;

import dagger.BindsInstance;
import dagger.Component;

import java.util.Map;

import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;

@Singleton
@Component(modules = {MvvmfxModule.class, ServicesModule.class})
public interface CutControlComponent {
    @Named("Mvvmfx") Map<Class<?>, Provider<Object>> mvvmfx();

    @Component.Builder
    interface Builder {

        @BindsInstance
        Builder applicationInstance(CutControl application);

        CutControlComponent build();
    }
}
