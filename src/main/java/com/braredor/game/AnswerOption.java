package com.braredor.game;

import com.braredor.image.ApplicationImage;
import com.braredor.localization.Text;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/** An answer option of a question (table answer_options); equal by id. */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class AnswerOption {
    private Long id;
    private Text description;
    private ApplicationImage iconImage;
    private Integer rank;
}
