package com.classic.core.util;

/**
 * Account checks of the login screens: an account is a mobile number or an e-mail address.
 */
public final class ValidateUtils {

    /** 11 digits: a 1, a digit from 3 to 8, nine more digits (the rule of the phone screen). */
    public static boolean isPhoneNumber(String text) {
        return text.matches("^[1][345678][0-9]{9}$");
    }

    /** The e-mail rule of the e-mail screen. */
    public static boolean isEmail(String text) {
        return text.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
    }
}
