package app.clean.core.util;

import java.util.regex.Pattern;

/**
 * Account checks used by the sign-in and password screens. An account is a phone number or an
 * e-mail address.
 */
public class AccountValidator {

    private static final Pattern NUMERIC = Pattern.compile("\\d+");
    // Phone numbers are sent without separators; six to fifteen digits (the account fields need
    // at least six characters).
    private static final Pattern PHONE = Pattern.compile("\\d{6,15}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");

    /**
     * True when the account holds only digits, so it is meant as a phone number.
     */
    public static boolean isNumericAccount(String account) {
        return account != null && NUMERIC.matcher(account.trim()).matches();
    }

    public static boolean isPhone(String account) {
        return account != null && PHONE.matcher(account.trim()).matches();
    }

    public static boolean isEmail(String account) {
        return account != null && EMAIL.matcher(account.trim()).matches();
    }
}
