package com.braredor.herald.job.config;

import java.util.HashSet;

/**
 * Container for configured jobs.
 * 
 * @see HeraldJobConfiguration
 */
public class HeraldJobsConfiguration extends HashSet<HeraldJobConfiguration> {

}
