package com.braredor.herald.health;

import com.yammer.metrics.core.HealthCheck;

public class BasicHealthCheck extends HealthCheck {

	public BasicHealthCheck() {
        super("basic");
    }
	 /**
     * @throws 	Any exception not caught while performing the health check.
     * @return  {@link Result} of health check.
     */
	@Override
	protected Result check() throws Exception {
		// Always reports healthy; no condition is checked.
		return Result.healthy();
	}

}
