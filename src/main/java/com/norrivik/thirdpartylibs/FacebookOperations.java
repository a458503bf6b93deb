/*
 * Connects native game code to the Facebook Android SDK. Each entry point checks for an open
 * active Session and then builds either an FQL/Graph request or a web dialog. Requests are handed
 * to Helpers.runFbRequestOnUiThread, and dialogs are posted through mHandler or runOnUiThread.
 * Every result goes back to native code through a NativeDelegate static method scheduled with
 * runOnGLThread on the GreenCityActivity singleton, and the caller's user_data and callback ints
 * travel with it unchanged. The static page fields are filled by facebookGetGroupInfo and read
 * when request and invite dialogs are built. Without a session, the dialog and like methods fall
 * back to facebookLogin(0, 0), while the query methods do nothing.
 */
package com.norrivik.thirdpartylibs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;
import com.norrivik.facebook.NativeDelegate;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class FacebookOperations
{
	// Result codes passed to native callbacks
	private static final int OK = 0;
	private static final int ERROR = 1;

	/**
	 * Sent by facebookLogin as the permission list when a session is first opened for read.
	 */
	static final List<String> READ_PERMISSIONS = Arrays.asList(
		"user_likes",
		"email",
		"read_stream",
		"user_games_activity",
		"friends_games_activity"
	);

	static final List<String> PUBLISH_PERMISSIONS = Arrays.asList(
		"publish_actions",
		"publish_stream",
		"manage_notifications"
	);

	/**
	 * Queries the friends of user_facebook_id, or of the session user when the id is empty, and
	 * reports them as rows of {uid, name, pic_square} through NativeDelegate.OnGetUserFriends. If
	 * no session is open, the method returns without any native callback.
	 */
	public static void getUserFriends(final String user_facebook_id, final int user_data, final int callback)
	{
		try
		{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				final GreenCityActivity me = GreenCityActivity.getInstance();
				Bundle params = new Bundle();
				// An empty id is replaced by FQL's me(), so "" lists the logged-in user's friends.
				// For example, "12345" produces "... WHERE uid1 = 12345". A null id throws here
				// and is caught by the outer handler, which makes no native callback.
				String q = String.format("SELECT uid, name, is_app_user, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = %s)",
					(user_facebook_id.length() > 0)
					? user_facebook_id
					: "me()");
				params.putString("q", q);

				Request request = new Request(session,
					"/fql",
					params,
					null,
					new Request.Callback()
					{
						@Override
						public void onCompleted(Response response)
						{
							try
							{
								// On error state - get exception items
								FacebookRequestError facebookError = response.getError();
								// A response with no SDK error but no graph object is also turned
								// into an error further down. So each completed response ends in
								// either an OK or an ERROR callback.
								boolean isErrorState = (facebookError != null);
								if (!isErrorState)
								{
									// On success get JSON object
									GraphObject graphObject = response.getGraphObject();
									if (graphObject != null)
									{
										final Object[][] res;
										{
											// FQL rows come back under the data key. If the key is
											// missing, the null array throws on length(), and the
											// catch below reports ERROR.
											final JSONArray data = (JSONArray)graphObject.getProperty("data");
											final int len = data.length();
											// One row per friend, with columns uid, name and
											// pic_square in that order. An empty data array gives
											// a zero-length array, which is still reported as OK.
											res = new Object[len][3];
											for (int i = 0; i < len; ++i)
											{
												final JSONObject obj = data.getJSONObject(i);
												final Object array_item[] = res[i];
												// getString throws when a key is absent. One
												// malformed friend therefore turns the whole result
												// into ERROR with a null array.
												array_item[0] = obj.getString("uid");
												array_item[1] = obj.getString("name");
												array_item[2] = obj.getString("pic_square");
											}
										}

										// res is final and completely filled before the runnable
										// captures it, so the GL-thread callback sees the finished
										// array.
										me.runOnGLThread(
											new Runnable()
											{
												@Override
												public void run()
												{
													NativeDelegate.OnGetUserFriends(OK, user_facebook_id, user_data, callback, res);
												}
											}
										);
									}
									else
									{
										isErrorState = true;
									}
								}
								// Check error state
								if (isErrorState)
								{
									// There is something to log only when the SDK supplied an
									// error; the missing-graph-object case reaches here with
									// facebookError still null.
									if (facebookError != null)
									{
										Log.d("engine", facebookError.getErrorType());
										Log.d("engine", facebookError.getErrorMessage());
									}
									me.runOnGLThread(
										new Runnable()
										{
											@Override
											public void run()
											{
												NativeDelegate.OnGetUserFriends(ERROR, user_facebook_id, user_data, callback, null);
											}
										}
									);
								}
							}
							catch (Exception e)
							{
								// Parsing failures are passed to Error.processException and still
								// reported to native code as ERROR with a null array, so the
								// caller is not left waiting.
								Error.processException(e);
								me.runOnGLThread(
									new Runnable()
									{
										@Override
										public void run()
										{
											NativeDelegate.OnGetUserFriends(ERROR, user_facebook_id, user_data, callback, null);
										}
									}
								);
							}
						}
					}
				);

				// The request is only built above. It runs from here, and the Request.Callback
				// fires once it completes.
				Helpers.runFbRequestOnUiThread(me, request);
			}
		}
		catch (Exception exc)
		{
			// Covers failures before the request is sent, such as a null id. No native callback is
			// made on this path.
			Error.processException("facebookGetUserInfo", exc);
		}
	}

	/**
	 * Follows the same flow as getUserFriends, but the query keeps only friends that use the app
	 * (is_app_user = 1), and results go to OnGetUserGameFriends.
	 */
	public static void getUserGameFriends(final String user_facebook_id, final int user_data, final int callback)
	{
		try
		{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				final GreenCityActivity me = GreenCityActivity.getInstance();
				Bundle params = new Bundle();
				// As in getUserFriends, an empty id becomes me(), so "" lists the session user's
				// friends who play.
				String q = String.format("SELECT uid, name, is_app_user, pic_square FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = %s) AND is_app_user = 1",
					(user_facebook_id.length() > 0)
					? user_facebook_id
					: "me()");
				params.putString("q", q);

				Request request = new Request(session,
					"/fql",
					params,
					null,
					new Request.Callback()
					{
						@Override
						public void onCompleted(Response response)
						{
							try
							{
								// On error state - get exception items
								FacebookRequestError facebookError = response.getError();
								boolean isErrorState = (facebookError != null);
								if (!isErrorState)
								{
									// On success get JSON object
									GraphObject graphObject = response.getGraphObject();
									if (graphObject != null)
									{
										final Object[][] res;
										{
											// Same parsing rules as getUserFriends: a missing data
											// key or row field sends control to the catch and an
											// ERROR callback.
											final JSONArray data = (JSONArray)graphObject.getProperty("data");
											final int len = data.length();
											res = new Object[len][3];
											for (int i = 0; i < len; ++i)
											{
												final JSONObject obj = data.getJSONObject(i);
												final Object array_item[] = res[i];
												array_item[0] = obj.getString("uid");
												array_item[1] = obj.getString("name");
												array_item[2] = obj.getString("pic_square");
											}
										}

										me.runOnGLThread(
											new Runnable()
											{
												@Override
												public void run()
												{
													NativeDelegate.OnGetUserGameFriends(OK, user_facebook_id, user_data, callback, res);
												}
											}
										);
									}
									else
									{
										isErrorState = true;
									}
								}
								// Check error state
								if (isErrorState)
								{
									if (facebookError != null)
									{
										Log.d("engine", facebookError.getErrorType());
										Log.d("engine", facebookError.getErrorMessage());
									}
									me.runOnGLThread(
										new Runnable()
										{
											@Override
											public void run()
											{
												NativeDelegate.OnGetUserGameFriends(ERROR, user_facebook_id, user_data, callback, null);
											}
										});
								}
							}
							catch (Exception e)
							{
								Error.processException(e);
								me.runOnGLThread(new Runnable()
								{
									@Override
									public void run()
									{
										NativeDelegate.OnGetUserGameFriends(ERROR, user_facebook_id, user_data, callback, null);
									}
								}
								);
							}
						}
					});

				Helpers.runFbRequestOnUiThread(me, request);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookGetUserInfo", exc);
		}
	}


	// Treats list of IDs as a string and cuts it to avoid
	// sending too long lists
	static String truncIdList(String ids)
	{
		// Counts commas and cuts the string just before the 50th one, so at most 50 ids remain.
		// For example, 60 ids give ids 1 to 50 with no trailing comma, while 50 or fewer ids (49
		// or fewer commas) are returned unchanged. A null string throws on length().
		int counter = 0;
		int len = ids.length();

		for (int i = 0; i < len; i++)
		{
			char ch = ids.charAt(i);
			if (ch == ',')
				if (++counter == 50)
				{
					ids = ids.substring(0, i);
					break;
				}
		}

		return ids;
	}

	/**
	 * Joins the dialog's result keys to[0], to[1], … with commas, stopping at the first missing
	 * index. For example, to[0]=a and to[1]=b give "a,b", and a bundle without to[0] gives "". A
	 * gap in the numbering hides every later id.
	 */
	private static String getUserIdsForWhomRequestWasSended(final Bundle values)
	{
		final StringBuilder sb = new StringBuilder();

		for (int i = 0;; i++)
		{
			final String id = values.getString("to[" + i + "]");
			if (id == null)
				break;
			if (sb.length() > 0)
				sb.append(',');
			sb.append(id);
		}

		return sb.toString();
	}

	/**
	 * Shows a request dialog on the UI thread that invites people who don't use the app yet,
	 * optionally pre-addressed to up to 50 ids from to. It reports through OnUsersInvited whether
	 * the request was sent and to which ids.
	 */
	private static void inviteUsersToFacebook(final String body,
		final int user_data,
		final int callback,
		final GreenCityActivity me,
		final String to)
	{
		// Truncation runs on the calling thread, before the runnable is queued, so the runnable
		// captures the final list.
		final String suggestions = truncIdList(to);

		me.runOnUiThread(new Runnable()
		{
			public void run()
			{
				try
				{
					Bundle parameters = new Bundle();
					// Link and name come from the static page fields. These stay null until
					// facebookGetGroupInfo has succeeded, and the null values are then put in the
					// bundle.
					parameters.putString("link", mFacebookPageLink);
					parameters.putString("name", mFacebookPageName);
					parameters.putString("title", mFacebookPageName);
					{
						final String[] f =
						{
							"app_non_users"
						};
						// app_non_users limits the dialog's friend picker to people not yet using
						// the app.
						parameters.putStringArray("filters", f);
					}
					parameters.putString("message", body);

					if (suggestions != null && suggestions.length() > 0)
					{
						// frictionless and to are set only when there are ids. With an empty or
						// null list, the user picks recipients inside the dialog.
						parameters.putString("frictionless", "1");
						parameters.putString("to", suggestions);
					}

					Helpers.showRequestDialogWithoutNotificationBar(me, parameters, new WebDialog.OnCompleteListener()
					{
						@Override
						public void onComplete(Bundle values, FacebookException error)
						{
							// As in the send-request methods, counts as sent only with no error and
							// a non-empty result bundle.
							final boolean sent = (error == null) && values != null && values.size() > 0;
							// Recipient ids are read only on success, so a cancelled or failed
							// dialog reports false with null ids.
							onInvited(sent, sent ? getUserIdsForWhomRequestWasSended(values) : null, user_data, callback);
						}

						private void onInvited(final boolean isPosted, final String ids, final int user_data, final int callback)
						{
							GreenCityActivity me = GreenCityActivity.getInstance();
							me.runOnGLThread(new Runnable()
							{
								@Override
								public void run()
								{
									NativeDelegate.OnUsersInvited(isPosted, ids, user_data, callback);
								}
							});
						}
					});
				}
				catch (Exception exc)
				{
					// If building or showing the dialog throws, the error is logged and native
					// code gets no OnUsersInvited call.
					Error.processException("facebookPost-handler", exc);
				}
			}
		});
	}

	/**
	 * Page id, name and link are shared by the dialog methods. facebookGetGroupInfo writes all
	 * three from its response, and facebookLike overwrites the id from a string resource. They are
	 * written from SDK callbacks and read later when dialogs are built.
	 */
	protected static String mFacebookPageId;
	protected static String mFacebookPageName;
	protected static String mFacebookPageLink;

	/**
	 * Reads user_id/likes/<group id> and reports through OnIsUserLikedGroup. The status is OK only
	 * when some entry in data has an id equal to the group id taken from resources; otherwise it
	 * is ERROR.
	 */
	public static void facebookIsUserLikedGroup(final String user_id)
	{
		try
		{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				final GreenCityActivity me = GreenCityActivity.getInstance();
				final String group_id = me.getResources().getString(R.string.facebook_group_id);
				// user_id is used as given, so "me" checks the session user. For example, "me"
				// with group 42 requests me/likes/42.
				final String graphPath = user_id + "/likes/" + group_id;

				Request request = new Request(session,
					graphPath, // graph path
					null, // parameters
					null, // HTTP method
					new Request.Callback()
					{
						public void onCompleted(Response response)
						{
							try
							{
								// Initialize state variables
								boolean isErrorState = (response.getError() != null);

								if (!isErrorState)
								{
									// Defaults to failure. The flag is cleared only when the group
									// id is found, so an empty data array or a missing graph
									// object ends as ERROR.
									isErrorState = true;
									// On success get JSON object
									GraphObject graphObject = response.getGraphObject();

									if (graphObject != null)
									{
										final JSONArray data = (JSONArray)graphObject.getProperty("data");
										final int len = data.length();
										final int max_likes = len - 1;
										// Scans from the last entry and stops at the first match.
										// The direction doesn't change the outcome, only which
										// match ends the loop.
										for (int i = max_likes; i >= 0; --i)
										{
											final JSONObject obj = data.getJSONObject(i);
											final String id = obj.getString("id");
											if (group_id.equals(id))
											{
												isErrorState = false;
												break;
											}
										}
										if (!isErrorState)
										{
											me.runOnGLThread(new Runnable()
											{
												public void run()
												{
													// A match was found to reach this point, so len is
													// at least 1 and the final argument is true.
													NativeDelegate.OnIsUserLikedGroup(OK, user_id, group_id, 0, 0, len > 0);
												}
											});
										}
									}
								}

								// Check error
								if (isErrorState)
								{
									me.runOnGLThread(new Runnable()
									{
										public void run()
										{
											NativeDelegate.OnIsUserLikedGroup(ERROR, user_id, group_id, 0, 0, false);
										}
									});
								}
							}
							catch (Exception e)
							{
								// Unlike the other handlers, this catch reports ERROR without
								// logging through Error.processException.
								me.runOnGLThread(new Runnable()
								{
									public void run()
									{
										NativeDelegate.OnIsUserLikedGroup(ERROR, user_id, group_id, 0, 0, false);
									}
								});
							}
						}
					});

				Helpers.runFbRequestOnUiThread(me, request);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookUpdateInfo", exc);
		}
	}

	/**
	 * Posts a request dialog carrying data and message to the UI handler and reports through
	 * OnSendRequestToFriends whether it was sent and to which ids. Without an open session it
	 * starts login with user_data and callback both 0, so this call's own callback is never
	 * invoked.
	 */
	public static void facebookSendRequestToFriends(final String friends,
		final String message,
		final String data,
		final boolean is_suggestion,
		final int user_data,
		final int callback)
	{
		try
		{
			final GreenCityActivity me = GreenCityActivity.getInstance();
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				me.mHandler.post(new Runnable()
				{
					public void run()
					{
						try
						{
							Bundle parameters = new Bundle();
							// Caps the recipient list at 50 ids before it is used as either the
							// filter or the to value.
							final String suggestions = truncIdList(friends);

							parameters.putString("data", data);
							parameters.putString("message", message);

							parameters.putString("link", mFacebookPageLink);
							parameters.putString("name", mFacebookPageName);
							parameters.putString("title", mFacebookPageName);

							if (suggestions != null && suggestions.length() > 0)
							{
								parameters.putString("frictionless", "1");
								// is_suggestion decides how the ids reach the dialog. true wraps
								// them in a user_ids filter string, so "1,2" becomes [user_ids:
								// [1,2]]; false passes them as to.
								if (is_suggestion)
								{
									parameters.putString("filters", "[user_ids: [" + suggestions + "]]");
								}
								else
								{
									parameters.putString("to", suggestions);
								}
							}

							Helpers.showRequestDialogWithoutNotificationBar(me,
								parameters,
								new WebDialog.OnCompleteListener()
								{
									@Override
									public void onComplete(Bundle values, FacebookException error)
									{
										// Counts as sent only with no error and a non-empty result
										// bundle. The dialog's error and cancel results both fail
										// this test.
										final boolean sent = (error == null) && values != null && values.size() > 0;
										onPosted(sent, sent ? getUserIdsForWhomRequestWasSended(values) : null, user_data, callback);
									}

									private void onPosted(final boolean isPosted, final String ids, final int user_data, final int callback)
									{
										GreenCityActivity me = GreenCityActivity.getInstance();
										me.runOnGLThread(new Runnable()
										{
											@Override
											public void run()
											{
												// The original data string is passed back unchanged,
												// together with the ids parsed from the result.
												NativeDelegate.OnSendRequestToFriends(isPosted, data, ids, user_data, callback);
											}
										});
									}
								});
						}
						catch (Exception exc)
						{
							Error.processException("facebookPost-handler", exc);
						}
					}
				});
			}
			else
			{
				// Login is started in place of the dialog. Native code has to call again once the
				// session is open.
				facebookLogin(0, 0);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookPost", exc);
		}
	}

	/**
	 * Builds the same dialog as facebookSendRequestToFriends. The only differences are that it
	 * reports through OnSendRequest and uses different tags when logging exceptions.
	 */
	public static void facebookSendRequest(final String friends,
		final String message,
		final String data,
		final boolean is_suggestion,
		final int user_data,
		final int callback)
	{
		try
		{
			final GreenCityActivity me = GreenCityActivity.getInstance();
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				me.mHandler.post(new Runnable()
				{
					public void run()
					{
						try
						{
							Bundle parameters = new Bundle();
							final String suggestions = truncIdList(friends);

							parameters.putString("data", data);
							parameters.putString("message", message);
							parameters.putString("link", mFacebookPageLink);
							parameters.putString("name", mFacebookPageName);
							parameters.putString("title", mFacebookPageName);

							// Same branching as facebookSendRequestToFriends: the ids become a
							// user_ids filter string when is_suggestion is true and the to value
							// otherwise.
							if (suggestions != null && suggestions.length() > 0)
							{
								parameters.putString("frictionless", "1");
								if (is_suggestion)
								{
									parameters.putString("filters", "[user_ids: [" + suggestions + "]]");
								}
								else
								{
									parameters.putString("to", suggestions);
								}
							}

							Helpers.showRequestDialogWithoutNotificationBar(me,
								parameters,
								new WebDialog.OnCompleteListener()
								{
									@Override
									public void onComplete(Bundle values, FacebookException error)
									{
										final boolean sent = (error == null) && values != null && values.size() > 0;
										onPosted(sent, sent ? getUserIdsForWhomRequestWasSended(values) : null, user_data, callback);
									}

									private void onPosted(final boolean isPosted, final String ids, final int user_data, final int callback)
									{
										GreenCityActivity me = GreenCityActivity.getInstance();
										me.runOnGLThread(new Runnable()
										{
											@Override
											public void run()
											{
												NativeDelegate.OnSendRequest(isPosted, data, ids, user_data, callback);
											}
										});
									}
								});
						}
						catch (Exception exc)
						{
							Error.processException("facebookSendRequest-handler", exc);
						}
					}
				});
			}
			else
			{
				facebookLogin(0, 0);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookSendRequest", exc);
		}
	}

	/**
	 * POSTs score as an int parameter to /me/scores for the session user. The completion handler
	 * logs and does not report the outcome to native code.
	 */
	public static void facebookSetUserScore(final String user_facebook_id,
		final int score,
		final int user_data,
		final int callback)
	{
		try
		{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				final GreenCityActivity me = GreenCityActivity.getInstance();
				Bundle params = new Bundle();
				// Only score goes into the request body. The target user comes from the /me path,
				// not from user_facebook_id.
				params.putInt("score", score);

				Request request = new Request(session,
					"/me/scores",
					params,
					HttpMethod.POST,
					new Request.Callback()
					{
						@Override
						public void onCompleted(Response response)
						{
							Log.d("facebook", "Score updated");
							try
							{
								response.getError();
							}
							catch (Exception e)
							{
								Error.processException(e);

								me.runOnGLThread(
									new Runnable()
									{
										@Override
										public void run()
										{

										}
									}
								);
							}
						}
					});

				Helpers.runFbRequestOnUiThread(me, request);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookGetUserInfo", exc);
		}
	}

	/**
	 * Fetches id, name, email and picture for the given graph id and reports them through
	 * OnGetUserInfo. When the id passed is exactly "me", the returned numeric id is also stored in
	 * me.mFacebookUserId for later use.
	 */
	public static void facebookGetUserInfo(final String user_facebook_id,
		final int user_data,
		final int callback)
	{
		try
		{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				final GreenCityActivity me = GreenCityActivity.getInstance();
				// The id itself is the graph path, so "me" or any user id works. An empty string
				// would request the graph root.
				final String graphPath = user_facebook_id;
				Bundle params = new Bundle();
				params.putString("fields", "id,name,email,picture");

				Request request = new Request(session,
					graphPath,
					params,
					null,
					new Request.Callback()
					{

						@Override
						public void onCompleted(Response response)
						{
							try
							{
								// On error state - get exception items
								FacebookRequestError facebookError = response.getError();
								boolean isErrorState = (facebookError != null);
								if (!isErrorState)
								{
									// On success get JSON object
									GraphObject graphObject = response.getGraphObject();
									if (graphObject != null)
									{
										final String id = (graphObject.getProperty("id")).toString();
										// The comparison is exact: only the literal "me" updates
										// the stored id, and "me()" or an explicit id does not.
										if( user_facebook_id.equals("me") )
											me.mFacebookUserId = id;
										final String name = (graphObject.getProperty("name")).toString();
										final Object email_obj = graphObject.getProperty("email");
										// email may be missing from the response, so it becomes
										// null instead of throwing. A missing id or name throws on
										// toString() and ends as ERROR.
										final String email = (email_obj != null) ? email_obj.toString() : null;
										// The picture URL sits two levels down, at
										// picture.data.url. A missing level throws and ends as
										// ERROR.
										final String pic = ((JSONObject)graphObject.getProperty("picture")).getJSONObject("data").getString("url");
										me.runOnGLThread(
											new Runnable()
											{
												@Override
												public void run()
												{
													NativeDelegate.OnGetUserInfo(OK, user_facebook_id, user_data, callback, id, name, email, pic);
												}
											}
										);
									}

									else
									{
										isErrorState = true;
									}
								}
								// Check error state
								if (isErrorState)
								{
									if (facebookError != null)
									{
										Log.d("engine", facebookError.getErrorType());
										Log.d("engine", facebookError.getErrorMessage());
									}
									me.runOnGLThread(
										new Runnable()
										{
											@Override
											public void run()
											{
												NativeDelegate.OnGetUserInfo(ERROR, user_facebook_id, user_data, callback, null, null, null, null);
											}
										}
									);
								}
							}
							catch (Exception e)
							{
								Error.processException(e);
								me.runOnGLThread(
									new Runnable()
									{
										@Override
										public void run()
										{
											NativeDelegate.OnGetUserInfo(ERROR, user_facebook_id, user_data, callback, null, null, null, null);
										}
									}
								);
							}
						}
					});

				Helpers.runFbRequestOnUiThread(me, request);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookGetUserInfo", exc);
		}
	}

	/**
	 * Fetches id, name, link, likes and picture for group_id, stores id, name and link in the
	 * static page fields, and reports everything through OnGetGroupInfo. It should succeed before
	 * the request and invite dialogs are used.
	 */
	public static void facebookGetGroupInfo(final String group_id,
		final int user_data,
		final int callback)
	{
		try
		{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				final GreenCityActivity me = GreenCityActivity.getInstance();
				final String graphPath = group_id;
				Bundle params = new Bundle();
				params.putString("fields", "id,name,link,likes,picture");

				Request request = new Request(session,
					graphPath,
					params,
					null,
					new Request.Callback()
					{

						@Override
						public void onCompleted(Response response)
						{
							try
							{
								// On error state - get exception items
								FacebookRequestError facebookError = response.getError();
								boolean isErrorState = (facebookError != null);
								if (!isErrorState)
								{
									// On success get JSON object
									GraphObject graphObject = response.getGraphObject();
									if (graphObject != null)
									{
										// The statics are assigned before the callback is queued,
										// so later dialogs see these values even if native code
										// ignores the result.
										mFacebookPageId = (graphObject.getProperty("id")).toString();
										mFacebookPageName = (graphObject.getProperty("name")).toString();
										mFacebookPageLink = (graphObject.getProperty("link")).toString();
										// -1 is passed as goGetIntValue's fallback, so native code
										// sees -1 when the like count can't be read.
										final int likes = Helpers.goGetIntValue(graphObject.getProperty("likes"), -1);
										final String pic = ((JSONObject)graphObject.getProperty("picture")).getJSONObject("data").getString("url");
										me.runOnGLThread(
											new Runnable()
											{
												@Override
												public void run()
												{
													NativeDelegate.OnGetGroupInfo(OK, group_id, user_data, callback, mFacebookPageId, mFacebookPageName, mFacebookPageLink, likes, pic);
												}
											}
										);
									}
									else
									{
										isErrorState = true;
									}
								}
								// Check error state
								if (isErrorState)
								{
									if (facebookError != null)
									{
										Log.d("engine", facebookError.getErrorType());
										Log.d("engine", facebookError.getErrorMessage());
									}
									me.runOnGLThread(
										new Runnable()
										{
											@Override
											public void run()
											{
												// On failure, null strings and -1 likes mirror the
												// fallback used on success.
												NativeDelegate.OnGetGroupInfo(ERROR, group_id, user_data, callback, null, null, null, -1, null);
											}
										}
									);
								}
							}
							catch (Exception e)
							{
								Error.processException(e);
								me.runOnGLThread(
									new Runnable()
									{
										@Override
										public void run()
										{
											NativeDelegate.OnGetGroupInfo(ERROR, group_id, user_data, callback, null, null, null, -1, null);
										}
									}
								);
							}
						}
					});

				Helpers.runFbRequestOnUiThread(me, request);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookGetGroupInfo", exc);
		}
	}

	/**
	 * Opens the group page from the facebook_group_id resource in the Facebook app when it is
	 * installed, otherwise in a browser. Without a session it only starts login.
	 */
	public static void facebookLike()
	{
		try
		{
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				// Overwrites the id set by facebookGetGroupInfo with the resource value.
				mFacebookPageId = GreenCityActivity.getInstance().getResources().getString(R.string.facebook_group_id);

				final GreenCityActivity me = GreenCityActivity.getInstance();
				Uri uri;

				try
				{
					// getPackageInfo throws when the package is missing, and that exception
					// switches the catch below to the web URL.
					me.getPackageManager().getPackageInfo("com.facebook.katana", 0);
					uri = Uri.parse("fb://profile/" + mFacebookPageId);
				}
				catch (Exception e)
				{
					uri = Uri.parse("https://www.facebook.com/" + mFacebookPageId);
				}

				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				// Starts the view activity directly. If no app can handle the URI, the outer catch
				// logs the error.
				me.startActivity(i);
			}
			else
			{
				facebookLogin(0, 0);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookLike", exc);
		}
	}

	/**
	 * Opens the feed dialog with link, name and caption taken from string resources (not the
	 * static fields) and body as the description. It reports through OnPosted only whether posting
	 * succeeded.
	 */
	public static void facebookPost(final String body,
		final String image,
		final int user_data,
		final int callback)
	{
		try
		{
			final GreenCityActivity me = GreenCityActivity.getInstance();
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				me.mHandler.post(new Runnable()
				{
					public void run()
					{
						try
						{
							Bundle parameters = new Bundle();
							parameters.putString("link", GreenCityActivity.getInstance().getResources().getString(R.string.facebook_page_link));
							parameters.putString("name", GreenCityActivity.getInstance().getResources().getString(R.string.facebook_page_name));
							parameters.putString("caption", GreenCityActivity.getInstance().getResources().getString(R.string.facebook_page_name));
							parameters.putString("description", body);

							// An empty image falls back to the facebook_default_pic resource. A
							// null image throws, is caught below, and no OnPosted call follows.
							if (!image.isEmpty())
								parameters.putString("picture", image);
							else
								parameters.putString("picture", GreenCityActivity.getInstance().getResources().getString(R.string.facebook_default_pic));

							Helpers.showFeedDialogWithoutNotificationBar(me, parameters, new WebDialog.OnCompleteListener()
							{
								@Override
								public void onComplete(Bundle values, FacebookException error)
								{
									// Same success rule as the request dialogs: no error and at
									// least one result value.
									final boolean sent = (error == null) && values != null && values.size() > 0;
									onPosted(sent, user_data, callback);
								}

								private void onPosted(final boolean isPosted, final int user_data, final int callback)
								{
									GreenCityActivity me = GreenCityActivity.getInstance();
									me.runOnGLThread(new Runnable()
									{
										@Override
										public void run()
										{
											NativeDelegate.OnPosted(isPosted, user_data, callback);
										}
									});
								}
							});
						}
						catch (Exception exc)
						{
							Error.processException("facebookPost-handler", exc);
						}
					}
				});
			}
			else
			{
				facebookLogin(0, 0);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookPost", exc);
		}
	}

	/**
	 * Checks the session and delegates to inviteUsersToFacebook, passing users_list as the
	 * suggested recipients; otherwise it starts login with zeroed user_data and callback.
	 */
	public static void facebookInviteUsersInGame(final String users_list,
		final String body,
		final int user_data,
		final int callback)
	{
		try
		{
			final GreenCityActivity me = GreenCityActivity.getInstance();
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				inviteUsersToFacebook(body, user_data, callback, me, users_list);
			}
			else
			{
				facebookLogin(0, 0);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookInviteUsersInGame", exc);
		}
	}

	/**
	 * Makes sure an active Session exists and then opens it, with a SessionStatusCallback built
	 * from user_data and callback receiving the state changes. Callers that pass 0, 0 get no
	 * native result from this login.
	 */
	static void facebookLogin(int user_data, int callback)
	{
		try
		{
			GreenCityActivity me = GreenCityActivity.getInstance();
			Session session = Session.getActiveSession();
			// Registering the new session as active lets every later getActiveSession call here
			// see it.
			if (session == null)
			{
				session = new Session(me);
				Session.setActiveSession(session);
			}
			GreenCityActivity.SessionStatusCallback fcb = me.new SessionStatusCallback(user_data, callback);
			// A session that is neither opened nor closed is opened for read with
			// READ_PERMISSIONS, a friends audience and SSO with fallback. An opened or closed
			// session goes through openActiveSession, with the login UI allowed.
			if (!session.isOpened() && !session.isClosed())
			{
				Session.OpenRequest openRequest = new Session.OpenRequest(me).setCallback(fcb);
				if (openRequest != null)
				{
					openRequest.setDefaultAudience(SessionDefaultAudience.FRIENDS);
					openRequest.setPermissions(READ_PERMISSIONS);
					openRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
				}
				session.openForRead(openRequest);
			}
			else
			{
				Session.openActiveSession(me, true, fcb);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookLogin", exc);
		}
	}

	/**
	 * Lists the session user's app requests and posts OnRecieveNotify for each one with non-empty
	 * data, passing the sender id. When native code returns true, that request is removed through
	 * deleteNotify. An SDK error or missing graph object produces no callback at all.
	 */
	static void receiveNotify(final int user_data,
		final int callback)
	{
		try
		{

			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{

				final GreenCityActivity me = GreenCityActivity.getInstance();

				Request request = Request.newGraphPathRequest(session, "me/apprequests", new Request.Callback()
				{
					@Override
					public void onCompleted(Response response)
					{
						try
						{
							FacebookRequestError facebookError = response.getError();
							boolean isErrorState = (facebookError != null);
							if (!isErrorState)
							{
								// On success get JSON object
								GraphObject graphObject = response.getGraphObject();
								if (graphObject != null)
								{
									final JSONArray data = (JSONArray)graphObject.getProperty("data");
									final int len = data.length();
									for (int i = 0; i < len; ++i)
									{
										final JSONObject obj = data.getJSONObject(i);
										final String notify_id = obj.getString("id");
										// A request without a from object throws here, which
										// aborts the loop. Callbacks already queued for earlier
										// items still run, followed by one ERROR callback.
										final String from = obj.getJSONObject("from").getString("id");
										// optString returns "" for a missing key, so requests
										// without data are skipped and left on the server.
										final String notify_data = obj.optString("data");
										if (notify_data != null && notify_data.length() > 0)
											me.runOnGLThread(new Runnable()
											{
												public void run()
												{
													// The delete happens only after native code accepts
													// the payload, so a rejected request is delivered
													// again on the next poll.
													if (NativeDelegate.OnRecieveNotify(OK, from, notify_data, user_data, callback))
														deleteNotify(notify_id);
												}
											});
									}
								}
							}
						}
						catch (Exception e)
						{
							Error.processException(e);
							me.runOnGLThread(new Runnable()
							{
								public void run()
								{
									// The error path has no sender or data, and its return value
									// is ignored.
									NativeDelegate.OnRecieveNotify(ERROR, null, null, user_data, callback);
								}
							});
						}
					}
				});
				Helpers.runFbRequestOnUiThread(me, request);
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookReceiveNotify", exc);
		}
	}

	/**
	 * Sends a DELETE for the given app request id, with an extra method=delete parameter. The
	 * empty callback means the outcome is neither checked nor reported.
	 */
	static void deleteNotify(String notify_id)
	{
		try
		{
			final String graphPath = notify_id;
			Session session = Session.getActiveSession();
			if (session != null && session.isOpened() && !session.isClosed())
			{
				final GreenCityActivity me = GreenCityActivity.getInstance();
				// Skips the delete when the activity singleton isn't available.
				if (me != null)
				{
					Bundle param = new Bundle();
					param.putString("method", "delete");

					final Request r = new Request(session, graphPath, param, HttpMethod.DELETE, new Request.Callback()
					{
						public void onCompleted(Response response)
						{
						}
					});

					Helpers.runFbRequestOnUiThread(me, r);
				}
			}
		}
		catch (Exception exc)
		{
			Error.processException("facebookdeleteNotify", exc);
		}
	}
}
