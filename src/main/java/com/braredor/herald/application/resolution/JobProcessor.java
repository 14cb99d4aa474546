/*
 * Base for queue-draining processors: execute calls getJob and then processJob with the same time
 * until no job is left, and returns the number of jobs handled.
 */
package com.braredor.herald.application.resolution;

import com.google.common.base.Optional;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class JobProcessor<T> {
  private final Logger log = LoggerFactory.getLogger(getClass());

  public int execute(DateTime now) {
      log.debug("Executing processor {}", getClass().getName());
      int jobCount = 0;
      while(true) {
        // retrieve operation
        Optional<T> job = getJob(now);
        // finish processing when job is empty
        if(!job.isPresent()) {
          return jobCount;
        }
        // process the job
        processJob(job.get(), now);
        jobCount += 1;
      }
  }

  protected abstract Optional<T> getJob(DateTime now);

  protected abstract void processJob(T job,
                                     DateTime now);
}
