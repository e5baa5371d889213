/*
 * Renders a Markdown string as JavaFX nodes stacked in this VBox. The constructor parses the
 * source with flexmark and maps each top-level block to at most one node. Paragraphs become
 * TextFlows of styled Text and Hyperlink pieces. Ordered and bullet lists become two-column
 * GridPanes, with a marker in column 0 and the item's paragraph in column 1. Other block kinds are
 * dropped. Links open through hostServices, which is looked up only when a link is clicked, so it
 * can be assigned after construction.
 */
package com.brivotia.cnc.ui.markdown;

import com.brivotia.cnc.core.ui.utils.ResourceUtils;
import com.vladsch.flexmark.ast.BulletList;
import com.vladsch.flexmark.ast.Emphasis;
import com.vladsch.flexmark.ast.Link;
import com.vladsch.flexmark.ast.OrderedList;
import com.vladsch.flexmark.ast.Paragraph;
import com.vladsch.flexmark.ast.SoftLineBreak;
import com.vladsch.flexmark.ast.StrongEmphasis;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.util.ast.Block;
import com.vladsch.flexmark.util.ast.Document;
import com.vladsch.flexmark.util.ast.Node;

import java.net.URL;

import javafx.application.HostServices;
import javafx.geometry.VPos;
import javafx.scene.control.Hyperlink;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

/**
 * Simple MarkDown document parser.  Used for rendering text with an arbitrary mixture of styles.
 * MarkDownFlow is a JavaFX VBox with children containing basic text, bold/italic styled text,
 * lists (ordered and unordered).
 */
public class MarkDownFlow extends VBox {

    /**
     * Read by each link's action handler at click time; while it is null, clicking a link does
     * nothing.
     */
    private HostServices hostServices;

    /**
     * Create the document from the markdown string.
     *
     * @param markdownSource - markdown source string
     */
    public MarkDownFlow(String markdownSource) {
        // Parsing runs inside the constructor, so the box is fully populated as soon as it exists;
        // hostServices is still null at this point, which is harmless because links read it only
        // when activated.
        parseMarkDown(markdownSource);
        getStyleClass().add("markdown-container");
    }

    /**
     * Create the document from a markdown text resource loaded from the base URL.
     *
     * @param resource - url location of document
     */
    public MarkDownFlow(URL resource) {
        this(ResourceUtils.readTextFromUrl(resource));
    }

    private void parseMarkDown(String markdownSource) {
        Parser parser = Parser.builder().build();
        final Document document = parser.parse(markdownSource);

        // Only direct children of the document are visited; list items and inline content are
        // reached through the process methods below.
        document.getChildren().forEach(item -> {
            if (item instanceof Block) {
                // processBlock returns null for block types it does not handle, such as headings
                // or code blocks, and those are skipped instead of being added.
                javafx.scene.Node node = processBlock((Block) item);
                if (node != null) {
                    getChildren().add(node);
                }
            }
        });
    }

    private javafx.scene.Node processBlock(Block node) {
        if (node instanceof Paragraph) {
            return processParagraph((Paragraph) node);
        } else if (node instanceof OrderedList) {
            return processOrderedList((OrderedList) node);
        } else if (node instanceof BulletList) {
            return processBulletList((BulletList) node);
        } else {
            return null;
        }
    }

    /**
     * Numbers come from each item's position counted from 1, not from the numbers written in the
     * source, so "3. a" followed by "4. b" renders as "1." and "2.".
     */
    private javafx.scene.Node processOrderedList(OrderedList list) {
        GridPane container = new GridPane();
        container.getStyleClass().add("block-grid");
        int itemNumber = 0;
        for (Node listItem : list.getChildren()) {
            itemNumber++;
            // An item whose first child is not a Paragraph adds no row but has already advanced
            // itemNumber, so the next item shows the following number and uses the following row.
            if (listItem.getFirstChild() instanceof Paragraph) {
                Text numberText = new Text(itemNumber + ". ");
                numberText.getStyleClass().add("markdown");
                // Row itemNumber - 1 makes the first item land in row 0.
                container.add(numberText, 0, itemNumber - 1);
                container.add(processParagraph((Paragraph) listItem.getFirstChild()), 1, itemNumber - 1);

                // One constraint is added per rendered row, so the marker stays aligned to the top
                // when the paragraph beside it wraps onto several lines.
                RowConstraints rowConstraints = new RowConstraints();
                rowConstraints.setValignment(VPos.TOP);
                container.getRowConstraints().add(rowConstraints);
            }
        }
        return container;
    }

    private javafx.scene.Node processBulletList(BulletList list) {
        GridPane container = new GridPane();
        container.getStyleClass().add("block-grid");
        int index = 0;
        for (Node listItem : list.getChildren()) {
            if (listItem.getFirstChild() instanceof Paragraph) {
                // Same grid layout as the ordered list, but with a fixed "-" marker; index
                // advances for every item, including skipped ones.
                Text tokenText = new Text("-");
                tokenText.getStyleClass().add("markdown");

                container.add(tokenText, 0, index);
                container.add(processParagraph((Paragraph) listItem.getFirstChild()), 1, index);

                RowConstraints rowConstraints = new RowConstraints();
                rowConstraints.setValignment(VPos.TOP);
                container.getRowConstraints().add(rowConstraints);
            }
            index += 1;
        }
        return container;
    }

    /**
     * Only the inline node types tested below produce output, and any other inline node is
     * ignored.
     */
    private javafx.scene.Node processParagraph(Paragraph paragraph) {
        TextFlow textFlow = new TextFlow();
        for (Node node : paragraph.getChildren()) {
            if (node instanceof com.vladsch.flexmark.ast.Text) {
                textFlow.getChildren().add(
                        processText((com.vladsch.flexmark.ast.Text) node)
                );
            } else if (node instanceof StrongEmphasis) {
                textFlow.getChildren().add(
                        processStrongEmphasis((StrongEmphasis) node)
                );
            } else if (node instanceof Link) {
                textFlow.getChildren().add(
                        processLink((Link) node)
                );
            } else if (node instanceof Emphasis) {
                textFlow.getChildren().add(
                        processItalicEmphasis((Emphasis) node)
                );
            } else if (node instanceof SoftLineBreak) {
                // A soft line break, which is a newline inside one paragraph, becomes a space so
                // that wrapped source lines join into continuous text.
                textFlow.getChildren().add(new Text(" "));
            }
        }
        return textFlow;
    }

    private javafx.scene.Node processText(com.vladsch.flexmark.ast.Text node) {
        Text text = new Text(node.getChars().toVisibleWhitespaceString());
        text.getStyleClass().add("markdown");
        return text;
    }

    private javafx.scene.Node processStrongEmphasis(StrongEmphasis node) {
        // getText is the span between the delimiters, so any markup nested inside the bold span is
        // not interpreted further.
        Text boldText = new Text(node.getText().toVisibleWhitespaceString());
        boldText.getStyleClass().add("markdown");
        boldText.getStyleClass().add("bold");
        return boldText;
    }

    private javafx.scene.Node processItalicEmphasis(Emphasis node) {
        Text text = new Text(node.getText().toVisibleWhitespaceString());
        text.getStyleClass().add("markdown");
        text.getStyleClass().add("italic");
        return text;
    }

    private javafx.scene.Node processLink(Link node) {
        Hyperlink hyperlink = new Hyperlink(node.getText().toVisibleWhitespaceString());
        // Not focus traversable, so Tab navigation skips links inside rendered text.
        hyperlink.setFocusTraversable(false);
        // The target URL is captured from the Markdown node when the link is built and is opened
        // with whatever hostServices holds at click time.
        hyperlink.setOnAction(e -> {
            if (hostServices != null) {
                hostServices.showDocument(node.getUrl().toString());
            }
        });
        return hyperlink;
    }

    public HostServices getHostServices() {
        return hostServices;
    }

    /**
     * Can be called at any time before a link is clicked; links that already exist pick up the new
     * value because they read the field on each click.
     */
    public void setHostServices(HostServices hostServices) {
        this.hostServices = hostServices;
    }

}
