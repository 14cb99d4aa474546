/*
 * Holds the values an email template reads for a contest-points change: user name, contest name,
 * contest link path, point count and add flag. The factory fills it through the setters, and the
 * template processor reads it through the getters.
 */
package com.braredor.herald.application.notification.email.type.contest.points.addorsubtract.sender.template;

import com.braredor.email.template.EmailTemplate;

public class EmailNotificationContestPointReloaded implements EmailTemplate {
	
	String userName;
	String contestName;
	String contestUrl;		
	int points;
	Character isAdded;

	public void setContestUrl(String contestUrlName) {			
		if(contestUrlName != null) {
			// A URL name of main, or an empty one, gives an empty path. Any other name, such as
			// spring, gives /contest/spring/open. A null argument leaves the previous value in
			// place.
			this.contestUrl = (contestUrlName.equals("main") || contestUrlName.length() == 0) ? "" : "/contest/"+contestUrlName+"/open"; 
		}
	}

	public String getUserName() {
		return userName;
	}

	public String getContestName() {
		return contestName;
	}

	public String getContestUrl() {
		return contestUrl;
	}

	public int getPoints() {
		return points;
	}
	public Character getIsAdded() {
		return isAdded;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setContestName(String contestName) {
		this.contestName = contestName;
	}
	
	public void setPoints(int points) {
		this.points = points;
	}
	
	public void setIsAdded(Character isAdded) {
		this.isAdded = isAdded;
	}	
	
}
