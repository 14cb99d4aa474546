package com.braredor.herald.application.model;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Value;

/**
 * What a user-matching payout is computed from: per contest-braredor-answer key the summed
 * to-win amounts and the winning answers, per contest-braredor key the winners' pools and whether
 * winners and losers exist, and the users' picks.
 */
@Value
@Builder(setterPrefix = "with")
public class UserPayoutCalculationsParms {
    Map<Long, AnswerOptionWiseTotalItwa> ansOptionWiseTotalItwa;
    Map<Long, UserMatchingBraredorAnswerOption> userWiseSelectedOptions;
    Map<Long, WinningAnswerOption> winningAnswerOption;
    List<Long> winnerPointPoolId;
    Map<Long, List<Long>> winnerPointPoolIdsMap;
    Map<Long, ContestBraredorWiseWinLosserExist> winnerLosserExistMap;
    List<UserMatchingBraredorAnswerOption> userMatchingBraredorAnswerOption;
}
