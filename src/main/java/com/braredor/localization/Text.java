package com.braredor.localization;

import lombok.Value;

/** A string in one language (table strings). */
@Value
public class Text {
    String value;
}
