/*
 * Tests the game's Facebook calls, made through GreenCityActivity and FacebookOperations, against
 * FacebookServer, which serves canned graph answers, records each request sent and holds the last
 * web dialog opened. Results are checked through Engine.calls, which keeps each engine call by
 * name with its arguments, in order. Most tests first run login(), which answers the two
 * permission screens the game starts: read, then publish. Answers reach the engine only after
 * idle() runs the pending work, and several checks read responses by position, so the order of
 * calls inside a test matters.
 */
package com.norrivik.thirdpartylibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.facebook.FacebookServer;
import com.facebook.HttpMethod;
import com.facebook.widget.WebDialog;
import com.norrivik.GameTest;

import engine.Engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * GameTest provides game, controller, startGame() and idle(), which every test here relies on.
 */
public class FacebookTest extends GameTest {
	/**
	 * The likes paths and like addresses checked below are built from this id, so it has to match
	 * the page id the game itself uses.
	 */
	static final String PAGE = "100000000000001"; // R.string.facebook_group_id

	@Before
	public void resetFacebook() {
		FacebookServer.reset();
		// These static fields outlive a test, so they are cleared here; otherwise group info
		// fetched in one test would feed the link and title of a later request.
		FacebookOperations.mFacebookPageId = FacebookOperations.mFacebookPageName = FacebookOperations.mFacebookPageLink = null;
	}

	/** Answers the login the game started; gives the permissions it asked for. */
	private List<String> answerLogin(int result, List<String> granted) {
		// Each call takes one started activity, so two calls in a row answer the read round and
		// then the publish round.
		IntentForResult login = shadowOf(game).getNextStartedActivityForResult();
		game.onActivityResult(login.requestCode, result, FacebookServer.loginResult(granted.toArray(new String[0])));
		// Returns what the game asked for, as opposed to granted, which is what the answer claims
		// was given.
		return login.intent.getStringArrayListExtra("permissions");
	}

	private void login() {
		startGame();
		GreenCityActivity.facebookLogin(7, 8);
		// Both rounds are granted in full, so the session ends up with read and publish rights.
		answerLogin(Activity.RESULT_OK, FacebookOperations.READ_PERMISSIONS);
		answerLogin(Activity.RESULT_OK, FacebookOperations.PUBLISH_PERMISSIONS);
		idle();
		// Leftover started activities are dropped so that a test's own checks see only the
		// activities its own calls start.
		shadowOf(game).clearNextStartedActivities();
	}

	/**
	 * Arguments of the newest engine call of that name; with no such call, get(-1) throws
	 * IndexOutOfBoundsException.
	 */
	private static Object[] last(String name) {
		List<Object[]> calls = Engine.calls(name);
		return calls.get(calls.size() - 1);
	}

	private static String sentParam(String key) {
		// Only the newest request is read, so call this right after the call under test and before
		// any other request goes out.
		List<FacebookServer.Sent> sent = FacebookServer.requests();
		return sent.get(sent.size() - 1).parameters.getString(key);
	}

	@Test
	public void loginAsksReadThenPublishAndCancelLogsOut() {
		startGame();
		GreenCityActivity.facebookLogin(7, 8);
		// The read round must come first; if the order changes, both assertions fail.
		assertEquals(FacebookOperations.READ_PERMISSIONS, answerLogin(Activity.RESULT_OK, FacebookOperations.READ_PERMISSIONS));
		assertEquals(FacebookOperations.PUBLISH_PERMISSIONS, answerLogin(Activity.RESULT_OK, FacebookOperations.PUBLISH_PERMISSIONS));
		idle();
		assertArrayEquals(new Object[] {7, 8}, last("Login"));
		assertEquals(0, Engine.count("Logout"));

		// A second login that the user cancels must end in Logout with that call's own arguments,
		// while Login stays at one call.
		GreenCityActivity.facebookLogin(3, 4);
		answerLogin(Activity.RESULT_CANCELED, new ArrayList<String>());
		idle();
		assertArrayEquals(new Object[] {3, 4}, last("Logout"));
		assertEquals(1, Engine.count("Login"));
	}

	@Test
	public void userInfo() {
		login();
		// Three cases: the current user with an email, user 9 without one, and user 10 answering
		// with an error.
		FacebookServer.put("me", "{id:'42',name:'Ann',email:'a@b.c',picture:{data:{url:'http://p'}}}");
		FacebookServer.put("9", "{id:'9',name:'Bo',picture:{data:{url:'http://q'}}}");
		FacebookServer.putError("10", "OAuthException", "no");
		GreenCityActivity.facebookGetUserInfo("me", 1, 2);
		// The fields are read before idle(), because the request is recorded when it is sent.
		assertEquals("id,name,email,picture", sentParam("fields"));
		GreenCityActivity.facebookGetUserInfo("9", 1, 2);
		GreenCityActivity.facebookGetUserInfo("10", 1, 2);
		idle();
		List<Object[]> got = Engine.calls("GetUserInfoResponse");
		// Each answer is status (0 ok, 1 failed), the id asked for, the two caller values, then
		// id, name, email and picture address.
		assertArrayEquals(new Object[] {0, "me", 1, 2, "42", "Ann", "a@b.c", "http://p"}, got.get(0));
		// A missing email comes through as null rather than as an empty string.
		assertArrayEquals(new Object[] {0, "9", 1, 2, "9", "Bo", null, "http://q"}, got.get(1));
		assertArrayEquals(new Object[] {1, "10", 1, 2, null, null, null, null}, got.get(2));
		// The final value is 42 even though user 9 was fetched later, so only the "me" lookup sets
		// the game's user id.
		assertEquals("42", game.mFacebookUserId);
	}

	@Test
	public void friendsAndGameFriends() {
		login();
		// One /fql answer serves both queries; each row keeps uid, name and pic_square, and
		// is_app_user is dropped (see 109).
		FacebookServer.put("/fql", "{data:[{uid:'5',name:'Bo',is_app_user:1,pic_square:'s5'}]}");
		FacebookOperations.getUserFriends("", 1, 2);
		// An empty user id makes the query target me().
		assertTrue(sentParam("q").endsWith("WHERE uid1 = me())"));
		FacebookOperations.getUserGameFriends("77", 3, 4);
		// A given id goes into the query, and the game-friends variant also keeps only app users.
		assertTrue(sentParam("q").endsWith("WHERE uid1 = 77) AND is_app_user = 1"));
		idle();
		Object[] rows = {new Object[] {"5", "Bo", "s5"}};
		assertArrayEquals(new Object[] {0, "", 1, 2, rows}, last("GetUserFriendsResponse"));
		assertArrayEquals(new Object[] {0, "77", 3, 4, rows}, last("GetUserGameFriendsResponse"));

		// On an error both responses carry status 1 and null rows, and the empty user id is echoed
		// back.
		FacebookServer.putError("/fql", "OAuthException", "no");
		FacebookOperations.getUserFriends("", 1, 2);
		FacebookOperations.getUserGameFriends("", 1, 2);
		idle();
		assertArrayEquals(new Object[] {1, "", 1, 2, null}, last("GetUserFriendsResponse"));
		assertArrayEquals(new Object[] {1, "", 1, 2, null}, last("GetUserGameFriendsResponse"));
	}

	@Test
	public void groupInfoAndLikedGroup() {
		login();
		FacebookServer.put("g", "{id:'g1',name:'GC',link:'http://l',likes:12,picture:{data:{url:'http://p'}}}");
		FacebookOperations.facebookGetGroupInfo("g", 1, 2);
		// User u's likes include the page and v's do not, so the two lookups take opposite paths.
		FacebookServer.put("u/likes/" + PAGE, "{data:[{id:'5'},{id:'" + PAGE + "'}]}");
		FacebookServer.put("v/likes/" + PAGE, "{data:[{id:'5'}]}");
		GreenCityActivity.facebookIsUserLikedGroup("u");
		GreenCityActivity.facebookIsUserLikedGroup("v");
		idle();
		// The likes count comes through as an int (12), after id, name and link.
		assertArrayEquals(new Object[] {0, "g", 1, 2, "g1", "GC", "http://l", 12, "http://p"}, last("GetGroupInfoResponse"));
		List<Object[]> liked = Engine.calls("IsUserLikedGroupResponse");
		// A user who has not liked the page gets status 1 along with false, not status 0.
		assertArrayEquals(new Object[] {0, "u", PAGE, 0, 0, true}, liked.get(0));
		assertArrayEquals(new Object[] {1, "v", PAGE, 0, 0, false}, liked.get(1));

		// Sent after the group fetch, a request with no ids takes its link and title from the
		// cached group info.
		FacebookOperations.facebookSendRequest("", "m", "d", false, 1, 2);
		idle();
		Bundle p = FacebookServer.dialog().getParameters();
		assertEquals("http://l", p.getString("link"));
		assertEquals("GC", p.getString("title"));
	}

	@Test
	public void feedPostAndRequests() {
		login();
		GreenCityActivity.facebookPost("body", "", 1, 2);
		idle();
		WebDialog dialog = FacebookServer.dialog();
		assertEquals("feed", dialog.getAction());
		// An empty image address makes the post fall back to the game's default icon.
		assertEquals("https://greencity.example.com/icon.png", dialog.getParameters().getString("picture"));
		// Completing with a post_id counts as success; the second post below fails instead, so
		// Posted gets true and then false.
		dialog.complete(values("post_id", "p1"));
		GreenCityActivity.facebookPost("body", "http://i", 1, 2);
		idle();
		FacebookServer.dialog().fail("closed");
		idle();
		assertArrayEquals(new Object[] {true, 1, 2}, Engine.calls("Posted").get(0));
		assertArrayEquals(new Object[] {false, 1, 2}, Engine.calls("Posted").get(1));

		Locale locale = Locale.getDefault();
		// The default locale is switched to fa so the check at 168 also covers the ids coming
		// through untouched by locale formatting; the old locale is restored at 174.
		Locale.setDefault(new Locale("fa"));
		StringBuilder ids = new StringBuilder("0");
		// Builds "0,1,...,59", sixty ids in all.
		for (int i = 1; i < 60; i++)
			ids.append(',').append(i);
		FacebookOperations.facebookSendRequestToFriends(ids.toString(), "m", "gift", false, 1, 2);
		idle();
		dialog = FacebookServer.dialog();
		assertEquals("apprequests", dialog.getAction());
		// Only the first fifty ids are sent: the text up to ",50", that is "0,...,49".
		assertEquals(ids.substring(0, ids.indexOf(",50")), dialog.getParameters().getString("to"));
		// frictionless is expected to be "1" even though false was passed in.
		assertEquals("1", dialog.getParameters().getString("frictionless"));
		assertEquals("gift", dialog.getParameters().getString("data"));
		// The dialog lists recipients as to[0], to[1], and the engine receives them joined as
		// "a,b".
		dialog.complete(values("request", "r", "to[0]", "a", "to[1]", "b"));
		idle();
		assertArrayEquals(new Object[] {true, "gift", "a,b", 1, 2}, last("SendRequestToFriends"));
		Locale.setDefault(locale);

		FacebookOperations.facebookSendRequest("4,5", "m", "help", true, 1, 2);
		idle();
		dialog = FacebookServer.dialog();
		// With the last flag true, the ids go into filters and to is left unset.
		assertEquals("[user_ids: [4,5]]", dialog.getParameters().getString("filters"));
		assertNull(dialog.getParameters().getString("to"));
		dialog.fail("closed");
		idle();
		// A failed request still reports its data, with null recipients.
		assertArrayEquals(new Object[] {false, "help", null, 1, 2}, last("SendRequest"));

		FacebookOperations.facebookInviteUsersInGame("", "join", 3, 4);
		idle();
		// An empty result, with no request id, is reported as a failed invite.
		FacebookServer.dialog().complete(values());
		idle();
		assertArrayEquals(new Object[] {false, null, 3, 4}, last("UsersInvited"));
	}

	@Test
	public void dialogsWithoutSessionStartLogin() {
		startGame();
		Runnable[] calls = {
			() -> GreenCityActivity.facebookPost("b", "", 1, 2),
			() -> FacebookOperations.facebookSendRequestToFriends("1", "m", "d", false, 1, 2),
			() -> FacebookOperations.facebookSendRequest("1", "m", "d", false, 1, 2)};
		for (Runnable call : calls) {
			call.run();
			idle();
			assertNull(FacebookServer.dialog());
			// Each check takes the activity that its own call just started, so one loop pass
			// cannot see another pass's login.
			assertEquals(FacebookOperations.READ_PERMISSIONS, shadowOf(game).getNextStartedActivityForResult().intent.getStringArrayListExtra("permissions"));
		}
	}

	@Test
	public void notificationsDeletedOnlyWhenTaken() {
		login();
		// Of the four notifications, n2 has empty data and n3 has none, so only n1 and n4 should
		// reach the engine.
		FacebookServer.put("me/apprequests", "{data:[{id:'n1',from:{id:'f1'},data:'gift'},{id:'n2',from:{id:'f2'},data:''},"
			+ "{id:'n3',from:{id:'f3'}},{id:'n4',from:{id:'f4'},data:'help'}]}");
		FacebookOperations.receiveNotify(1, 2);
		idle();
		// The first round runs with the engine answering true and the second with false. Round one
		// gives calls 0 and 1 and deletes n1 and n4; round two gives calls 2 and 3 and deletes
		// nothing.
		Engine.setNotifyAnswer(false);
		FacebookOperations.receiveNotify(1, 2);
		idle();
		List<Object[]> got = Engine.calls("RecieveNotify");
		assertEquals(4, got.size());
		assertArrayEquals(new Object[] {0, "f1", "gift", 1, 2}, got.get(2));
		assertArrayEquals(new Object[] {0, "f4", "help", 1, 2}, got.get(3));
		List<String> deleted = new ArrayList<>();
		for (FacebookServer.Sent s : FacebookServer.requests())
			if (s.method == HttpMethod.DELETE)
				deleted.add(s.path);
		// Exactly one delete each for n1 and n4 shows that notifications are removed only when the
		// engine accepts them.
		assertEquals(Arrays.asList("n1", "n4"), deleted);
	}

	@Test
	public void likeOpensAppOrWebPageAndScoreIsPosted() {
		login();
		// The score is expected as an int parameter in a POST to /me/scores; the first argument is
		// not checked.
		FacebookOperations.facebookSetUserScore("581", 12500, 1, 2);
		FacebookServer.Sent score = FacebookServer.requests().get(FacebookServer.requests().size() - 1);
		assertEquals("/me/scores", score.path);
		assertEquals(HttpMethod.POST, score.method);
		assertEquals(12500, score.parameters.getInt("score"));

		GreenCityActivity.facebookLike();
		// Without the Facebook app installed, like opens the page's web address.
		assertEquals("https://www.facebook.com/" + PAGE, shadowOf(game).getNextStartedActivity().getDataString());
		ShadowPackageManager pm = shadowOf(game.getPackageManager());
		PackageInfo katana = new PackageInfo();
		katana.packageName = "com.facebook.katana";
		katana.applicationInfo = new ApplicationInfo();
		katana.applicationInfo.packageName = katana.packageName;
		// Once the com.facebook.katana package is installed, like is expected to open the app's
		// profile link instead.
		pm.installPackage(katana);
		GreenCityActivity.facebookLike();
		Intent open = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("fb://profile/" + PAGE, open.getDataString());
	}

	/**
	 * Builds a Bundle from key and value pairs; an odd count makes pairs[i + 1] throw on the last
	 * key.
	 */
	private static Bundle values(String... pairs) {
		Bundle b = new Bundle();
		for (int i = 0; i < pairs.length; i += 2)
			b.putString(pairs[i], pairs[i + 1]);
		return b;
	}
}
