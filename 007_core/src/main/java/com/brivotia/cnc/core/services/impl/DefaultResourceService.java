/*
 * Loads three resource bundles once at construction and serves keys from them. Alarm and error
 * lookups throw MissingResourceException for unknown keys, while service strings fall back to an
 * empty string.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.services.api.ResourceService;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DefaultResourceService implements ResourceService {

    private static final Logger logger = LogManager.getLogger(DefaultResourceService.class);

    private final ResourceBundle serviceBundle;
    private final ResourceBundle errorCodes;
    private final ResourceBundle alarmCodes;

    @Inject
    public DefaultResourceService() {

        serviceBundle = getResourceBundle("i18n/Services");
        errorCodes = getResourceBundle("i18n/ErrorCodes");
        alarmCodes = getResourceBundle("i18n/AlarmCodes");
    }

    @Override
    public String getAlarmCode(String key) {

        return alarmCodes.getString(key);
    }

    @Override
    public String getErrorCode(String key) {

        return errorCodes.getString(key);
    }

    @Override
    public String getServiceBundleString(String key) {

        // containsKey also checks parent bundles, so keys inherited from the base bundle are
        // found.
        return serviceBundle.containsKey(key) ? serviceBundle.getString(key) : "";
    }

    private ResourceBundle getResourceBundle(String resourceBundleName) {

        ResourceBundle bundle;

        try {

            // On failure it logs and retries once with Locale.US. A failure there is not caught
            // and aborts construction.
            bundle = ResourceBundle.getBundle(resourceBundleName);

        } catch (MissingResourceException exception) {

            logger.warn(exception.getMessage());
            bundle = ResourceBundle.getBundle(resourceBundleName, Locale.US);
        }

        return bundle;
    }
}
