package com.braredor.amazon;

/**
 * Where the AWS clients take their credentials from.
 */
public enum AWSCredentialsType {
    /** The EC2 instance profile. */
    INSTANCE_PROFILE_CREDENTIALS,
    /** The access key and secret key of the service's own configuration section. */
    CONFIGURATION_CREDENTIALS
}
