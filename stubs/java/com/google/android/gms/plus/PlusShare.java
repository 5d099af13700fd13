// Stand-in for Google+ sharing from play-services-plus (not served): builds a plain ACTION_SEND intent.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static class Builder {
		Intent intent = new Intent(Intent.ACTION_SEND);
		CharSequence text = "";
		Uri url;

		public Builder(Activity activity) {
		}

		public Builder setType(String type) {
			intent.setType(type);
			return this;
		}

		public Builder setText(CharSequence text) {
			this.text = text;
			return this;
		}

		public Builder setContentUrl(Uri url) {
			this.url = url;
			return this;
		}

		public Intent getIntent() {
			// Joins the text and the content URL with one space into EXTRA_TEXT, or gives the text
			// alone when no URL was set; the share test checks this joined string.
			return intent.putExtra(Intent.EXTRA_TEXT, url == null ? text : text + " " + url);
		}
	}
}
