package com.braredor.game;

import com.braredor.image.ApplicationImage;
import com.braredor.localization.Text;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/** A question of a joust (table questions); equal by id. */
@Getter
@Setter
@EqualsAndHashCode(of = "id")
public class Question {
    private Long id;
    private Text description;
    private ApplicationImage iconImage1;
    private ApplicationImage iconImage2;
}
