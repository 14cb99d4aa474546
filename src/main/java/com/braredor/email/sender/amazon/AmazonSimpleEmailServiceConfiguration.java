package com.braredor.email.sender.amazon;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * The Amazon SES client's settings (YAML section amazonSES): the region, an endpoint when it is
 * not the region's own, and the keys used with awsCredentialsType CONFIGURATION_CREDENTIALS.
 */
@Getter
public class AmazonSimpleEmailServiceConfiguration {
    @JsonProperty
    private String region = "us-east-1";
    @JsonProperty
    private String endpoint;
    @JsonProperty
    private String accessKey;
    @JsonProperty
    private String secretKey;
}
