package com.braredor.image;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/** Full URLs of the fixed images that the e-mails show (YAML section staticImages). */
@Getter
public class StaticImagesConfiguration {
    @JsonProperty
    private String braredorLogo;
    @JsonProperty
    private String bonusBagIcon;
    @JsonProperty
    private String defaultAnswerOptionIcon;
    @JsonProperty
    private String defaultProfileIcon;
    @JsonProperty
    private String directChallengeIcon;
    @JsonProperty
    private String ticketIcon;
}
