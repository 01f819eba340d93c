/*
 * Checks LocalizationUtils, built on the started app, whose conversions follow the language stored
 * through SharedPreference. It covers digit, amount and date conversion in Arabic and English, and
 * the amount and number formatting attached to EditText fields, including cursor edits and the
 * digit limit. It also covers changeLanguage, which changes the JVM's default locale; that default
 * is captured at construction and restored after each test.
 */
package galnevex.net.spectratechlib_api.utils;

import android.app.Application;
import android.widget.EditText;

import galnevex.net.spectratechlib_api.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** Arabic and English digits, amounts and dates, as the stored language says. */
@RunWith(RobolectricTestRunner.class)
public class LocalizationUtilsTest {

    /**
     * Taken when the test instance is created, before any test switches the language.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private Application app;
    private LocalizationUtils localization;

    @Before
    public void start() {
        app = SdkTestSupport.startSdk();
        localization = new LocalizationUtils(app);
    }

    @After
    public void restoreLocale() {
        // changeLanguage sets the JVM-wide default, which would otherwise leak into tests that run
        // later in the same JVM.
        Locale.setDefault(defaultLocale);
    }

    @Test
    public void arabicLanguageConvertsDigitsAmountsAndDates() {
        SharedPreference.setLanguage(LocalizationUtils.ARABIC);

        // Surrounding spaces are dropped before conversion: " 123 " gives three Arabic-Indic
        // digits.
        assertEquals("١٢٣", localization.convertEnglishToArabic(" 123 "));
        // The input mixes Arabic-Indic digits with an Extended Arabic-Indic three; all become
        // ASCII and the letter v stays.
        assertEquals("v1.2.3", localization.convertArabicTextToEnglish("v١.٢.۳"));
        assertEquals("١٢.٥٠", localization.convertEnglishCurrencyToArabic("12.50"));
        // A leading zero is kept: 0.05 keeps its zero before the point.
        assertEquals("٠.٠٥", localization.convertEnglishCurrencyToArabic("0.05"));
        assertEquals("12.50", localization.convertArabicCurrencyToEnglish("١٢.٥٠"));
        // A single date part is padded to two digits: 7 becomes ٠٧.
        assertEquals("٠٧", localization.convertEnglishDateObjectsToArabic("7"));
        // The output is reordered to time first, then day-month-year: 2024-01-31 09:05:07 becomes
        // ٠٩:٠٥:٠٧ ٣١-٠١-٢٠٢٤.
        assertEquals("٠٩:٠٥:٠٧ ٣١-٠١-٢٠٢٤", localization.convertEnglishDateTimeToArabic("2024-01-31 09:05:07"));
    }

    @Test
    public void englishLanguageLeavesThemUnchangedButTheReceiptAmountIsArabic() {
        SharedPreference.setLanguage(LocalizationUtils.ENGLISH);

        // Even in English the spaces are trimmed, though the digits stay ASCII.
        assertEquals("123", localization.convertEnglishToArabic(" 123 "));
        assertEquals("v١.٢", localization.convertArabicTextToEnglish("v١.٢"));
        assertEquals("12.50", localization.convertEnglishCurrencyToArabic("12.50"));
        // Under English, Arabic input passes through unconverted.
        assertEquals("١٢.٥٠", localization.convertArabicCurrencyToEnglish("١٢.٥٠"));
        assertEquals("7", localization.convertEnglishDateObjectsToArabic("7"));
        assertEquals("2024-01-31 09:05:07", localization.convertEnglishDateTimeToArabic("2024-01-31 09:05:07"));
        // The HTML receipt conversion ignores the stored language and always gives Arabic digits.
        assertEquals("١٢.٥٠", localization.convertEnglishCurrencyToArabicForHTMLReceipt("12.50"));
    }

    @Test
    public void amountFieldsShowTypedDigitsAsAnAmountWithTwoDecimals() {
        EditText arabic = new EditText(app);
        // The field starts at ٠.٠٠ and typed digits shift in from the right as hundredths: 1, 2, 3
        // give 1.23. Deleting the last character leaves the digits 1, 2, which read as 0.12.
        localization.changeToCurrencyEditText(LocalizationUtils.ARABIC, arabic);
        assertEquals("٠.٠٠", arabic.getText().toString());
        arabic.append("1");
        arabic.append("2");
        arabic.append("3");
        assertEquals("١.٢٣", arabic.getText().toString());
        arabic.getText().delete(arabic.length() - 1, arabic.length());
        assertEquals("٠.١٢", arabic.getText().toString());

        EditText english = new EditText(app);
        localization.changeToCurrencyEditText(LocalizationUtils.ENGLISH, english);
        english.append("4");
        english.append("5");
        assertEquals("0.45", english.getText().toString());

        EditText number = new EditText(app);
        // The plain number field has no decimal point; each typed ASCII digit is shown as its
        // Arabic-Indic form.
        localization.changeToEditText(LocalizationUtils.ARABIC, number);
        number.append("4");
        number.append("2");
        assertEquals("٤٢", number.getText().toString());
    }

    @Test
    public void arabicNumberFieldTakesEditsWhereTheCursorIsAndNoMoreDigitsThanItHolds() {
        EditText number = new EditText(app);
        localization.changeToEditText(LocalizationUtils.ARABIC, number);
        number.append("4");
        number.append("2");
        // Inserting at index 1 lands between the two digits, so the conversion keeps edit
        // positions instead of appending.
        number.getText().insert(1, "5");
        assertEquals("٤٥٢", number.getText().toString());
        number.getText().delete(0, 1);
        assertEquals("٥٢", number.getText().toString());

        number.setText("1234567890123456789");
        // The field already holds 19 digits, so the appended 0 is dropped and the text stays 19
        // digits long.
        number.append("0");
        assertEquals("١٢٣٤٥٦٧٨٩٠١٢٣٤٥٦٧٨٩", number.getText().toString());
    }

    @Test
    public void changeLanguageSwitchesTheAppLocaleAndPickedDatesStayInEnglishDigits() {
        localization.changeLanguage(LocalizationUtils.ARABIC);

        // Both the JVM default locale and the app's resource configuration switch to Arabic.
        assertEquals("ar", Locale.getDefault().getLanguage());
        assertEquals("ar", app.getResources().getConfiguration().locale.getLanguage());
        // The month argument is zero-based, as a date picker gives it: (5, 0, 2026) becomes
        // 05/01/2026, with English digits even under the Arabic locale.
        assertEquals("05/01/2026", localization.convertDatePickerDate(5, 0, 2026));
    }
}
