/*
 * Holds the user name, contest name and contest link path that the contest request email template
 * reads. The factory fills these values.
 */
package com.braredor.herald.application.notification.email.type.contest.request.sender.template;

import com.braredor.email.template.EmailTemplate;

public class EmailNotificationContestRequest implements EmailTemplate {

	String userName;
	String contestName;
	String contestUrl;		

	public void setContestUrl(String contestUrlName) {			
		if(contestUrlName != null) {
			// A URL name of main, or an empty one, gives an empty path. Any other name, such as
			// spring, gives /contest/spring/open. A null argument leaves the field unset.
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

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setContestName(String contestName) {
		this.contestName = contestName;
	}
}
