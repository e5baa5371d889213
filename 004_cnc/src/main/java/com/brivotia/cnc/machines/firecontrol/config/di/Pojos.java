/*
 * Dagger module that creates the program transform generators, a UI utility object and the
 * notification center. Each is marked @Singleton, so one instance is made per component that
 * installs the module. Most generators take no arguments. The patterning, mirror and rotation
 * generators get a ToolPathGenerator, and the run-from-line, run-from-loop and patterning
 * generators get the ProgramModel, both supplied by Dagger from other bindings. The module has no
 * fields, so each method depends only on its arguments.
 */
package com.brivotia.cnc.machines.firecontrol.config.di;

import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.ui.utils.FxUtils;
import com.brivotia.cnc.machines.firecontrol.core.toolpath.ToolPathGenerator;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.AutodeskFusionGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ConversionGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.DryRunGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.MirrorGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.PatterningGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RotationGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLineGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.RunFromLoopGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.ScalingGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.StraightCutGenerator;
import com.brivotia.cnc.machines.firecontrol.services.impl.transform.TranslationGenerator;

import dagger.Provides;

import de.saxsys.mvvmfx.utils.notifications.DefaultNotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javax.inject.Singleton;

/**
 * Stateless module; the factories in this package call its methods through a stored instance, so
 * any instance behaves the same.
 */
@dagger.Module
public class Pojos {
    /**
     * Program transform
     */
    @Provides
    @Singleton
    AutodeskFusionGenerator provideAutodeskFusionGenerator() {
        // Takes no dependencies; the @Singleton scope alone makes the component keep this first
        // instance.
        return new AutodeskFusionGenerator();
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    ConversionGenerator provideConversionGenerator() {
        return new ConversionGenerator();
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    DryRunGenerator provideDryRunGenerator() {
        return new DryRunGenerator();
    }

    /**
     * Utility class
     */
    @Provides
    @Singleton
    FxUtils provideFxUtils() {
        // A plain instance with no dependencies, scoped like the generators so all consumers in
        // the component share it.
        return new FxUtils();
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    PatterningGenerator providePatterningGenerator(ProgramModel programModel, ToolPathGenerator toolPathGenerator) {
        // The constructor takes the ToolPathGenerator first and the ProgramModel second, the
        // reverse of this method's parameters, so keep that order if either signature changes.
        return new PatterningGenerator(toolPathGenerator, programModel);
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    MirrorGenerator provideMirrorGenerator(ToolPathGenerator toolPathGenerator) {
        return new MirrorGenerator(toolPathGenerator);
    }

    /**
     * Notification manager
     */
    @Provides
    @Singleton
    NotificationCenter provideNotificationCenter() {
        // Bound to the NotificationCenter interface, so the program model factory and every other
        // consumer in the component receive this one DefaultNotificationCenter and publish and
        // subscribe through it.
        return new DefaultNotificationCenter();
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    RotationGenerator provideRotationGenerator(ToolPathGenerator toolPathGenerator) {
        return new RotationGenerator(toolPathGenerator);
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    RunFromLineGenerator provideRunFromLineGenerator(ProgramModel programModel) {
        // Depends only on the ProgramModel, so building it may trigger construction of the program
        // model and its own dependencies.
        return new RunFromLineGenerator(programModel);
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    RunFromLoopGenerator provideRunFromLoopGenerator(ProgramModel programModel, ResourceService resourceService) {
        // Also needs a ResourceService, so that binding must be available in every component that
        // installs this module.
        return new RunFromLoopGenerator(programModel, resourceService);
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    ScalingGenerator provideScalingGenerator() {
        return new ScalingGenerator();
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    StraightCutGenerator provideStraightCutGenerator() {
        return new StraightCutGenerator();
    }

    /**
     * Program transform
     */
    @Provides
    @Singleton
    TranslationGenerator provideTranslationGenerator() {
        return new TranslationGenerator();
    }
}
