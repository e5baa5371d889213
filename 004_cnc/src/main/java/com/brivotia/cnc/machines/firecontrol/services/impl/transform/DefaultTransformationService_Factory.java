package com.brivotia.cnc.machines.firecontrol.services.impl.transform;

import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.annotation.processing.Generated;
import javax.inject.Provider;

/**
 * Factory for {@link DefaultTransformationService}.
 */
@DaggerGenerated
@Generated(
  value = "dagger.internal.codegen.ComponentProcessor",
  comments = "https://dagger.dev"
)
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DefaultTransformationService_Factory implements Factory<DefaultTransformationService> {
  private final Provider<ProgramModel> programModelProvider;

  private final Provider<RotationGenerator> rotationGeneratorProvider;

  private final Provider<ScalingGenerator> scalingGeneratorProvider;

  private final Provider<TranslationGenerator> translationGeneratorProvider;

  public DefaultTransformationService_Factory(Provider<ProgramModel> programModelProvider,
      Provider<RotationGenerator> rotationGeneratorProvider,
      Provider<ScalingGenerator> scalingGeneratorProvider,
      Provider<TranslationGenerator> translationGeneratorProvider) {
    this.programModelProvider = programModelProvider;
    this.rotationGeneratorProvider = rotationGeneratorProvider;
    this.scalingGeneratorProvider = scalingGeneratorProvider;
    this.translationGeneratorProvider = translationGeneratorProvider;
  }

  @Override
  public DefaultTransformationService get() {
    return newInstance(programModelProvider.get(), rotationGeneratorProvider.get(), scalingGeneratorProvider.get(), translationGeneratorProvider.get());
  }

  public static DefaultTransformationService_Factory create(
      Provider<ProgramModel> programModelProvider,
      Provider<RotationGenerator> rotationGeneratorProvider,
      Provider<ScalingGenerator> scalingGeneratorProvider,
      Provider<TranslationGenerator> translationGeneratorProvider) {
    return new DefaultTransformationService_Factory(programModelProvider, rotationGeneratorProvider, scalingGeneratorProvider, translationGeneratorProvider);
  }

  public static DefaultTransformationService newInstance(ProgramModel programModel,
      RotationGenerator rotationGenerator, ScalingGenerator scalingGenerator,
      TranslationGenerator translationGenerator) {
    return new DefaultTransformationService(programModel, rotationGenerator, scalingGenerator, translationGenerator);
  }
}
