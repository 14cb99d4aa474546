package com.braredor.herald.dao.converters.challenges;

import com.google.common.base.Function;
import com.braredor.database.schema.tables.records.ChallengeBraredorResolutionQueueRecord;
import com.braredor.herald.application.model.challenges.ChallengeBraredorResolutionQueueJob;

import javax.annotation.Nullable;

public class RecordToChallengeBraredorResolutionQueueJob implements Function<ChallengeBraredorResolutionQueueRecord,ChallengeBraredorResolutionQueueJob>{

	@Override
	public @Nullable ChallengeBraredorResolutionQueueJob apply(@Nullable ChallengeBraredorResolutionQueueRecord input) {
		
		// A null record maps to a null job; only the id and the challenge braredor id are carried
		// over.
		if (null == input) return null;
		
		return new ChallengeBraredorResolutionQueueJob() 
			.withId(input.getId())
			.withChallengeBraredorId(input.getChallengeBraredorId());
	}

}
