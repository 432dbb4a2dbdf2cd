package com.classic.core.util;

public final class ValidationUtils {

    /**
     * A serial number read as text is valid when it is not blank and holds only printable ASCII,
     * so bytes from an unset or corrupt serial field (0xFF, control codes) are refused.
     */
    public static boolean isValid(String text) {
        if (StringUtils.isBlank(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x20 || c > 0x7E) {
                return false;
            }
        }
        return true;
    }
}
