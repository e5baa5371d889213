/*
 * Hands a report to the desktop's default mail client by opening a mailto link that carries the
 * recipient, a localized subject and the body. On Windows the link goes to cmd's start command and
 * on macOS to open; any other system gets a ServiceException. Links over 2000 characters are
 * refused before anything is launched, and getMaxMessageLength tells callers how long the body may
 * be.
 */
package com.brivotia.cnc.core.services.impl;

import com.google.common.net.UrlEscapers;
import com.brivotia.cnc.core.services.api.EmailService;
import com.brivotia.cnc.core.services.api.ResourceService;
import com.brivotia.cnc.core.services.util.exception.ServiceException;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MailtoEmailService implements EmailService
{
    private static final Logger          logger                         = LogManager.getLogger( MailtoEmailService.class );
    private static final int             MAILTO_LENGTH_LIMIT            = 2000;
    /**
     * Leaves 200 of the 2000 characters for the scheme, the address, the subject and the query
     * text: 2000 - 200 = 1800.
     */
    private static final int             MESSAGE_CONTENT_LENGTH_LIMIT   = MAILTO_LENGTH_LIMIT - 200;
    private final        ResourceService resourceService;

    @Inject
    public MailtoEmailService( ResourceService resourceService )
    {
        this.resourceService = resourceService;
    }

    @Override
    public void sendEmail( String to, String appVersion, String htmlContent ) throws ServiceException
    {
        String subject = String.format( resourceService.getServiceBundleString( "Email.Report.Subject" ), appVersion );
        // Path-segment escaping turns spaces into %20, not +.
        subject = UrlEscapers.urlPathSegmentEscaper().escape( subject );
        try
        {
            if( SystemUtils.IS_OS_WINDOWS )
            {
                // The whole link is double-quoted as a single argument to start; quotes and line
                // breaks in the address and body are percent-encoded so they can't close that
                // quoting or split the command.
                String mailtoLink = String.format( "mailto:\"%s?subject=%s&body=%s\"", encodeQuotedArgumentCharacters( to ), subject, encodeQuotedArgumentCharacters( htmlContent ) );
                // The count covers the encoded text, so each quote, CR or LF in the body adds two
                // characters to its raw length.
                if( mailtoLink.length() > MAILTO_LENGTH_LIMIT )
                {
                    throw new ServiceException( String.format( resourceService.getServiceBundleString( "Email.Error.MailtoLengthExceedingLimit" ), mailtoLink.length(), MAILTO_LENGTH_LIMIT ) );
                }
                Runtime.getRuntime().exec( new String[]{"cmd.exe", "/c", "start", mailtoLink} );
            }
            else if( SystemUtils.IS_OS_MAC )
            {
                // Here the link is its own unquoted argument to open, so the address and body are
                // passed without that encoding.
                String mailToLink = String.format( "mailto:%s?subject=%s&body=%s", to, subject, htmlContent );
                if( mailToLink.length() > MAILTO_LENGTH_LIMIT )
                {
                    throw new ServiceException( String.format( resourceService.getServiceBundleString( "Email.Error.MailtoLengthExceedingLimit" ), mailToLink.length(), MAILTO_LENGTH_LIMIT ) );
                }
                Runtime.getRuntime().exec( new String[]{"open", mailToLink} );
            }
            else
            {
                throw new ServiceException( resourceService.getServiceBundleString( "Email.Error.UnsupportedOperatingSystem" ) );
            }
        }
        catch( IOException exception )
        {
            logger.error( exception.getMessage() );
            // A failed launch is logged and rethrown as ServiceException.
            throw new ServiceException( exception );
        }
    }

    @Override
    public int getMaxMessageLength()
    {
        return MESSAGE_CONTENT_LENGTH_LIMIT;
    }

    private static String encodeQuotedArgumentCharacters( String value )
    {
        if( value == null )
        {
            return null;
        }
        return value.replace( "\"", "%22" ).replace( "\r", "%0D" ).replace( "\n", "%0A" );
    }
}
