/*
 * Holds one user id string for requests keyed by user.
 */
package com.velverio.iqdii.service.contestService.request;

public class RequestUserId {

    private String uid;

    public RequestUserId(String uid) {
        this.uid = uid;
    }
}
