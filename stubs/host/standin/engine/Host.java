// Stands for the part of Android that Robolectric leaves to the host: it builds every activity the app starts
// (Robolectric only records startActivity), takes finished ones down, and runs the main looper with the clock.
package standin.engine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;

import com.velrofen.engine.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class Host {
	public static final String TAG = "Host";
	private static final long STEP_MS = 20;
	/** Every activity built, oldest first. */
	public final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

	public MainActivity startMain() {
		return build(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	/** Builds and resumes an activity, as the system does for a started intent. */
	public <T extends Activity> T build(Class<T> cls, Intent intent) {
		Log.i(TAG, "start " + cls.getName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
		controllers.add(controller);
		return controller.setup().get();
	}

	/**
	 * Runs the app until the condition holds or timeoutMs passes: idles the main looper, builds started
	 * activities, destroys finished ones, and moves the looper's clock on as real time passes (HTTP answers
	 * come back on other threads). Returns whether the condition held.
	 */
	public boolean pump(BooleanSupplier until, long timeoutMs) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			step();
			if (until.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
		}
	}

	/** One round without waiting. */
	public void step() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent;
		// startActivityForResult intents are in this list too
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			Class<? extends Activity> cls = activityClass(intent);
			if (cls != null) {
				build(cls, intent);
			} else {
				Log.i(TAG, "not an activity of this app: " + intent);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (ActivityController<? extends Activity> controller : new ArrayList<>(controllers)) {
			Activity activity = controller.get();
			if (activity.isFinishing() && !activity.isDestroyed()) {
				// A finished activity is only taken down here. Unlike Android, any result it set
				// is not passed back to the activity that started it for result.
				controller.pause().stop().destroy();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The latest built activity of that class (finished or not), or null. */
	public <T extends Activity> T latest(Class<T> cls) {
		for (int i = controllers.size() - 1; i >= 0; i--) {
			Activity activity = controllers.get(i).get();
			if (cls.isInstance(activity)) {
				return cls.cast(activity);
			}
		}
		return null;
	}

	private static Class<? extends Activity> activityClass(Intent intent) {
		ComponentName component = intent.getComponent();
		// Intents with no component, or with another package's component, are dropped. Android
		// would resolve an implicit intent through intent filters or start the other app's
		// activity.
		if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			return null;
		}
		String name = component.getClassName();
		try {
			// an activity-alias (WeChat's <package>.wxapi.WXEntryActivity) starts its target activity
			String target = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(component, 0).targetActivity;
			name = target != null ? target : name;
		} catch (PackageManager.NameNotFoundException e) {
			// not declared: built by its class name
		}
		try {
			Class<?> cls = Class.forName(name, false, Host.class.getClassLoader());
			return Activity.class.isAssignableFrom(cls) ? cls.asSubclass(Activity.class) : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
