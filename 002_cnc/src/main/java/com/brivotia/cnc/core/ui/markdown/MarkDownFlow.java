package com.brivotia.cnc.core.ui.markdown;

import com.brivotia.cnc.core.ui.utils.ResourceUtils;
import com.vladsch.flexmark.ast.BulletList;
import com.vladsch.flexmark.ast.Link;
import com.vladsch.flexmark.ast.OrderedList;
import com.vladsch.flexmark.ast.Paragraph;
import com.vladsch.flexmark.ast.StrongEmphasis;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.util.ast.Block;
import com.vladsch.flexmark.util.ast.Document;
import com.vladsch.flexmark.util.ast.Node;

import java.net.URL;
import java.util.Iterator;

import javafx.application.HostServices;
import javafx.scene.control.Hyperlink;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import net.miginfocom.layout.AC;
import net.miginfocom.layout.LC;

import org.tbee.javafx.scene.layout.MigPane;

/**
 * A simple use for rendering smaller marked down messages into JavaFX.
 * Supports bold, ordered lists, bullet lists, and links.
 */
@Deprecated
public class MarkDownFlow extends MigPane {

    /**
     * While unset, links still render but clicking them does nothing.
     */
    private HostServices hostServices;

    /**
     * Create a new docs flow panel with the specified markdown source.
     *
     * @param markdownSource The markdown source to render.
     */
    public MarkDownFlow(final String markdownSource) {
        parseMarkDown(markdownSource);
        // Wrap puts each rendered root block on its own row, with no outer insets.
        setLayoutConstraints(new LC().wrap().insets("0"));
    }

    /**
     * Create a new docs flow panel with the specified markdown source.
     *
     * @param resource The markdown source to render.
     */
    public MarkDownFlow(final URL resource) {
        this(ResourceUtils.readTextFromUrl(resource));
    }

    /**
     * Create a flow panel with the specified markdown source.
     *
     * @param markdownSource The markdown source to parse into a panel.
     */
    private void parseMarkDown(final String markdownSource) {
        final Parser parser = Parser.builder().build();

        Document document = parser.parse(markdownSource);
        document.getChildren().forEach(child -> {
                    // Only block-level children of the document are considered.
                    if (child instanceof Block) {
                        javafx.scene.Node parsedNode = processBlock((Block) child);

                        // Unsupported blocks, such as headings or code blocks, come back as null
                        // and are dropped.
                        if (parsedNode != null) {
                            add(parsedNode);
                        }
                    }
                }
        );
    }

    /**
     * Process a single markdown root block.
     */
    private javafx.scene.Node processBlock(final Block node) {
        if (node instanceof Paragraph) {
            return processParagraph((Paragraph) node);
        } else if (node instanceof OrderedList) {
            return processOrderedList((OrderedList) node);
        } else if (node instanceof BulletList) {
            return processBulletList((BulletList) node);
        }

        return null;
    }

    /**
     * Process an Ordered list node into a JavaFX node.
     */
    private javafx.scene.Node processOrderedList(final OrderedList node) {
        final MigPane listContainer = new MigPane();
        // Each item fills one row of two cells, the marker then the paragraph. Top alignment keeps
        // the marker level with the paragraph's first line.
        listContainer.setLayoutConstraints(new LC().wrapAfter(2));
        listContainer.setRowConstraints(new AC().align("top"));

        int itemIndex = 0;

        for (Iterator<Node> iterator = node.getChildren().iterator(); iterator.hasNext(); ) {
            final Node listItem = iterator.next();
            // The count increases for every child, even skipped ones, and always starts at 1. A
            // list written as "3., 4." shows 1 and 2.
            itemIndex++;

            // Only each item's first paragraph is rendered; nested lists and later paragraphs are
            // ignored.
            if (listItem.getFirstChild() instanceof Paragraph) {
                listContainer.add(new Text(itemIndex + ". "));
                listContainer.add(processParagraph((Paragraph) listItem.getFirstChild()));
            }
        }

        return listContainer;
    }

    /**
     * Process a Bullet list node into a JavaFX node.
     */
    private javafx.scene.Node processBulletList(final BulletList node) {
        final MigPane listContainer = new MigPane();
        listContainer.setLayoutConstraints(new LC().wrapAfter(2));
        listContainer.setRowConstraints(new AC().align("top"));

        for (Iterator<Node> iterator = node.getChildren().iterator(); iterator.hasNext(); ) {
            final Node listItem = iterator.next();

            if (listItem.getFirstChild() instanceof Paragraph) {
                listContainer.add(new Text("-"));
                listContainer.add(processParagraph((Paragraph) listItem.getFirstChild()));
            }
        }

        return listContainer;
    }

    /**
     * Process a Paragraph node into a text flow.
     */
    private javafx.scene.Node processParagraph(final Paragraph node) {
        final TextFlow textFlow = new TextFlow();

        for (Iterator<Node> iterator = node.getChildren().iterator(); iterator.hasNext(); ) {
            final Node child = iterator.next();

            // Only plain text, strong emphasis and links are kept; any other inline node, such as
            // italic text or a line break, is dropped.
            if (child instanceof com.vladsch.flexmark.ast.Text) {
                textFlow.getChildren().add(processText((com.vladsch.flexmark.ast.Text) child));
            } else if (child instanceof StrongEmphasis) {
                textFlow.getChildren().add(processStrongEmphasis((StrongEmphasis) child));
            } else if (child instanceof Link) {
                textFlow.getChildren().add(processLink((Link) child));
            }
        }

        return textFlow;
    }

    /**
     * Process a common Text node into a JavaFX text.
     */
    private javafx.scene.Node processText(final com.vladsch.flexmark.ast.Text node) {
        return new Text(node.getChars().toVisibleWhitespaceString());
    }

    /**
     * Process a Strong Emphasis node into a bold JavaFX text.
     */
    private javafx.scene.Node processStrongEmphasis(final StrongEmphasis node) {
        // The whole emphasised span becomes a single bold Text node, whose style comes from the
        // "bold" style class.
        final Text text = new Text(node.getText().toVisibleWhitespaceString());
        text.getStyleClass().add("bold");
        return text;
    }

    /**
     * Process a Link node into a hyperlink that opens the URL via the host services.
     */
    private javafx.scene.Node processLink(final Link node) {
        final Hyperlink link = new Hyperlink(node.getText().toVisibleWhitespaceString());
        // Links are skipped by focus traversal, matching the other controls.
        link.setFocusTraversable(false);
        link.setOnAction(event -> {
            // Host services are looked up at click time, so they can be set after the flow is
            // built.
            if (hostServices != null) {
                hostServices.showDocument(node.getUrl().toString());
            }
        });
        return link;
    }

    public HostServices getHostServices() {
        return hostServices;
    }

    public void setHostServices(final HostServices hostServices) {
        this.hostServices = hostServices;
    }
}
