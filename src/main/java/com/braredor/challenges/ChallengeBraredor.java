/*
 * Plain holder of a challenge, with Lombok getters and setters; equality and hash code use the id
 * alone, so two unsaved challenges with null ids are equal.
 */
package com.braredor.challenges;

import com.braredor.localization.Text;
import com.braredor.user.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/** A joust that one user challenges others to (table challenge_jousts); equal by id. */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class ChallengeBraredor {
    private Long id;
    private User challenger;
    private Text description;
    private Date closeTime;
    /**
     * Starts empty rather than null, so loaders can add players to it directly.
     */
    private Set<ChallengeUserBraredor> challengeUserJousts = new HashSet<>();
    private Collection<ChallengeQuestion> challengeQuestions = new ArrayList<>();
}
