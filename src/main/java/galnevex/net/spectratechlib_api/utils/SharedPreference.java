/*
 * Keeps an Android SharedPreferences file opened in private mode and exposes typed static getters
 * and setters for the terminal's user profile, TMS and reconciliation flags, transaction limits,
 * sequence number and key and id strings. initiateSharedPreference must run first: it builds the
 * single instance whose constructor stores the shared SharedPreferences handle, and most accessors
 * throw SharedPreferenceException while that instance is null. Each setter opens an Editor, writes
 * one or more keys and calls apply(), so new values are visible to the getters at once while the
 * disk write is asynchronous. Getters return a fixed default for keys never written.
 */
package galnevex.net.spectratechlib_api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import galnevex.net.spectratechlib_api.dtos.User;
import galnevex.net.spectratechlib_api.exceptions.SharedPreferenceException;

public class SharedPreference {
    /**
     * Singleton instance; most accessors test this field, not the handle below, to decide whether
     * setup has happened.
     */
    private static SharedPreference sharedPreference=null;
    private String PREF_NAME = "mpos_pref";
    /**
     * Handle shared by every static accessor; it is reassigned each time the constructor runs, so
     * a later construction with another context replaces it for all callers.
     */
    private static SharedPreferences sharedPreferences=null;
    private static String NULL_EXCEPTION_MSG = "Shared Preference not initiated. Please initiate it before use.";
    String TAG = "MPOS Shared Preference";

    /**
     * Public, so it can be called outside initiateSharedPreference; doing so sets the handle but
     * leaves the singleton null, and the guarded accessors will still throw.
     */
    public SharedPreference(Context context) {
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the existing instance on later calls and ignores the new context, so the preference
     * file is bound to the context passed first.
     */
    public static SharedPreference initiateSharedPreference(Context context) {
        if (sharedPreference == null) {
            sharedPreference = new SharedPreference(context);
        }
        return sharedPreference;
    }

    /**
     * Gets the user details.
     *
     * @return the user details
     */
    public static User getUserDetails() {
        // Guard repeated in most accessors; without it the call would reach a null handle.
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        // Each field that was never stored comes back as "-", not null, so callers can tell a
        // missing value by comparing with "-".
        User user = new User();

        user.setUserId(sharedPreferences.getString("user_id", "-"));
        user.setUserName(sharedPreferences.getString("user_name", "-"));
        user.setUserEmail(sharedPreferences.getString("user_email", "-"));
        user.setCurrentTMSVersion(sharedPreferences.getString("tms_version", "-"));
        user.setServiceCharge(sharedPreferences.getString("service_charge", "-"));
        user.setGovtTax(sharedPreferences.getString("govt_tax", "-"));
        user.setUserStatus(sharedPreferences.getString("user_status", "-"));
        user.setTerminalId(sharedPreferences.getString("terminal_id", "-"));
        user.setUserPhone(sharedPreferences.getString("user_phone", "-"));
        user.setPhoneNumber(sharedPreferences.getString("phone_number", "-"));
        user.setAdddress(sharedPreferences.getString("address", "-"));
        user.setMerchantName(sharedPreferences.getString("merchant_name", "-"));

        return user;

    }

    /**
     * Sets the user details.
     *
     * @param user the new user details
     */
    public static void setUserDetails(User user) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        // All twelve keys go through one Editor and one apply(), so they are committed together. A
        // null getter result is stored as a null value, which later reads back as "-".
        Editor editor = sharedPreferences.edit();
        editor.putString("user_id", user.getUserId());
        editor.putString("user_name", user.getUserName());
        editor.putString("user_email", user.getUserEmail());
        editor.putString("tms_version", user.getCurrentTMSVersion());
        editor.putString("service_charge", user.getServiceCharge());
        editor.putString("govt_tax", user.getGovtTax());
        editor.putString("user_status", user.getUserStatus());
        editor.putString("terminal_id", user.getTerminalId());
        editor.putString("user_phone", user.getUserPhone());
        editor.putString("phone_number", user.getPhoneNumber());
        editor.putString("address", user.getAdddress());
        editor.putString("merchant_name", user.getMerchantName());
        editor.apply();
    }

    /**
     * Default is a string of ten zeros when no time has been stored; the value is returned exactly
     * as stored, with no parsing.
     */
    public static String getAutoReconciliationDateTime() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("auto_reconciliation_date_time", "0000000000");

    }

    /**
     * Stores the string as given; no format check is made, so readers must accept whatever the
     * caller wrote.
     */
    public static void setAutoReconciliationDateTime(String dateTime) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("auto_reconciliation_date_time", dateTime);
        editor.apply();
    }

    /**
     * Gets the TMS Terminal download date.
     *
     * @return the TMS download date
     */
    public static String getTmsDownloadDateTime() {
        // Falls back to the same ten-zero string as the auto-reconciliation time when the key is
        // missing.
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("tms_download_date_time", "0000000000");

    }

    public static void setTmsDownloadDateTime(String dateTime) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("tms_download_date_time", dateTime);
        editor.apply();
    }

    /**
     * False until setIsForceTmsUpdate(true) has been called.
     */
    public static boolean isForceTmsUpdate() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getBoolean("is_force_tms_update", false);

    }

    public static void setIsForceTmsUpdate(boolean isForceTmsUpdate) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_force_tms_update", isForceTmsUpdate);
        editor.apply();
    }

    /**
     * A limit of 0 is returned when no limit has been stored; this class does not interpret the
     * value.
     */
    public static long getPerTransactionLimit() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getLong("per_trx_limit", 0);

    }

    public static void setPerTransactionLimit(long limit) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putLong("per_trx_limit", limit);
        editor.apply();
    }

    /**
     * Same 0 default as the per-transaction limit, held under its own key.
     */
    public static long getPerDayTransactionLimit() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getLong("per_day_trx_limit", 0);

    }

    public static void setPerDayTransactionLimit(long limit) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putLong("per_day_trx_limit", limit);
        editor.apply();
    }

    /**
     * Flag kept as a string rather than a boolean; "0" is returned when the key is absent.
     */
    public static String isUploadDb() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("is_upload_db", "0");

    }

    public static void setIsUploadDb(String isUploadDb) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("is_upload_db", isUploadDb);
        editor.apply();
    }

    /**
     * Read under the key "is_tms_files_available_in_offline", which differs from the method name,
     * so any other code reading this key directly must use that exact string.
     */
    public static boolean isTmsFilesAvailableInLocal() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getBoolean("is_tms_files_available_in_offline", false);

    }

    public static void setIsTmsFilesAvailableInLocal(boolean isTmsFilesAvailableInLocal) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_tms_files_available_in_offline", isTmsFilesAvailableInLocal);
        editor.apply();
    }


    /**
     * False until the matching setter stores true.
     */
    public static boolean isReconPendingForTmsUpdate() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getBoolean("is_recon_pending_for_tms", false);

    }

    public static void setIsReconPendingForTmsUpdate(boolean isReconPendingForTmsUpdate) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_recon_pending_for_tms", isReconPendingForTmsUpdate);
        editor.apply();
    }

    /**
     * Returns an empty string, not null, when no time has been stored.
     */
    public static String getTmsFileDownloadTime() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("tms_file_download_time", "");

    }

    public static void setTmsFileDownloadTime(String time) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("tms_file_download_time", time);
        editor.apply();
    }



    /**
     * No initialisation check here, and the string is stored unchanged: callers must write it
     * already prefixed with the user id and the "&&" separator that the getter splits on.
     */
    public static void setMerchatBufferFromCardTrx(String buffer) {

        Editor editor = sharedPreferences.edit();
        editor.putString("merchant_buffer",buffer);
        editor.apply();
    }

    public static String getMerchatBufferFromCardTrx() {
        // Stored as "<userId>&&<buffer>"; the buffer is only returned for the current user
        String storedBuffer = sharedPreferences.getString("merchant_buffer","&&");
        // The limit of -1 keeps trailing empty parts, so "u1&&" gives ["u1", ""]; with the default
        // "&&" it gives ["", ""], parts[0] does not match the stored user id, and "" is returned.
        String[] parts = storedBuffer.split("&&",-1);
        // getUserDetails throws if setup has not happened, so this getter depends on
        // initiateSharedPreference even though it has no guard of its own.
        if(parts[0].equals(getUserDetails().getUserId())){
            return parts[1];
         }
        return  "";
    }

    /**
     * Starts at 0; reading and writing are separate calls, so incrementing the number is left to
     * the caller.
     */
    public static long getSequenceNumber() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getLong("seq_number", 0);

    }

    public static void setSequenceNumber(long sequenceNumber) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putLong("seq_number", sequenceNumber);
        editor.apply();
    }

    /**
     * Joins the stored mobile and email with a comma; with nothing stored both default to "", so
     * the result is "," rather than null. For example "m" and "e" give "m,e".
     */
    public static String getMerchantDetails(){
        String mob = sharedPreferences.getString("mer_mob","");
        String email = sharedPreferences.getString("mer_mail","");
        String result = null;
        if((mob!=null)&&(email!=null)) {
            result = mob+","+email;
        }
        return result;

    }


    /**
     * Writes both keys in one apply(); no initialisation check is made before using the handle.
     */
    public static void setMerchantDetails(String mobile,String email){
        Editor editor = sharedPreferences.edit();
        editor.putString("mer_mob",mobile);
        editor.putString("mer_mail",email);
        editor.apply();
    }


    /**
     * Empty string when no language has been saved.
     */
    public static String getLanguage() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("language", "");

    }

    public static void setLanguage(String language) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("language", language);
        editor.apply();
    }


    /**
     * Null default, unlike most string keys here, so callers must handle null when no RRN has been
     * stored.
     */
    public static String getCurrentTrxRRN() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("current_rrn", null);

    }

    public static void setCurrentTrxRRN(String rrn) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("current_rrn", rrn);
        editor.apply();
    }

    /**
     * False until setIsAutoRecon(true) is called.
     */
    public static boolean isAutoRecon() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getBoolean("is_auto_reconciliation", false);

    }

    public static void setIsAutoRecon(boolean isAutoRecon) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_auto_reconciliation", isAutoRecon);
        editor.apply();
    }


    /**
     * Unguarded accessor; default "0" when no reconciliation date is stored.
     */
    public static String getLastReconDateTime() {
        return sharedPreferences.getString("last_recon_date", "0");

    }

    public static void setLastReconDateTime(String date) {
        Editor editor = sharedPreferences.edit();
        editor.putString("last_recon_date", date);
        editor.apply();
    }

    /**
     * The fallback is computed before getString runs, so this always calls
     * getAutoReconciliationDateTime and throws if setup has not happened, even when the key
     * exists; when unset it yields that time or the ten-zero default.
     */
    public static String getPreviousAutoReconTime() {
        return sharedPreferences.getString("prev_auto_recon_time", getAutoReconciliationDateTime());

    }

    public static void setPreviousAutoReconTime(String time) {
        Editor editor = sharedPreferences.edit();
        editor.putString("prev_auto_recon_time", time);
        editor.apply();
    }

    /**
     * Writes directly through the handle with no initialisation check, like the rest of the
     * accessors from here to the TMS version pair.
     */
    public static void setIsForceRecon(boolean value){
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("force_recon", value);
        editor.apply();
    }

    public static boolean isForceRecon(){
        return sharedPreferences.getBoolean("force_recon", false);
    }

    public static void setIsLoginSuccess(boolean value){
        Editor editor = sharedPreferences.edit();
        editor.putBoolean("login_status", value);
        editor.apply();
    }

    /**
     * False until setIsLoginSuccess(true) is stored.
     */
    public static boolean isLoginSuccess(){
        return sharedPreferences.getBoolean("login_status", false);
    }

    /**
     * Kept under its own key, separate from the "tms_version" field written by setUserDetails;
     * null when not yet stored.
     */
    public static String getTMSVersionFromTerminal() {

        return sharedPreferences.getString("tms_version_from_mpos", null);

    }

    public static void setTMSVersionFromTerminal(String version) {

        Editor editor = sharedPreferences.edit();
        editor.putString("tms_version_from_mpos", version);
        editor.apply();
    }


    /**
     * Private and guarded like the public accessors.
     */
    private static String getTemplate() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("", null);

    }

    private static void setTemplate(String time) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("", time);
        editor.apply();
    }

    /**
     * Null when no 16-character-named terminal id has been stored; separate from the "terminal_id"
     * user field.
     */
    public static String getTerminalId16() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("Terminal16", null);
    }

    public static void setTerminalId16(String terminalId) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("Terminal16", terminalId);
        editor.apply();
    }

    /**
     * Null default when no retailer id has been set.
     */
    public static String getRetailerId() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("Retailer", null);

    }

    public static void setRetailerId(String retailerId) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("Retailer", retailerId);
        editor.apply();
    }

    /**
     * Returns the stored value as written, or null when none exists; this class applies no
     * transformation.
     */
    public static String getPosSecretKey() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("SecretKey", null);

    }

    public static void setPosSecretKey(String secretKey) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("SecretKey", secretKey);
        editor.apply();
    }

    /**
     * String-valued flag with a null default, so callers must handle null as well as whatever
     * values they store.
     */
    public static String getIsGDSK() {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        return sharedPreferences.getString("isGDSK", null);

    }

    public static void setIsGDSK(String isGDSK) {
        if (sharedPreference == null) {
            throw new SharedPreferenceException(NULL_EXCEPTION_MSG);
        }
        Editor editor = sharedPreferences.edit();
        editor.putString("isGDSK", isGDSK);
        editor.apply();
    }
}
