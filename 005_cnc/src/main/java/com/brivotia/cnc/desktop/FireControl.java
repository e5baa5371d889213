/*
 * Launches the Fire Control desktop application on mvvmFX with Guice. main installs Log4j file and
 * console logging, initGuiceModules registers FireControlGuiceModule, and startMvvmfx loads
 * FireControlMainView with its MainViewModel from merged resource bundles, styles the scene and
 * opens a maximized window.
 */
package com.brivotia.cnc.desktop;

import com.brivotia.cnc.desktop.guice.FireControlGuiceModule;
import com.brivotia.cnc.desktop.view.FireControlMainView;
import com.brivotia.cnc.desktop.viewmodel.MainViewModel;

import de.saxsys.mvvmfx.FluentViewLoader;
import de.saxsys.mvvmfx.ViewTuple;
import de.saxsys.mvvmfx.guice.MvvmfxGuiceApplication;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Stage;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.builder.api.AppenderComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilder;
import org.apache.logging.log4j.core.config.builder.api.ConfigurationBuilderFactory;
import org.apache.logging.log4j.core.config.builder.api.LayoutComponentBuilder;
import org.apache.logging.log4j.core.config.builder.api.RootLoggerComponentBuilder;
import org.apache.logging.log4j.core.config.builder.impl.BuiltConfiguration;

/**
 * The Fire Control application class.
 */
public final class FireControl extends MvvmfxGuiceApplication {

  /**
   * The application entry point.
   *
   * @param args the command line arguments.
   */
  public static void main(String[] args) {

    FireControl.configureLogFile();
    launch(args);
  }

  @Override
  public void initGuiceModules(List<com.google.inject.Module> guiceModules) {

    guiceModules.add(new FireControlGuiceModule());
  }

  @Override
  public void startMvvmfx(Stage stage) {

    // Besides being passed to the loader, this bundle provides Application.Title; getString throws
    // MissingResourceException if that key is absent.
    ResourceBundle resources = ResourceBundle.getBundle("i18n/firecontrol/Strings", Locale.US);
    ViewTuple<FireControlMainView, MainViewModel> masterViewTuple =
        FluentViewLoader.fxmlView(FireControlMainView.class)
            .resourceBundle(ResourceBundle.getBundle("i18n/Controls", Locale.US))
            .resourceBundle(ResourceBundle.getBundle("i18n/Strings", Locale.US))
            .resourceBundle(ResourceBundle.getBundle("i18n/firecontrol/Controls", Locale.US))
            .resourceBundle(resources)
            .load();

    Scene scene = new Scene(masterViewTuple.getView());
    // firecontrol-colors.css is added after base-theme.css, so it overrides base rules of equal
    // specificity; a missing resource makes getResource return null and this line throw.
    scene
        .getStylesheets()
        .addAll(
            this.getClass().getResource("/css/base-theme.css").toExternalForm(),
            this.getClass().getResource("/css/firecontrol-colors.css").toExternalForm());

    stage.setTitle(resources.getString("Application.Title"));
    stage.getIcons().add(new Image("/images/icon.png"));
    // The window opens maximized, and 1024 by 768 is the smallest size it can be shrunk to once
    // restored.
    stage.setMaximized(true);
    stage.setMinHeight(768);
    stage.setMinWidth(1024);
    stage.setScene(scene);
    stage.show();
  }

  private static void configureLogFile() {

    ConfigurationBuilder<BuiltConfiguration> builder =
        ConfigurationBuilderFactory.newConfigurationBuilder();

    LayoutComponentBuilder layoutBuilder = builder.newLayout("PatternLayout");
    // SSS appends milliseconds to the timestamp, %c{1} keeps only the last part of the logger
    // name, and %L adds the source line number.
    layoutBuilder.addAttribute("pattern", "%d{yyyy-MM-dd HH:mm:ss:SSS} %-5p %c{1}:%L - %m%n");

    AppenderComponentBuilder appenderFile = builder.newAppender("file", "File");
    // ${sys:user.home} is a Log4j lookup that resolves from the user.home system property, so each
    // user gets their own log file.
    appenderFile.addAttribute("fileName", "${sys:user.home}/.FireControl/firecontrol.log");
    appenderFile.add(layoutBuilder);

    AppenderComponentBuilder appenderConsole = builder.newAppender("console", "Console");
    appenderConsole.add(layoutBuilder);

    RootLoggerComponentBuilder rootLogger = builder.newRootLogger(Level.INFO);
    // These references find the appenders by the strings "file" and "console", so the strings must
    // match the names passed to newAppender.
    rootLogger.add(builder.newAppenderRef("file"));
    rootLogger.add(builder.newAppenderRef("console"));
    builder.add(appenderConsole);
    builder.add(rootLogger);
    builder.add(appenderFile);

    // Configurator.initialize installs the built configuration for the logging context, and log
    // calls made afterwards use it.
    Configurator.initialize(builder.build());
  }
}
