/*
 * Lists four payout modes and converts them to and from display strings and numeric ids.
 * toPayoutType parses text case-insensitively, getElementToStrName gives the display name, and
 * getPayoutTypeIdByElement gives ids 1 to 4 in declaration order.
 */
package com.braredor.herald.application.model;

public enum PayoutType {
    USER_MATCHING("User Matching"), BRAREDOR_PAYOUT("Braredor Payouts"), CREATOR_AS_BANK("Creator As Bank"), DYNAMIC_ODDS("Dynamic Odds");

    /**
     * The constructor ignores its argument, so the display strings in the constant list are not
     * stored, and getElementToStrName repeats them.
     */
    private PayoutType(String type) {

    }

    public static PayoutType toPayoutType(String type) {
        // Upper-casing makes matching case-insensitive, so "Dynamic Odds" becomes "DYNAMIC ODDS"
        // and matches. A null type throws NullPointerException here, and spaces are not trimmed,
        // so " Dynamic Odds" falls to default.
        type = type.toUpperCase();
        switch(type) {
            case "USER MATCHING":
                return USER_MATCHING;
            case "BRAREDOR PAYOUTS":
                return BRAREDOR_PAYOUT;
            // "BRAREDOR" is a second spelling that maps to the same constant as "BRAREDOR PAYOUTS".
            case "BRAREDOR":
                return BRAREDOR_PAYOUT;
            case "CREATOR AS BANK":
                return CREATOR_AS_BANK;
            case "DYNAMIC ODDS":
                return DYNAMIC_ODDS;
            default:
                // The message shows the upper-cased text, not the caller's original spelling.
                throw new RuntimeException("Unhandled value for " + PayoutType.class.getName() + ": " + type);
        }
    }

    public static String getElementToStrName(PayoutType element){
      // A null element throws NullPointerException at this first equals call.
      if(element.equals(PayoutType.USER_MATCHING)){
        return "User Matching";
      } else if(element.equals(PayoutType.BRAREDOR_PAYOUT)){
        return "Braredor Payouts";
      } else if(element.equals(PayoutType.CREATOR_AS_BANK)){
        return "Creator As Bank";
      } else if(element.equals(PayoutType.DYNAMIC_ODDS)){
        return "Dynamic Odds";
      } else {
        throw new RuntimeException("Unhandled value for " + PayoutType.class.getName());
      }
    }

    /**
     * Ids follow declaration order: USER_MATCHING 1, BRAREDOR_PAYOUT 2, CREATOR_AS_BANK 3,
     * DYNAMIC_ODDS 4. As above, a null element throws NullPointerException.
     */
    public static Long getPayoutTypeIdByElement(PayoutType element){
      if(element.equals(PayoutType.USER_MATCHING)){
        return 1L;
      } else if(element.equals(PayoutType.BRAREDOR_PAYOUT)){
        return 2L;
      } else if(element.equals(PayoutType.CREATOR_AS_BANK)){
        return 3L;
      } else if(element.equals(PayoutType.DYNAMIC_ODDS)){
        return 4L;
      } else {
        throw new RuntimeException("Unhandled value for " + PayoutType.class.getName());
      }
    }
}
