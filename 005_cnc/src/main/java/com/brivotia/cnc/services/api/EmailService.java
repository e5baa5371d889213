package com.brivotia.cnc.services.api;

import com.brivotia.cnc.core.services.util.exception.ServiceException;

/**
 * Defines a service responsible for sending email messages by connecting to an open SMTP server.
 */
public interface EmailService {

    /**
     * Sends an email using the connected {@link Mailer} instance.
     *
     * @param htmlContent A string representing the message body in the format of HTML text.
     * @throws ServiceException If no cipher or if failed to send email.
     */
    void sendEmail(String htmlContent) throws ServiceException;
}
