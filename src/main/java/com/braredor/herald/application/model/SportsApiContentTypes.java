/*
 * Mutable pair of an id and a content-type string, set through setters or through chained
 * with-methods that return this same object.
 */
package com.braredor.herald.application.model;

public class SportsApiContentTypes {

    private long id;
    /**
     * Null until set, and nothing checks its text.
     */
    private String contentType;

    public SportsApiContentTypes withId(long id) {
        this.id = id;
        return this;
    }

    public SportsApiContentTypes withContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public long getId() {
        return id;
    }

    public String getContentType() {
        return contentType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
