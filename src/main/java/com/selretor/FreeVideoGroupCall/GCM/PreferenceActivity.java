/*
 * Shows the settings screen and, when the use_cat string resource reads "true", fills the
 * multi-select "cat" preference from a category list fetched over HTTP, then sends the chosen
 * category ids back. Both the first-run path and the change listener call updatePreference, which
 * reuses the RequestParams built in onCreate, so it can only run after that fetch was started. The
 * "is_cat_init" flag in the "GCM" preferences records one successful update; until then every
 * fetched category is preselected, submitted, and the screen holding "cat" is opened for the user.
 */
package com.selretor.FreeVideoGroupCall.GCM;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Adapter;

import com.h6ah4i.android.compat.preference.MultiSelectListPreferenceCompat;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selretor.FreeVideoGroupCall.R;
import com.selretor.FreeVideoGroupCall.ui.activity.ActivityLogin;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreferenceActivity extends android.preference.PreferenceActivity {

	private String mOrigSummaryText;
	ProgressDialog mProgressDialog;
	SharedPreferences sp;
	SharedPreferences.Editor edit;

	MultiSelectListPreferenceCompat cat;

	CharSequence [] key;

	CharSequence [] value;

	String mypref;

	RequestParams param;

	String IS_CAT_INIT = "is_cat_init";


	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);

		sp = getSharedPreferences("GCM", MODE_PRIVATE);
		edit = sp.edit();

		mProgressDialog = new ProgressDialog(PreferenceActivity.this);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setCancelable(false);

		cat = (MultiSelectListPreferenceCompat) findPreference("cat");

		//if cat not used remove....
		
		if(getResources().getString(R.string.use_cat).equalsIgnoreCase("true")){

			mProgressDialog.show();

			//request for the cateory list....

			param = new RequestParams();
			param.put("email", ActivityLogin.getRegistrationEmail(getApplicationContext()));

			Api_web.get("getCategories.php", param,  new AsyncHttpResponseHandler() {
				public void onSuccess(String message) {
					
					Set<String> mValues = new HashSet<String>();
					
					try{
						JSONArray ja = new JSONArray(message);
						// key and value are parallel arrays: entry i shows cat_name and stores id,
						// so [{"cat_name":"A","id":"7"}] gives key ["A"] and value ["7"].
						key = new CharSequence [ja.length()];
						value = new CharSequence [ja.length()];
						for(int i=0; i<ja.length(); i++){
							key[i] = ja.getJSONObject(i).getString("cat_name");
							value[i] = ja.getJSONObject(i).getString("id");
							mValues.add(ja.getJSONObject(i).getString("id"));
						}
					}catch(Exception e){
						// A malformed list, or an entry lacking a field, counts as a failed request.
						onFailure(e, message);
						// Returning keeps the half-filled arrays from replacing the empty entries
						// onFailure has just set.
						return;
					}
					
					cat.setEntries(key);
					cat.setEntryValues(value);
					mProgressDialog.cancel();
					
					mOrigSummaryText = cat.getSummary().toString();
					
					// First run: all ids go to the server as the selection, and the category list
					// is opened so the user can narrow it.
					if(!sp.getBoolean(IS_CAT_INIT, false)){
						updatePreference(makeSummaryText("", mValues));
						cat.setValues(mValues);
						openPreference("cat");
					}
				}

				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// Empty arrays leave the preference with no choices instead of stale or null
					// entries.
					key = new CharSequence[0];
					value = new CharSequence[0];
					cat.setEntries(key);
					cat.setEntryValues(value);
					mProgressDialog.cancel();
				}
			});

			cat.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

				@SuppressWarnings("unchecked")
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
		
					// The dialog is closed by updatePreference's response handlers; returning true
					// lets the preference keep the new set.
					mProgressDialog.show();
					mypref = "";
					mypref = makeSummaryText("", (Set<String>) newValue);
				
					updatePreference(mypref);
					return true;
				}
			});
		}else{
			
			cat.setEnabled(false);
			cat.setSummary("Categories selection is disabled by Admin!");
		}

	}


	/**
	 * Depth-first search through nested PreferenceScreens for the one directly holding key; a null
	 * screen starts at the root, and null is returned when no screen holds it.
	 */
	private PreferenceScreen findPreferenceScreenForPreference(String key, PreferenceScreen screen){

		if (screen == null) {
			screen = getPreferenceScreen();
		}

		Adapter ada = screen.getRootAdapter();
		for (int i = 0; i < ada.getCount(); i++) {
			Object item = ada.getItem(i);

			// Found it! Return this screen.
			String prefKey = ((Preference) item).getKey();
			if (prefKey != null && prefKey.equals(key)) {
				return screen;
			}

			// If the current item is a PreferenceScreen, we need to recurse.
			if (ada.getItem(i).getClass().equals(PreferenceScreen.class)) {
				PreferenceScreen result = findPreferenceScreenForPreference(key, (PreferenceScreen) ada.getItem(i));
				if (result != null) {
					return result;
				}
			}
		}

		return null;

	}

	private void updatePreference(String data){

		// Same RequestParams object as the category fetch, so "email" is overwritten and each call
		// replaces "cat".
		param.put("email", ActivityLogin.getRegistrationEmail(getApplicationContext()));
		param.put("cat", data);

		Api_web.get("setCategories.php", param,  new AsyncHttpResponseHandler() {
			public void onSuccess(String message) {

				try{
					Log.d("SET CATEGORIES", message);
					mProgressDialog.cancel();
					JSONObject jo = new JSONObject(message);
					if(jo.getString("status").equalsIgnoreCase("SUCCESS")){
						
						// The flag is set only after a SUCCESS status (any case), so a failed
						// first update repeats the preselection next time the screen opens.
						if(!sp.getBoolean(IS_CAT_INIT, false)){
							
							//for the re call
							edit.putBoolean(IS_CAT_INIT, true);
							edit.commit();
							
						}
						showAlert("Success", "Your Preference Updated!");
					}else{
						// A non-success status takes the same path as a network error, with a null
						// Throwable.
						onFailure(null, message);
					}
				}catch(Exception e){
					onFailure(e, message);
				}

			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// onSuccess may already have cancelled the dialog before reaching onFailure.
				if(mProgressDialog.isShowing()){
					mProgressDialog.cancel();
				}
				showAlert("Fail", "There is some problem. please try again later!");
			}
		});
	}


	private void openPreference(String key){

		// We need to find the PreferenceScreen for this Preference.
		PreferenceScreen screen = findPreferenceScreenForPreference(key, null);

		// If we found it, open it.
		if (screen != null) {

			// Simulates a tap on the found screen, passing the preference's order as the list
			// position.
			screen.onItemClick(null, null,
					findPreference(key).getOrder(), 0);

		}

	}

	/**
	 * The returned text depends only on values, via Utils.sortedToString; baseText does not enter
	 * it.
	 */
	public static String makeSummaryText(String baseText, Set<String> values) {

		return Utils.sortedToString(values);
	}

	/**
	 * Shows a dialog whose single OK button just dismisses it.
	 */
	public void showAlert(String title, String msg){

		new AlertDialog.Builder(this)
		.setTitle(title)
		.setMessage(msg)
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			}
			
		})
		.create().show();

	}

}
