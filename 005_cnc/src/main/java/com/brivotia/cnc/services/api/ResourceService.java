package com.brivotia.cnc.services.api;

import java.util.ResourceBundle;

/**
 * Defines a service for accessing resource bundles.
 */
public interface ResourceService {

    /**
     * @return {@link ResourceBundle} that contains all error messages.
     */
    ResourceBundle getErrorCodes();

    /**
     * @return {@link ResourceBundle} that contains all alarm messages.
     */
    ResourceBundle getAlarmCodes();

    /**
     * @return {@link ResourceBundle} that is used for localization in Service layer.
     */
    ResourceBundle getServiceBundle();
}
