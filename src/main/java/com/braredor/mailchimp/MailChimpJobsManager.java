package com.braredor.mailchimp;

import com.google.inject.Singleton;

/** The MailChimp list jobs; the subscription job holds one and calls nothing. */
@Singleton
public class MailChimpJobsManager {
}
