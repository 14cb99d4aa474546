package com.braredor.mailchimp;

/** The MailChimp settings (YAML section mailChimp); nothing reads any. */
public class MailChimpConfiguration {
}
