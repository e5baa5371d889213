/*
 * Declares converting a markdown file path and a stylesheet into HTML content.
 */
package com.brivotia.cnc.core.services.api;

public interface MarkDownService {

    String toHtmlContent(String filePath, String styleSheet);

}
