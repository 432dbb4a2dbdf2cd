/*
 * Plain JUnit test of the account checks: an 11-digit number starting with 13 passes, while
 * another prefix, 10 digits or a +86 prefix fails; an address whose domain has no dot fails, as
 * does a bare phone number.
 */
package com.classic.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateUtilsTest {

    @Test
    public void accountIsAMobileNumberOrAnEmail() {
        assertTrue(ValidateUtils.isPhoneNumber("13812345678"));
        assertFalse(ValidateUtils.isPhoneNumber("12812345678"));
        assertFalse(ValidateUtils.isPhoneNumber("1381234567"));
        assertFalse(ValidateUtils.isPhoneNumber("+8613812345678"));
        assertTrue(ValidateUtils.isEmail("rider.one@mail.example.com"));
        assertFalse(ValidateUtils.isEmail("rider@mail"));
        assertFalse(ValidateUtils.isEmail("13812345678"));
    }
}
