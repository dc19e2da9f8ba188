/*
 * Hosts the game in a Cocos2dx activity. onCreate turns off the virtual button, loads the conf.xml
 * values through PGLoader, and then lets the base class set up the frame layout. The dialog,
 * edit-box and web helpers and the SDK layer attach to that layout. The lifecycle callbacks pass
 * resume, pause and destroy on to the SdkManager singleton.
 */
package com.velrofen.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velrofen.sdk.SdkManager;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.PGSystemDialogHelpler;
import org.cocos2dx.lib.PGSystemEditBoxHelper;
import org.cocos2dx.lib.PGWebHelpler;

public class MainActivity extends Cocos2dxActivity{
	/**
	 * Finds this process in the running-process list by its pid and checks whether its process
	 * name equals the package name. Returns false when no entry has a matching pid.
	 */
	public boolean isMainProcess(){
		int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = activityManager.getRunningAppProcesses().iterator();
        
        ActivityManager.RunningAppProcessInfo appProcess;
        do
        {
            if(!iterator.hasNext())
            {
            	return false;
            }
            appProcess = iterator.next();
        } while(appProcess.pid != pid);
        
        return getApplicationInfo().packageName.equals(appProcess.processName);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Both calls run before super.onCreate, so the flag and the PGLoader fields are set before
		// the base class starts.
		super.setEnableVirtualButton(false);
		boolean configLoaded = PGLoader.loadConfiguration(this);

		
		super.onCreate(savedInstanceState);
		// The helpers and the SDK start only after loadConfiguration returns true.
		if(configLoaded == true){
			// An instance that is not the root of its task stops here, so it never creates the
			// helpers or calls SdkManager.init.
			if (!isTaskRoot()) {
				return;
			}
			new PGSystemDialogHelpler(this);
			new PGSystemEditBoxHelper(this, mFrameLayout);
			new PGWebHelpler(this, mFrameLayout);
			// PkgID and UseHor are ints, and joining them to an empty string passes them as
			// decimal text: a UseHor of 1 arrives as "1".
			SdkManager.getInstance().init(this, mFrameLayout, PGLoader.getAppID(), "" + PGLoader.getPkgID(),
					PGLoader.getAppVersion(), PGLoader.getAppSecret(), "" + PGLoader.getUseHor());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// SdkManager.getInstance creates the singleton on first use, so these forwards run even if
		// init was skipped above.
		SdkManager.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkManager.getInstance().onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SdkManager.getInstance().onDestroy();
	}
}
