/*
 * Switches the app locale and makes EditText fields act as amount or number inputs, in English
 * digits or in the digits of the Arabic locale. It also converts amounts, numbers, dates and digit
 * text between those two forms. Each currency watcher keeps the last formatted value, builds a new
 * digit string from every edit, formats it with a dot before the last two digits and writes it
 * back. When that write triggers the watcher again, the text equals the stored value, which ends
 * the cycle. Several public converters act only when SharedPreference.getLanguage() returns
 * ARABIC.
 */
package galnevex.net.spectratechlib_api.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.util.Locale;

public class LocalizationUtils {

	public static String ARABIC = "ar";
	public static String ENGLISH = "en";

	/**
	 * Only changeLanguage uses this context, to reach the resources that receive the new locale.
	 */
	private Context context;

	public LocalizationUtils(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Change current language of app
	 * 
	 * @param languageToLoad
	 */
	public void changeLanguage(String languageToLoad) {
		// Locale.setDefault changes the default for the whole process, so later String.format
		// calls without a locale follow it. The new Configuration carries only the locale, and
		// updateConfiguration applies it to this context's resources.
		Locale myLocale = new Locale(languageToLoad);
		Locale.setDefault(myLocale);
		Configuration config = new Configuration();
		config.locale = myLocale;
		context.getResources().updateConfiguration(config,
				context.getResources().getDisplayMetrics());
	}

	// Inserts a dot before the last two digits
	private String insertDot(String digits) {
		// The input needs at least two chars, or substring throws. The callers pad with %03d, so
		// 005 becomes 0.05 and 12345 becomes 123.45.
		return digits.substring(0, digits.length() - 2) + "." + digits.substring(digits.length() - 2, digits.length());
	}

	// For Arabic Currency editText
	private void changeToArabicCurrencyEditText(final EditText cur_editText) {
		// Hiding the cursor and refusing the selection action mode keep every edit at the end of
		// the text, which the append and drop-last logic below relies on.
		cur_editText.setCursorVisible(false);
		cur_editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			public void onDestroyActionMode(ActionMode mode) {
			}
		});
		cur_editText.setText("٠.٠٠");
		cur_editText.addTextChangedListener(new TextWatcher() {
			// The last formatted value. setText below re-enters onTextChanged with this same text,
			// and the equality check then stops the recursion.
			String changed = "٠.٠٠";

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("char", count + "--" + s);
				if (changed.equals(s.toString().trim())) {

				} else {
					String text = "";
					// Longer text counts as typing, and the inserted chars are appended to the
					// last value. Any other change counts as a delete and drops the last char of
					// the last value.
					if (s.toString().trim().length() > changed.length()) {
						text = changed + s.toString().trim().substring(start, start + count);
					} else {
						text = changed.substring(0, changed.length() - 1);
					}

					Log.e("check", count + "--" + text);
					Log.e("character seq", text);


					// Accepts only digits and dots; Long.parseLong throws NumberFormatException on
					// anything else.
					changed = arabicTextChanger(text);

					cur_editText.setText(changed);
					cur_editText.setSelection(cur_editText.getText().length());
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				// Moves the caret back to the end after every change, including the watcher's own
				// rewrite.
				cur_editText.setSelection(cur_editText.getText().length());
			}
		});
	}

	// For Arabic Numeric editText
	private void changeToArabicNumbericEditText(final EditText cur_editText) {
		cur_editText.setCursorVisible(true);
		cur_editText.addTextChangedListener(new TextWatcher() {
			// Starts empty, so an empty field matches it and is left alone, with no placeholder.
			String changed = "";

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("char", count + "--" + s);
				if (changed.equals(s.toString().trim())) {

				} else {
					// The cursor is visible and may stand anywhere, so the field's own text,
					// which holds the edit where it was made, is the new value.
					String text = s.toString().trim();

					Log.e("check", count + "--" + text);
					Log.e("character seq", text);


					try {
						// Dots are removed and leading zeros dropped, so 007 shows as 7 in the
						// locale's digits. Clearing the field yields an empty string.
						changed = arabicNumericChanger(text);
					} catch (NumberFormatException e) {
						// More digits than a long holds: the last value stays
					}

					cur_editText.setText(changed);
					cur_editText.setSelection(cur_editText.getText().length());
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
				cur_editText.setSelection(cur_editText.getText().length());
			}
		});
	}

	// change English numbers to Arabic
	private String arabicNumericChanger(CharSequence s) {
		String text = "";
		if (s != null && !String.valueOf(s).equals("")) {
			// Long.parseLong reads any Unicode decimal digits, so Arabic-Indic input parses. More
			// than 19 digits throws NumberFormatException, which the field's watcher catches.
			long lastNumber = Long.parseLong(String.valueOf(s).replace(".", ""));
			// Plain %d adds no padding, unlike the currency formatters.
			text = String.format(new Locale("ar"), "%d", lastNumber);
		}
		return text;
	}

	// Changing English to Arabic -- called from the above editText methods
	private String arabicTextChanger(CharSequence s) {
		String text = "";
		if (s != null && !String.valueOf(s).equals("")) {
			// All dots are removed before parsing, so the position of the dot in the input is
			// ignored and insertDot places it again.
			long lastNumber = Long.parseLong(String.valueOf(s).replace(".", ""));

			// Here we are displaying 3 digit numbers and add dot before last two digits

			text = String.format(new Locale("ar"), "%03d", lastNumber);
			// The %03d padding means insertDot always leaves a digit before the dot: 5 becomes
			// 005, then 0.05.
			text = insertDot(text);
		}
		return text;
	}

	private void changeToCurrencyEditText(final EditText cur_editText) {
		cur_editText.setCursorVisible(false);
		cur_editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
			@Override
			public boolean onCreateActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
				return false;
			}

			public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
				return false;
			}

			public void onDestroyActionMode(ActionMode mode) {
			}
		});
		// This text is set before the watcher is added, so it is not reformatted, and the
		// watcher's starting value matches it.
		cur_editText.setText("0.00");
		cur_editText.addTextChangedListener(new TextWatcher() {

			String changed = "0.00";

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.e("char", count + "--" + s);
				if (changed.equals(s.toString().trim())) {

				} else {
					// A field reset to 0.00 from outside only resyncs the stored value, with no
					// rewrite.
					if(s.toString().trim().equals("0.00")){
						changed = "0.00";
					}else {
						String text = "";
						if (s.toString().trim().length() > changed.length()) {
							// For example, with a value of 0.05 the user types 3. The text 0.053
							// strips to 0053, parses to 53 and formats as 053, giving 0.53.
							// Backspace from 0.53 keeps 0.5, which becomes 005 and then 0.05.
							text = changed + s.toString().trim().substring(start, start + count);
						} else {
							text = changed.substring(0, changed.length() - 1);
						}

						Log.e("check", count + "--" + text);
						Log.e("character seq", text);


						changed = textChanger(text);
						cur_editText.setText(changed);
						cur_editText.setSelection(cur_editText.getText().length());
					}
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

	}

	// Formats English digits as an amount -- called from the above editText method
	private String textChanger(CharSequence s) {
		String text = "";
		if (s != null && !String.valueOf(s).equals("")) {
			long lastNumber = Long.parseLong(String.valueOf(s).replace(".", ""));

			// Here we are displaying 3 digit numbers and add dot before last two digits

			text = String.format(Locale.ENGLISH, "%03d", lastNumber);
			// Same layout as the Arabic formatter, but with Locale.ENGLISH digits: 12345 becomes
			// 123.45.
			text = insertDot(text);
		}
		return text;
	}

	public void changeToCurrencyEditText(String mode, final EditText cur_editText) {
		// mode must not be null. Values other than ARABIC and ENGLISH leave the field unchanged.
		if (mode.equals(ARABIC)) {
			changeToArabicCurrencyEditText(cur_editText);
		} else if (mode.equals(ENGLISH)) {
			changeToCurrencyEditText(cur_editText);
		}
	}

	public void changeToEditText(String mode, final EditText cur_editText) {
		// Only ARABIC installs a watcher. Every other mode leaves the field as a plain edit text.
		if (mode.equals(ARABIC)) {
			changeToArabicNumbericEditText(cur_editText);
		}
	}

	// Converting English Currency to Arabic Currency - start


	// Arabic to English conversion
	public String convertArabicCurrencyToEnglish(String arabic) {
		String text = arabic;
		if (SharedPreference.getLanguage().equals(ARABIC)) {
			// Long.parseLong also reads Arabic-Indic digits, so an Arabic 0.05 parses as 5 and
			// comes back as 0.05 in ASCII digits.
			long lastNumber = Long.parseLong(arabic.replace(".", ""));
			text = String.format(Locale.ENGLISH, "%03d", lastNumber);
			text = insertDot(text);
			Log.e("Amount to english", text);
		}
		return text;
	}

	public String convertEnglishCurrencyToArabic(String english) {
		String text = english;
		if (SharedPreference.getLanguage().equals(ARABIC)) {
			long lastNumber = Long.parseLong(english.replace(".", ""));
			text = String.format(new Locale("ar"), "%03d", lastNumber);
			text = insertDot(text);
			Log.e("Amount to arabic", text);
		}
		return text;
	}

	public String convertEnglishCurrencyToArabicForHTMLReceipt(String english) {
		String text = english;
		// Same conversion as convertEnglishCurrencyToArabic, but it runs whatever the stored
		// language is.
		long lastNumber = Long.parseLong(english.replace(".", ""));
		text = String.format(new Locale("ar"), "%03d", lastNumber);
		text = insertDot(text);
		Log.e("Amount to arabic", text);

		return text;
	}

	public String convertEnglishToArabic(String english) {
		english = english.trim();
		String text = english;
		if (SharedPreference.getLanguage().equals(ARABIC)) {
			// No dots are stripped here, so the input must be a whole number; 12.50 makes
			// Long.parseLong throw NumberFormatException.
			long lastNumber = Long.parseLong(english.trim());
			text = String.format(new Locale("ar"), "%d", lastNumber);
			Log.e("Amount to arabic", text);
		}
		return text;
	}

	// Converting English Currency to Arabic Currency - end




	// Converting English numbers to Arabic date string -- start
	public String convertEnglishDateObjectsToArabic(String english) {
		String text = english;
		if (SharedPreference.getLanguage().equals(ARABIC)) {
			long lastNumber = Long.parseLong(english);
			// Pads to two digits, so 5 becomes 05 in the locale's digits. Longer values keep all
			// their digits.
			text = String.format(new Locale("ar"), "%02d", lastNumber);
			Log.e("date to arabic", text);
		}
		return text;
	}

	// Converting English numbers to Arabic date or time string -- end


	// Converting dates to English  -- start

	public String convertDatePickerDate(int dayOfMonth, int monthOfYear, int year) {
		// monthOfYear is zero-based, so 0 becomes 01. The result is day/month/four-digit year in
		// ASCII digits whatever the default locale.
		String month = String.format(Locale.ENGLISH, "%02d", monthOfYear + 1);
		String day = String.format(Locale.ENGLISH, "%02d", dayOfMonth);
		String year_str = String.format(Locale.ENGLISH, "%04d", year);

		return day + "/" + month + "/" + year_str;
	}

	public String convertEnglishDateTimeToArabic(String english) {
		english = english.trim();
		String text = english;
		Log.e("english date", english);
		if (SharedPreference.getLanguage().equals(ARABIC)) {
			// Expects three dash-separated date parts, whitespace, then three colon-separated time
			// parts. Fewer parts throw ArrayIndexOutOfBoundsException.
			String splitted[] = english.split("\\s+");

			String time[] = splitted[1].trim().split(":");
			text = convertEnglishDateObjectsToArabic(time[0]) + ":" + convertEnglishDateObjectsToArabic(time[1]) + ":" + convertEnglishDateObjectsToArabic(time[2]);

			String date[] = splitted[0].trim().split("-");
			// The output puts the time first and reverses the date parts, so a-b-c comes out as
			// c-b-a after the time.
			text = text + " " + convertEnglishDateObjectsToArabic(date[2]) + "-" + convertEnglishDateObjectsToArabic(date[1]) + "-" + convertEnglishDateObjectsToArabic(date[0]);
			Log.e("Converted Date",text);
		}
		return text;
	}

	public String convertArabicTextToEnglish(String application_version) {
		// This buffer is filled only in Arabic mode. In any other mode the input is returned as
		// is.
		char[] c = new char[application_version.length()];

		if (SharedPreference.getLanguage().equals(ARABIC)) {
			for (int i = 0; i < application_version.length(); i++) {
				char character = application_version.charAt(i);
				if (character >= '\u0660' && character <= '\u0669') {
					character -= 0x0660 - '0';
				} else if (character >= '\u06F0' && character <= '\u06F9') {
					character -= 0x06F0 - '0';
				}
				c[i] = character;
			}
			Log.e("LoginActivity", "App Version: " + new String(c));
			return new String(c);
		}
		return application_version;
	}
}
