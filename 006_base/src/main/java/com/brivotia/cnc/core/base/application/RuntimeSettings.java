package com.brivotia.cnc.core.base.application;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Base class for deployment-specific locations. Subclasses supply the remote server and the
 * storage folder name.
 */
public abstract class RuntimeSettings {

  /* Constants */
  private static final String BULLETIN_EXTENSION = ".md";
  private static final String EMAIL_TO = "crashes@vendor.example";
  private static final String GENERATED_PROGRAM_NAME = "GENERATED.txt";
  private static final String SERVER_SETTINGS_FILENAME = "server-settings.json";
  /**
   * This is read once, when the class loads. Later changes to the property are not seen.
   */
  private static final String TEMPORAL_DIR = System.getProperty("java.io.tmpdir");
  private static final String USER_SETTINGS_FILENAME = "user-settings.json";

  /* Fields */
  private final String storagePath = System.getProperty("user.home") + File.separator + getStorageFolder();

  /**
   * Returns the derived server url where resources can be retrieved.
   *
   * @return server url as string
   */
  public abstract String getRemoteServer();

  /**
   * Returns the application storage folder in wich temporal and persistent files can be dropped.
   *
   * @return folder as string.
   */
  public abstract String getStorageFolder();

  /**
   * Returns the path in wich the user preferences file is located.
   *
   * @return full path
   */
  public final Path getUserSettingsFullPath() {
    return Paths.get(storagePath, USER_SETTINGS_FILENAME);
  }

  /**
   * Returns the path in wich the stored copy of the server settings is located.
   *
   * @return full path
   */
  public final Path getServerSettingsFullPath() {
    return Paths.get(storagePath, SERVER_SETTINGS_FILENAME);
  }

  /**
   * Returns the file extension of bulletins.
   *
   * @return extension
   */
  public final String getBulletinExtension() {
    return BULLETIN_EXTENSION;
  }

  /**
   * Returns the url for retrieving the bulletins.
   *
   * @return remote server url and bulletins directory
   */
  public final String getBulletinParentUrl() {
    // Paths are appended without adding a separator, so getRemoteServer() must end with "/".
    return getRemoteServer() + "bulletins/";
  }

  /**
   * Returns the default email to send crash reports.
   *
   * @return email as string
   */
  public final String getEmailTo() {
    return EMAIL_TO;
  }

  /**
   * Returns the name in wich program generated programs should be stored.
   *
   * @return name
   */
  public final String getGeneratedProgramName() {
    return GENERATED_PROGRAM_NAME;
  }

  /**
   * Returns the retrieval url for server settings.
   *
   * @return remote server url
   */
  public final String getRemoteServerSettingsUrl() {
    // The remote file name differs from SERVER_SETTINGS_FILENAME, which is used for the stored
    // copy.
    return getRemoteServer() + "server-settings-new.json";
  }

  /**
   * Returns the name for server settings storage.
   *
   * @return name of server settings file
   */
  public final String getServerSettingsFilename() {
    return SERVER_SETTINGS_FILENAME;
  }

  /**
   * Returns system property for temp directory.
   *
   * @return full path
   */
  public final String getTemporalDir() {
    return TEMPORAL_DIR;
  }
}
