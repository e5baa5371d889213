/*
 * Turns a markdown document at a URL into a full HTML page. Flexmark parses it with table and
 * strikethrough extensions and renders an HTML fragment. j2html then wraps that fragment in a page
 * whose head links the stylesheet. A failed read is logged and yields an empty string.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.services.api.MarkDownService;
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
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Objects;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DefaultMarkDownService implements MarkDownService {

    private static final Logger logger = LogManager.getLogger(DefaultMarkDownService.class);

    @Inject
    public DefaultMarkDownService() {

    }

    @Override
    public String toHtmlContent(String filePath, String styleSheet) {


        try {

            String htmlMarkdown = readMarkDown(filePath);

            return TagCreator.html(
                    TagCreator.head(TagCreator.link().withRel("stylesheet").withHref(resolveStyleSheet(styleSheet))),
                    TagCreator.body(TagCreator.join(htmlMarkdown))
            ).render();

        } catch (IOException exception) {

            logger.error(exception);
            return "";
        }


    }

    /**
     * Returns the external form of the stylesheet if it is a bundled resource, else the value as given.
     */
    private String resolveStyleSheet(String styleSheet) {
        // A null stylesheet throws NullPointerException here, which the IOException catch in
        // toHtmlContent does not handle.
        URL resource = getClass().getResource(Objects.requireNonNull(styleSheet));
        return resource != null ? resource.toExternalForm() : styleSheet;
    }

    private String readMarkDown(String urlAddress) throws IOException {

        // filePath must be a full URL string, such as a file: or jar: URL. A plain path throws
        // MalformedURLException, an IOException, which ends in the empty result.
        URL url = new URL(urlAddress);

        try (BufferedReader fileReader = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {

            MutableDataSet options = new MutableDataSet();
            // The parser and the renderer both receive the same options, so the extensions take
            // effect in both stages.
            options.set(Parser.EXTENSIONS, Arrays.asList(TablesExtension.create(), StrikethroughExtension.create()));

            Node document = Parser.builder(options).build().parseReader(fileReader);

            return HtmlRenderer.builder(options).build().render(document);
        }

    }

}
