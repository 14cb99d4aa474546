/*
 * Mutable description of an API provider with an id, a name, a website URL and free text. The with
 * methods set a field on this same object and return it for chaining, so new
 * ApiProvider().withId(3).withProviderName(n) yields one instance with both set. The setters do
 * the same without returning anything. Unset strings stay null and the id stays 0.
 */
package com.braredor.herald.application.model;

public class ApiProvider
{
    private long id;
    private String providerName;
    private String websiteUrl;
    private String description;

    public ApiProvider()
    {
    }

    public ApiProvider withId(final long id)
    {
        this.id = id;
        return this;
    }

    public ApiProvider withProviderName(final String providerName)
    {
        this.providerName = providerName;
        return this;
    }

    public ApiProvider withWebsiteUrl(final String websiteUrl)
    {
        this.websiteUrl = websiteUrl;
        return this;
    }

    public ApiProvider withDescription(final String description)
    {
        this.description = description;
        return this;
    }

    public long getId()
    {
        return id;
    }

    public String getProviderName()
    {
        return providerName;
    }

    public String getWebsiteUrl()
    {
        return websiteUrl;
    }

    public String getDescription()
    {
        return description;
    }

    public void setId(final long id)
    {
        this.id = id;
    }

    public void setProviderName(final String providerName)
    {
        this.providerName = providerName;
    }

    public void setWebsiteUrl(final String websiteUrl)
    {
        this.websiteUrl = websiteUrl;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }
}
