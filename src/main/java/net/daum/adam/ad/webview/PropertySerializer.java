package net.daum.adam.ad.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.daum.adam.common.util.IntentUtils;

/**
 * Answers the page's "supports" question for one feature: sms and tel when an app on the device
 * takes such a link, storePicture and inlineVideo always (the view handles them itself), calendar
 * never (no command adds events).
 */
final class PropertySerializer {
	private final Context context;

	PropertySerializer(Context context) {
		this.context = context;
	}

	boolean isSupported(SupportFeature feature) {
		switch (feature) {
		case SMS:
			return IntentUtils.isResolvable(context, new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")));
		case TEL:
			return IntentUtils.isResolvable(context, new Intent(Intent.ACTION_VIEW, Uri.parse("tel:")));
		case STORE_PICTURE:
		case INLINE_VIDEO:
			return true;
		default:
			return false;
		}
	}
}
