/*
 * Declares a bulletin visibility check, content retrieval and a mark-as-read operation.
 */
package com.brivotia.cnc.core.services.api;

public interface BulletinService {

    boolean canShowBulletin();

    String getBulletinContent();

    void markAsRead();

}
