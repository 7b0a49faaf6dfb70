/*
 * Wraps one private SharedPreferences file, named by MyPREFERENCES, with typed get and set calls
 * plus fixed keys for login state and user type. init must run first, since every method reads the
 * pref field it sets. Getters catch any exception and return a default, while setters open a fresh
 * editor and write asynchronously with apply.
 */
package cards.card.helper.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MyPrefrences {

    /**
     * Null until init, and shared by every getter and setter.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    public static String MyPREFERENCES = "bcard";


    public MyPrefrences() {
    }

    public  void init(Context context){
        // Only the first call binds the file, so later calls with another Context keep the
        // existing instance.
        if(pref == null){
            pref = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        }
    }


    public String getPrefrencesString(String key) {
        String value;
        try {
            // Yields an empty string for a missing key, or when the stored value is not a string
            // and the cast fails.
            value = pref.getString(key, "");
        } catch (Exception e) {
            value = "";
            e.printStackTrace();
        }
        return value;
    }

    public void setPrefrencesString(String key, String value) {
        editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }


    public int getPrefrencesInt(String key) {
        int value;
        try {
            value = pref.getInt(key, 0);
        } catch (Exception e) {
            value = 0;
            e.printStackTrace();
        }
        return value;
    }

    public void setUserData(String key, String value) {
        editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public int getUserData(String key) {
        int value;
        try {
            // Values saved as strings by setUserData are parsed here: "42" yields 42, a missing
            // key yields 0, and a non-numeric "abc" fails parsing and also yields 0.
            value = Integer.parseInt(pref.getString(key, "0"));
        } catch (Exception e) {
            value = 0;
            e.printStackTrace();
        }
        return value;
    }


    public void setPrefrencesInt(String key, int value) {
        editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public boolean getPrefrencesBoolean(String key) {
        boolean value ;
        try {
            value = pref.getBoolean(key, false);
        } catch (Exception e) {
            value= false;
            e.printStackTrace();
        }
        return value;
    }

    public void setPrefrencesBoolean(String key, boolean value) {
        editor = pref.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public Set<String> getPrefrencesStringSet(String key, Set<String> val) {
        Set<String> value=null;
        try {
            // The caller's set is both the default for a missing key and the fallback on error.
            value = pref.getStringSet(key,val);
        } catch (Exception e) {
            value=val;
            e.printStackTrace();
        }
        return value;
    }

    public void setPrefrencesStringSet(String key,Set<String> value) {
        editor = pref.edit();
        editor.putStringSet(key, value);
        editor.apply();
    }


    public void setIsLoggedIn(boolean value) {
        editor = pref.edit();
        editor.putBoolean("isLoggedIn", value);
        editor.apply();
    }

    public boolean getIsLoggedIn() {
        boolean isLongin = false;
        try {
            isLongin = pref.getBoolean("isLoggedIn", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isLongin;
    }

    public void setUserType(String value) {
        editor = pref.edit();
        editor.putString("UserType",value);
        editor.apply();
    }

    public String getUserType() {
        String s = "";
        try {
            s = pref.getString("UserType","");
        } catch (Exception e) {

        }

        return s;
    }


    public void clearAll() {
        editor = pref.edit();
        editor.clear();
        // commit writes synchronously, unlike apply elsewhere, so the clear is on disk before this
        // returns.
        editor.commit();
    }

}
