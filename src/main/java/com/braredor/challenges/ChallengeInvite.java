package com.braredor.challenges;

import lombok.Getter;
import lombok.Setter;

/** An invitation by e-mail to play a challenge (table challenge_invites). */
@Getter
@Setter
public class ChallengeInvite {
    private Long id;
    private ChallengeBraredor challengeBraredor;
    private String emailAddress;
    private String token;
}
