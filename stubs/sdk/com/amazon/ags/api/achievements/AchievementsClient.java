// Stand-in for Amazon GameCircle's achievements client: keeps each progress update it was handed
// (achievement id, percent, user data) and counts the overlay shows.
package com.amazon.ags.api.achievements;

import com.amazon.ags.api.AGResponseHandle;

import java.util.ArrayList;
import java.util.List;

public class AchievementsClient {

	public static class Update {
		public final String achievementId;
		public final float percent;
		public final Object[] userData;

		Update(String achievementId, float percent, Object[] userData) {
			this.achievementId = achievementId;
			this.percent = percent;
			this.userData = userData;
		}
	}

	public final List<Update> updates = new ArrayList<Update>();
	public int overlaysShown = 0;

	public void showAchievementsOverlay() {
		overlaysShown++;
	}

	public AGResponseHandle<UpdateProgressResponse> updateProgress(String achievementId, float percent, Object... userData) {
		updates.add(new Update(achievementId, percent, userData));
		return new AGResponseHandle<UpdateProgressResponse>(new UpdateProgressResponse(achievementId));
	}
}
