/*
 * Builds the wallpaper's settings screen from a preferences resource, plus two entries added in
 * code. onCreate lists five built-in themes, then every activity that answers the
 * "mariux.rotating.THEMES" intent, and wraps those names in a picker dialog. The "Theme" entry
 * opens that dialog, and the "Get More Themes!" entry opens a market search. A pick writes its
 * theme package and flags into the "MXSETTINGS" preferences file, which is the same file the
 * preference manager uses, so both paths share one store. The change listener is registered in
 * onCreate and removed in onDestroy.
 */
package com.beldalor.livewallpaper;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	
	PreferenceScreen customTheme;
	PreferenceScreen getTheme;
	AlertDialog alert;
	Context mContext;
	/**
	 * Both added entries share this listener and are told apart by identity against the two
	 * fields. It therefore only works once those fields are assigned. Returning true marks the
	 * click as handled.
	 */
	Preference.OnPreferenceClickListener onPreferenceClick = new Preference.OnPreferenceClickListener(){

		@Override
		public boolean onPreferenceClick(Preference preference) {
			if(preference==customTheme){
				// alert is created earlier in onCreate, before this listener is attached to either
				// entry, so it is already set when a click arrives.
				alert.show();
			}
			if(preference==getTheme){				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://search?q=com.beldalor.theme."));
				// If no app handles the market URI, startActivity throws, and a toast is shown
				// instead of a crash.
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "No market app found", Toast.LENGTH_SHORT).show();
				}
			}			
			return true;
		}
	};
	
	protected void onCreate(Bundle state){
		super.onCreate(state);		
		mContext = this.getApplicationContext();
		
		// Number of built-in themes listed before the installed theme packages
		int themesOffset=5;
		
		
		// Theme packages declare an activity for this action in the default category. Each
		// matching activity adds one list entry after the built-ins.
		Intent intent = new Intent("mariux.rotating.THEMES");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> installedPackages = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		String themesNames[];
		String themesPackages[];
		Log.e("LIST DIM", ""+installedPackages.size());
		
		
		// With no matches, the arrays hold only the five built-ins. Otherwise each array is sized
		// as the offset plus the match count; for example, 2 matches give 7 slots, with the
		// matches at indices 5 and 6.
		if(installedPackages.size()==0){
			Log.e("ListSIZE==0","StringSIZE==1");
			themesNames= new String[themesOffset];
			themesPackages = new String[themesOffset];
			themesNames[0] = "Tech Default";
			themesPackages[0] = "com.beldalor.livewallpaper";
			themesNames[1] = "Black and White Tech";
			themesPackages[1] = "com.beldalor.livewallpaper";
			themesNames[2] = "Metal Tech";
			themesPackages[2] = "com.beldalor.livewallpaper";
			themesNames[3] = "Hell Red Tech";
			themesPackages[3] = "com.beldalor.livewallpaper";
			themesNames[4] = "Pink Blossom";
			themesPackages[4] = "com.beldalor.livewallpaper";
			
		}else{
			themesNames= new String[themesOffset+installedPackages.size()];
			themesPackages = new String[themesOffset+installedPackages.size()];
			themesNames[0] = "Tech Default";
			themesPackages[0] = "com.beldalor.livewallpaper";
			themesNames[1] = "Black and White Tech";
			themesPackages[1] = "com.beldalor.livewallpaper";
			themesNames[2] = "Metal Tech";
			themesPackages[2] = "com.beldalor.livewallpaper";
			themesNames[3] = "Hell Red Tech";
			themesPackages[3] = "com.beldalor.livewallpaper";
			themesNames[4] = "Pink Blossom";
			themesPackages[4] = "com.beldalor.livewallpaper";
			// Index i maps back to match i minus the offset, so the two arrays stay parallel:
			// names[i] labels packages[i].
			for (int i = themesOffset; i < installedPackages.size()+themesOffset; i++) {
		    	
		    	ActivityInfo info=installedPackages.get(i-themesOffset).activityInfo;
		    	themesPackages[i] = info.packageName;
		    	
		    	Resources resources=null;				
	        	try {
					resources = pm.getResourcesForApplication(themesPackages[i]);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					// The package is gone: it is listed by its package name.
					themesNames[i] = themesPackages[i];
					continue;
				}
	        	// The display name is looked up in the theme package's own resources under the
	        	// string name theme_name.
	        	int themeNameId=resources.getIdentifier("theme_name", "string", themesPackages[i]);
				
				themesNames[i] = (String) pm.getText(themesPackages[i], themeNameId, null);	        	
				// A package without a theme_name string is listed by its package name.
				if (themesNames[i] == null) {themesNames[i] = themesPackages[i];}
		    }
		}		
		
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Pick a theme");
	    // The item index the dialog passes back selects from the same two arrays built above.
	    builder.setItems(themesNames, new  DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		    	SharedPreferences settings = getSharedPreferences("MXSETTINGS", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("actualThemePackage", themesPackages[item]);
				// A built-in pick stores theme as a one-based string (item 2, Metal Tech, stores
				// "3") and sets isDefaultTheme to 0. An installed package sets isDefaultTheme to 1
				// and leaves theme unchanged.
				if(item<themesOffset){
					editor.putInt("isDefaultTheme", 0);
					editor.putString("theme", ""+(item+1));
				}else{
					editor.putInt("isDefaultTheme", 1);
				}
				editor.commit();
		    	Log.e("THEME LABEL NAME",""+themesNames[item]);
		    	Log.e("THEME PACKAGE NAME",""+themesPackages[item]);
		    	Toast.makeText(getApplicationContext(), 
		    			"Theme Selected: "+themesNames[item], Toast.LENGTH_SHORT).show();		    	
		    }
	    });
	    alert = builder.create();	
		
		
		// This must run before addPreferencesFromResource, so the inflated preferences read and
		// write the same file the dialog writes.
		getPreferenceManager().setSharedPreferencesName("MXSETTINGS");
		addPreferencesFromResource(R.xml.settings);
		AppRater.app_launched(this);
		
		customTheme = getPreferenceManager().createPreferenceScreen(this);
		customTheme.setTitle("Theme");
		customTheme.setSummary("Set custom theme");
		customTheme.setOnPreferenceClickListener(onPreferenceClick);
		
		getTheme = getPreferenceManager().createPreferenceScreen(this);
		getTheme.setTitle("Get More Themes!");
		getTheme.setSummary("Get themes for RLW");
		getTheme.setOnPreferenceClickListener(onPreferenceClick);
		
		PreferenceScreen root = this.getPreferenceScreen();
		// Both extra entries are appended to the category keyed category_appearance in the
		// settings resource, so they appear after its existing entries.
		PreferenceCategory c = (PreferenceCategory) root.findPreference("category_appearance");
		c.addPreference(customTheme);
		c.addPreference(getTheme);
		
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
	}

	protected void onResume(){
		super.onResume();		
	}
	
	protected void onDestroy() {
		// This balances the listener registration at the end of onCreate.
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}  
			
    public void onSharedPreferenceChanged(SharedPreferences prefs,  
            String key) {    	
	}     

	
}
