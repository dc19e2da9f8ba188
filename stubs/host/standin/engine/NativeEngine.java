// Stands for the game engine's native side: records (and logs) every call the Java code makes into native code.
package standin.engine;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Filled by the Shadow* classes. A call reads as its name with its arguments, e.g. "nativeOnInitFinish(true)".
 */
public final class NativeEngine {
	public static final String TAG = "NativeEngine";
	private static final List<Call> calls = new ArrayList<>();

	public static final class Call {
		public final String name;
		public final List<Object> args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = Arrays.asList(args);
		}

		@Override
		public String toString() {
			String s = args.toString();
			return name + "(" + s.substring(1, s.length() - 1) + ")";
		}
	}

	/**
	 * Unlike the engine's native methods, this only keeps and logs the call; nothing acts on it.
	 */
	static void record(String name, Object... args) {
		Call call = new Call(name, args);
		synchronized (calls) {
			calls.add(call);
		}
		Log.i(TAG, call.toString());
	}

	/** Every call so far, as text. */
	public static List<String> calls() {
		List<String> list = new ArrayList<>();
		for (Call c : all()) {
			list.add(c.toString());
		}
		return list;
	}

	public static List<Call> all() {
		synchronized (calls) {
			return new ArrayList<>(calls);
		}
	}

	/** The latest call of that native method, or null. */
	public static Call last(String name) {
		List<Call> list = all();
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).name.equals(name)) {
				return list.get(i);
			}
		}
		return null;
	}

	/** True when a call has this text ("nativeOnLoginFinish(true)") or this name ("nativeOnLoginFinish"). */
	public static boolean saw(String callOrName) {
		return last(callOrName) != null || calls().contains(callOrName);
	}

	public static void clear() {
		synchronized (calls) {
			calls.clear();
		}
	}
}
