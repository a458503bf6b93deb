package engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the native game and engine (libgame_shared, libalc_shared_prebuilt and
 * libcurl_shared_prebuilt), which are not rebuilt. The Robolectric shadows beside this class answer
 * every native method that the Java declares and record each call here, in order, with its
 * arguments. render answers true until finishGame() asks the game to finish; Login and
 * RecieveNotify answer true unless a test's own call says otherwise.
 */
public final class Engine {

	/** One call that the Java made into the engine. */
	public static final class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(name).append('(');
			for (int i = 0; i < args.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				Object a = args[i];
				sb.append(a instanceof int[] ? Arrays.toString((int[]) a)
						: a instanceof float[] ? Arrays.toString((float[]) a)
						: a instanceof Object[] ? Arrays.deepToString((Object[]) a)
						: String.valueOf(a));
			}
			return sb.append(')').toString();
		}
	}

	private static final List<Call> calls = new ArrayList<Call>();
	private static boolean finished = false;
	private static boolean loginAnswer = true;
	private static boolean notifyAnswer = true;

	private Engine() {
	}

	static synchronized void record(String name, Object... args) {
		calls.add(new Call(name, args));
	}

	/** Every call received so far, in order. */
	public static synchronized List<Call> calls() {
		return new ArrayList<Call>(calls);
	}

	/** The arguments of each call of that name, in order. */
	public static synchronized List<Object[]> calls(String name) {
		List<Object[]> res = new ArrayList<Object[]>();
		for (Call c : calls) {
			if (c.name.equals(name)) {
				res.add(c.args);
			}
		}
		return res;
	}

	public static int count(String name) {
		return calls(name).size();
	}

	/** From now on render answers false: the game asks to finish. */
	public static synchronized void finishGame() {
		finished = true;
	}

	static synchronized boolean isFinished() {
		return finished;
	}

	/** What Login answers from now on. */
	public static synchronized void setLoginAnswer(boolean answer) {
		loginAnswer = answer;
	}

	static synchronized boolean loginAnswer() {
		return loginAnswer;
	}

	/** What RecieveNotify answers from now on. */
	public static synchronized void setNotifyAnswer(boolean answer) {
		notifyAnswer = answer;
	}

	static synchronized boolean notifyAnswer() {
		return notifyAnswer;
	}

	/** Forgets the calls and goes back to the default answers. */
	public static synchronized void reset() {
		calls.clear();
		finished = false;
		loginAnswer = true;
		notifyAnswer = true;
	}
}
