package com.brivotia.cnc.services.impl;

import com.brivotia.cnc.services.api.ResourceService;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads the service messages, error codes and alarm codes as resource bundles once, when the
 * object is constructed. It hands the same bundle instances to every caller.
 */
public class DefaultResourceService implements ResourceService {

    private static final Logger logger              = LogManager.getLogger(DefaultResourceService.class);
    
    private final ResourceBundle serviceBundle      = getResourceBundle("i18n/Services");
    private final ResourceBundle errorCodes         = getResourceBundle("i18n/ErrorCodes");
    private final ResourceBundle alarmCodes         = getResourceBundle("i18n/AlarmCodes");

    @Override
    public ResourceBundle getServiceBundle() {
        return serviceBundle;
    }

    @Override
    public ResourceBundle getAlarmCodes() {
        return alarmCodes;
    }

    @Override
    public ResourceBundle getErrorCodes() {
        return errorCodes;
    }

    private ResourceBundle getResourceBundle(final String resourceBundleName) {
        ResourceBundle bundle;
        try {
            // Looks the bundle up for the JVM default locale. If none can be resolved, the failure
            // is logged and the lookup is retried with Locale.US.
            bundle = ResourceBundle.getBundle(resourceBundleName);
        } catch (MissingResourceException e) {
            logger.warn(e.getMessage());
            bundle = ResourceBundle.getBundle(resourceBundleName, Locale.US);
        }
        return bundle;
    }
}
