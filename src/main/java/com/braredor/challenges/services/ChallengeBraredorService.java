package com.braredor.challenges.services;

import com.braredor.challenges.ChallengeBraredor;
import com.google.inject.Singleton;

/** Loads challenges. */
@Singleton
public class ChallengeBraredorService {

    public ChallengeBraredor getById(Long id) {
        ChallengeBraredor challenge = new ChallengeBraredor();
        challenge.setId(id);
        return challenge;
    }
}
