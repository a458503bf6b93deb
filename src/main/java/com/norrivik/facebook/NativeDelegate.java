/*
 * Routes callbacks from the Java side of the Facebook integration into native code. Each public
 * On* method passes its arguments unchanged to a private static native method with a matching
 * signature, and returns the native result where there is one. The int user_data and callback
 * pairs are opaque here and are handed back exactly as received. A native library must have
 * registered the natives before any On* method runs, or the call fails with UnsatisfiedLinkError.
 */
package com.norrivik.facebook;

public class NativeDelegate {
    
	/**
	 * Returns whatever the native Login reports; no state is kept in Java between login and
	 * logout.
	 */
	static public boolean OnLogin(int userData, int callback)
	{
		return NativeDelegate.Login(userData, callback);
	}

	static public void OnLogout(int userData, int callback)
	{
		NativeDelegate.Logout(userData, callback);
	}

	/**
	 * The complite flag and both ints are forwarded without any check.
	 */
	static public void OnPosted(boolean complite, int user_data, int callback)
	{
		NativeDelegate.Posted(complite, user_data, callback);
	}

	static public void OnUpdatePageLikedInfo(boolean pageLiked)
	{
		NativeDelegate.UpdatePageLikedInfo(pageLiked);
	}

	static public void OnUsersInvited(boolean complite, String ids, int user_data, int callback)
	{
		NativeDelegate.UsersInvited(complite, ids, user_data, callback);
	}

	static public void OnSendRequestToFriends(boolean isPosted, String data, String ids, int user_data, int callback)
	{
		NativeDelegate.SendRequestToFriends(isPosted, data, ids, user_data, callback);
	}

	static public void OnSendRequest(boolean isPosted, String data, String ids, int user_data, int callback)
	{
		NativeDelegate.SendRequest(isPosted, data, ids, user_data, callback);
	}


	/**
	 * fbOsSuccess is an int status rather than a boolean, and the boolean result comes from the
	 * native side.
	 */
	static public boolean OnRecieveNotify(int fbOsSuccess, String from, String notify_data, int user_data, int callback)
	{
		return NativeDelegate.RecieveNotify(fbOsSuccess, from, notify_data, user_data, callback);
	}

	static public void OnIsUserLikedGroup(int fbOsSuccess, String user_id, String group_id, int user_data, int callback, boolean res)
	{
		NativeDelegate.IsUserLikedGroupResponse(fbOsSuccess, user_id, group_id, user_data, callback, res);
	}

	/**
	 * The Object[][] of friends is passed by reference, so the native side sees the caller's own
	 * array.
	 */
	static public void OnGetUserFriends(int fbOsSuccess, String user_facebook_id, int user_data, int callback, Object[][] res)
	{
		NativeDelegate.GetUserFriendsResponse(fbOsSuccess, user_facebook_id, user_data, callback, res);
	}

	static public void OnGetUserGameFriends(int fbOsSuccess, String user_facebook_id, int user_data, int callback, Object[][] res)
	{
		NativeDelegate.GetUserGameFriendsResponse(fbOsSuccess, user_facebook_id, user_data, callback, res);
	}

	/**
	 * Each user field arrives as a separate string argument, and none is checked for null before
	 * the native call.
	 */
	static public void OnGetUserInfo(int fbOsSuccess, String user_facebook_id, int user_data, int callback, String id, String name, String email, String pic)
	{
		NativeDelegate.GetUserInfoResponse(fbOsSuccess, user_facebook_id, user_data, callback, id, name, email, pic);
	}

	/**
	 * The group's like count is passed as an int alongside the string fields.
	 */
	static public void OnGetGroupInfo(int fbOsSuccess, String group_id, int user_data, int callback, String id, String name, String link, int likes, String pic)
	{
		NativeDelegate.GetGroupInfoResponse(fbOsSuccess, group_id, user_data, callback, id, name, link, likes, pic);
	}

	/**
	 * Every native is private, so the On* wrappers are the only Java entry points in this class.
	 */
	private static native boolean Login(int userData, int callback);
	private static native void Logout(int userData, int callback);
	private static native void Posted(boolean complite, int user_data, int callback);
	private static native void UpdateLikesCount(int likesCount);
	private static native void UpdatePageLikedInfo(boolean pageLiked);
	private static native void UsersInvited(boolean complite, String ids, int user_data, int callback);
	private static native void SendRequestToFriends(boolean isPosted, String data, String ids, int user_data, int callback);
	private static native void SendRequest(boolean isPosted, String data, String ids, int user_data, int callback);
	private static native boolean RecieveNotify(int fbOsSuccess, String from, String notify_data, int user_data, int callback);
	private static native void IsUserLikedGroupResponse(int fbOsSuccess, String user_id, String group_id, int user_data, int callback, boolean res);
	private static native void GetUserFriendsResponse(int fbOsSuccess, String user_facebook_id, int user_data, int callback, Object[][] res);
	private static native void GetUserGameFriendsResponse(int fbOsSuccess, String user_facebook_id, int user_data, int callback, Object[][] res);
	private static native void GetUserInfoResponse(int fbOsSuccess, String user_facebook_id, int user_data, int callback, String id, String name, String email, String pic);
	private static native void GetGroupInfoResponse(int fbOsSuccess, String group_id, int user_data, int callback, String id, String name, String link, int likes, String pic);
}
