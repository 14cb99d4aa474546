package com.braredor.game.contest;

import com.braredor.game.contest.entity.Contest;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/** Contests as entities. */
@Singleton
public class ContestService {

    @Inject
    private ContestRepository contestRepository;

    public Contest getContestById(Long id) {
        return contestRepository.findById(id);
    }
}
