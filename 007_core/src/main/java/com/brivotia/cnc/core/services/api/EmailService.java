/*
 * Declares email sending that may throw ServiceException, and a maximum message length query.
 */
package com.brivotia.cnc.core.services.api;

import com.brivotia.cnc.core.services.util.exception.ServiceException;

public interface EmailService {
    
    void sendEmail(String address, String appVersion, String body) throws ServiceException;

    int getMaxMessageLength();

}
