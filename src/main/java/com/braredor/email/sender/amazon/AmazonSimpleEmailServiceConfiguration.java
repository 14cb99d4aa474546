package com.braredor.email.sender.amazon;

/** The Amazon SES client's settings (YAML section amazonSES). */
public class AmazonSimpleEmailServiceConfiguration {
}
