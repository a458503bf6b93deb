/*
 * Under Robolectric, each native method of NativeDelegate only records its name and arguments
 * through Engine; Login and RecieveNotify return what Engine.loginAnswer() and
 * Engine.notifyAnswer() give.
 */
package engine;

import com.norrivik.facebook.NativeDelegate;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the native methods of NativeDelegate (see Engine). */
@Implements(NativeDelegate.class)
public class ShadowNativeDelegate {
	@Implementation protected static boolean Login(int userData, int callback) { Engine.record("Login", userData, callback); return Engine.loginAnswer(); }
	@Implementation protected static void Logout(int userData, int callback) { Engine.record("Logout", userData, callback); }
	@Implementation protected static void Posted(boolean complite, int userData, int callback) { Engine.record("Posted", complite, userData, callback); }
	@Implementation protected static void UpdateLikesCount(int likesCount) { Engine.record("UpdateLikesCount", likesCount); }
	@Implementation protected static void UpdatePageLikedInfo(boolean pageLiked) { Engine.record("UpdatePageLikedInfo", pageLiked); }
	@Implementation protected static void UsersInvited(boolean complite, String ids, int userData, int callback) { Engine.record("UsersInvited", complite, ids, userData, callback); }
	@Implementation protected static void SendRequestToFriends(boolean isPosted, String data, String ids, int userData, int callback) { Engine.record("SendRequestToFriends", isPosted, data, ids, userData, callback); }
	@Implementation protected static void SendRequest(boolean isPosted, String data, String ids, int userData, int callback) { Engine.record("SendRequest", isPosted, data, ids, userData, callback); }
	@Implementation protected static boolean RecieveNotify(int status, String from, String notifyData, int userData, int callback) { Engine.record("RecieveNotify", status, from, notifyData, userData, callback); return Engine.notifyAnswer(); }
	@Implementation protected static void IsUserLikedGroupResponse(int status, String userId, String groupId, int userData, int callback, boolean res) { Engine.record("IsUserLikedGroupResponse", status, userId, groupId, userData, callback, res); }
	@Implementation protected static void GetUserFriendsResponse(int status, String userId, int userData, int callback, Object[][] res) { Engine.record("GetUserFriendsResponse", status, userId, userData, callback, res); }
	@Implementation protected static void GetUserGameFriendsResponse(int status, String userId, int userData, int callback, Object[][] res) { Engine.record("GetUserGameFriendsResponse", status, userId, userData, callback, res); }
	@Implementation protected static void GetUserInfoResponse(int status, String userId, int userData, int callback, String id, String name, String email, String pic) { Engine.record("GetUserInfoResponse", status, userId, userData, callback, id, name, email, pic); }
	@Implementation protected static void GetGroupInfoResponse(int status, String groupId, int userData, int callback, String id, String name, String link, int likes, String pic) { Engine.record("GetGroupInfoResponse", status, groupId, userData, callback, id, name, link, likes, pic); }
}
