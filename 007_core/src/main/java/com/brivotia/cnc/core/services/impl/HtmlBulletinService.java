/*
 * Decides whether to show the current server bulletin and renders it as a styled HTML page. The
 * remote server settings name the bulletin, and the user settings hold the name last marked as
 * read. canShowBulletin stays true until markAsRead copies the remote name across.
 * getBulletinContent builds the bulletin's URL around that name, reads it as Markdown and wraps
 * the rendered HTML with the bundled stylesheet.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.base.application.RuntimeSettings;
import com.brivotia.cnc.core.services.api.BulletinService;
import com.vladsch.flexmark.ext.gfm.strikethrough.StrikethroughExtension;
import com.vladsch.flexmark.ext.tables.TablesExtension;
import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.util.ast.Node;
import com.vladsch.flexmark.util.data.MutableDataSet;

import j2html.TagCreator;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class HtmlBulletinService implements BulletinService
{
    private static final Logger                 logger = LogManager.getLogger( HtmlBulletinService.class );
    private final        RuntimeSettings        runtimeSettings;
    private final        DefaultSettingsService settingsService;

    @Inject
    public HtmlBulletinService( RuntimeSettings runtimeSettings, DefaultSettingsService settingsService )
    {
        this.runtimeSettings = runtimeSettings;
        this.settingsService = settingsService;
    }

    @Override
    public boolean canShowBulletin()
    {
        // Any difference counts, not only a newer name, so switching the server back to an older
        // bulletin shows it again.
        return !settingsService.getUserSettings().bulletinProperty().get().equals( settingsService.getRemoteServerSettings().getBulletin() );
    }

    @Override
    public String getBulletinContent()
    {
        // Stays empty when the URL can't be built, the read fails or the Markdown renders to
        // nothing, so callers get an empty string instead of an exception.
        String bulletinContent = "";
        URL bulletinUrl = getBulletinUrl();
        if( bulletinUrl != null )
        {
            String htmlMarkdown = "";
            // The bulletin is decoded as UTF-8, whatever the platform default is.
            try( BufferedReader fileReader = new BufferedReader( new InputStreamReader( bulletinUrl.openStream(), StandardCharsets.UTF_8 ) ) )
            {
                MutableDataSet options = new MutableDataSet();
                // Enables table and strikethrough syntax; the same options feed the renderer so it
                // can output those nodes.
                options.set( Parser.EXTENSIONS, Arrays.asList( TablesExtension.create(), StrikethroughExtension.create() ) );
                Parser parser = Parser.builder( options ).build();
                Node document = parser.parseReader( fileReader );
                HtmlRenderer renderer = HtmlRenderer.builder( options ).build();
                htmlMarkdown = renderer.render( document );
            }
            catch( IOException exception )
            {
                logger.error( exception );
            }
            if( !htmlMarkdown.isEmpty() )
            {
                // join inserts the rendered HTML as is, unescaped; the stylesheet is linked by the
                // external form of its classpath URL.
                bulletinContent = TagCreator.html( TagCreator.head( TagCreator.link().withRel( "stylesheet" ).withHref( getClass().getResource( "/css/bulletin.css" ).toExternalForm() ) ), TagCreator.body( TagCreator.join( htmlMarkdown ) ) ).render();
            }
        }
        return bulletinContent;
    }

    @Override
    public void markAsRead()
    {
        settingsService.getUserSettings().bulletinProperty().set( settingsService.getRemoteServerSettings().getBulletin() );
    }

    private URL getBulletinUrl()
    {
        URL url = null;
        try
        {
            // Plain concatenation, so any separators must already sit in the parent URL or the
            // extension: parent P, name N and extension E give the address PNE.
            String bulletinAddress = runtimeSettings.getBulletinParentUrl() + settingsService.getRemoteServerSettings().getBulletin() + runtimeSettings.getBulletinExtension();
            url = new URL( bulletinAddress );
        }
        catch( MalformedURLException exception )
        {
            logger.error( exception );
        }
        return url;
    }
}
