/*
 * Shows a page whose open button sends the user to the system usage-access settings and, on
 * return, reports whether the permission is now granted. The button listener calls
 * requestUsageAccess, which starts the settings screen with request code 1000. onActivityResult
 * matches that code, reports "1" or "0" through UsageStatsUtils and closes the page.
 */
package com.zenraria.emmsdk.component.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenraria.emmsdk.R;

import app.device.StringUtil2;
import app.device.UsageStatsUtils;

/**
 * activity to open "UsageStats" permission setting activity
 * 
 * 
 */

public class UsageStatsActivity extends Activity {
	
	private void requestUsageAccess()  
	{  
	    // Below API 21 a tap does nothing and the page stays open.
	    if(Build.VERSION.SDK_INT>=21)  
	    {  
	        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);  
	        // If no activity can handle the settings action, the page closes without reporting
	        // anything.
	        if (intent.resolveActivity(getPackageManager()) != null) {
	            startActivityForResult(intent, 1000);  
	            Toast.makeText(this, StringUtil2.getString(R.string.zenraria_usage_stats_open_toast), Toast.LENGTH_SHORT).show();
	        }else{  
	            finish();
	        }  
	    }  
	} 	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1000) {
			String usageStats = UsageStatsUtils.checkUsageStatsPermission(this)? "1" : "0";
			UsageStatsUtils.reportViolationUsage(usageStats, this);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// back key is ignored on this page
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.zenraria_activity_usagestats_show);
		
		TextView tvOpen = (TextView) findViewById(R.id.open);
		tvOpen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				requestUsageAccess();
			}
		});
	}
	
}
