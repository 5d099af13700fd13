/*
 * Holds one post's share counts for four networks; getTotal adds them into the single number the
 * WebrazziTV list shows when a row is swiped open.
 */
package com.torbezo.webrazzi.models;

public class ShareDataModel {
	private int twitter,facebook,linkedin,googleplus;

	public ShareDataModel(int twitter, int facebook, int linkedin,
			int googleplus) {
		super();
		this.twitter = twitter;
		this.facebook = facebook;
		this.linkedin = linkedin;
		this.googleplus = googleplus;
	}

	public int getTwitter() {
		return twitter;
	}

	public void setTwitter(int twitter) {
		this.twitter = twitter;
	}

	public int getFacebook() {
		return facebook;
	}

	public void setFacebook(int facebook) {
		this.facebook = facebook;
	}

	public int getLinkedin() {
		return linkedin;
	}

	public void setLinkedin(int linkedin) {
		this.linkedin = linkedin;
	}

	public int getGoogleplus() {
		return googleplus;
	}

	public void setGoogleplus(int googleplus) {
		this.googleplus = googleplus;
	}
	/**
	 * Plain int sum of all four counts, e.g. 3 + 5 + 0 + 2 gives 10.
	 */
	public int getTotal(){
		return twitter+facebook+googleplus+linkedin;
	}
	
}
