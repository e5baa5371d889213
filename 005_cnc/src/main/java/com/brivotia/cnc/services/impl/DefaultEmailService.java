/*
 * Builds an AES decryption cipher from the Base64 key in the runtime settings, then uses it to
 * decrypt the sender, recipient, SMTP host, username and password that set up one reusable email
 * builder and one mailer. sendEmail only adds the HTML body and sends through that mailer. The
 * cipher field also acts as a readiness flag: it is set to null when setup fails, and sendEmail
 * then refuses.
 */
package com.brivotia.cnc.services.impl;

import com.brivotia.cnc.core.pojos.RuntimeSettings;
import com.brivotia.cnc.services.api.EmailService;
import com.brivotia.cnc.services.api.ResourceService;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.ResourceBundle;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;
import javax.inject.Inject;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.simplejavamail.MailException;
import org.simplejavamail.email.EmailBuilder;
import org.simplejavamail.api.email.EmailPopulatingBuilder;
import org.simplejavamail.api.mailer.Mailer;
import org.simplejavamail.mailer.MailerBuilder;
import org.simplejavamail.api.mailer.config.TransportStrategy;

/**
 * The default implementation of the {@link EmailService} interface.
 */
public class DefaultEmailService implements EmailService {

    private static final Logger logger = LogManager.getLogger(DefaultEmailService.class);

    /**
     * Null after a failed setup. sendEmail checks it before anything else, because the builder or
     * the mailer may not have been set.
     */
    private Cipher cipher;
    private EmailPopulatingBuilder builder;
    private Mailer mailer;
    private final Base64.Decoder decoder = Base64.getDecoder();
    private final ResourceBundle resources;

    @Inject
    public DefaultEmailService(ResourceService resourceService, RuntimeSettings runtimeSettings) {
        resources = resourceService.getServiceBundle();
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
            // The key arrives Base64-encoded. A malformed key makes decode throw
            // IllegalArgumentException, which the catch below turns into a null cipher.
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decoder.decode(runtimeSettings.getKey()), "AES"));
            // Every account value goes through decryptString, so this must come after cipher.init.
            // A value that is not valid Base64 also throws IllegalArgumentException here and
            // disables the service.
            builder = EmailBuilder.startingBlank()
                    .from(resources.getString("Email.Report.EmailFromName"), decryptString(runtimeSettings.getEmailFrom()))
                    .to(decryptString(runtimeSettings.getEmailTo()))
                    .withSubject(String.format(resources.getString("Email.Report.Subject"), System.getProperty("user.name")));
            mailer = MailerBuilder.withSMTPServerHost(decryptString(runtimeSettings.getEmailFromHost()))
                    .withSMTPServerPort(25)
                    .withSMTPServerUsername(decryptString(runtimeSettings.getEmailFromUsername()))
                    .withSMTPServerPassword(decryptString(runtimeSettings.getEmailFromPassword()))
                    .withTransportStrategy(TransportStrategy.SMTP_TLS).buildMailer();
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | IllegalArgumentException e) {
            // No usable key or account: no cipher, so sendEmail refuses.
            cipher = null;
            logger.error(e.getMessage());
        }
    }

    @Override
    public void sendEmail(String htmlContent) throws ServiceException {
        if (cipher == null) {
            throw new ServiceException(resources.getString("Email.Cipher.Error"));
        }
        try {
            // Each call sets the new HTML body on the shared builder, then builds an email with
            // the stored sender, recipient and subject.
            mailer.sendMail(builder.withHTMLText(htmlContent).buildEmail());
        } catch (MailException e) {
            // Mail failures are logged by their root cause and rethrown wrapped, so the caller
            // gets a ServiceException in both failure cases.
            logger.error(ExceptionUtils.getRootCauseMessage(e));
            throw new ServiceException(e);
        }
    }

    /**
     * Decodes and decrypts one value. On a padding or block-size failure it logs the error and
     * returns an empty string instead of throwing.
     */
    private String decryptString(String encryptedString) {
        var decryptedString = "";
        try {
            decryptedString = new String(cipher.doFinal(decoder.decode(encryptedString)));
        } catch (BadPaddingException | IllegalBlockSizeException e) {
            logger.error(e.getMessage());
        }
        return decryptedString;
    }
}
