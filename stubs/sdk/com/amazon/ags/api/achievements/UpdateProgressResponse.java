// Stand-in for Amazon GameCircle's answer to an achievement progress update: the achievement id it
// answers.
package com.amazon.ags.api.achievements;

public class UpdateProgressResponse {

	public final String achievementId;

	public UpdateProgressResponse(String achievementId) {
		this.achievementId = achievementId;
	}
}
