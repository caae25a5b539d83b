package io.oblatec.internal.display2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public interface UrlLauncher {
    final class DefaultUrlLauncher implements UrlLauncher {
        @Override
        public void launchUrl(Activity activity, String url) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(url, "url");
            if (url.isEmpty()) return;
            try {
                Uri uri = Uri.parse(url);
                Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
                // The URL is classified as given, before the http default is applied, so
                // "example.com/page" has a null scheme, counts as not custom, and later gets the
                // task flags.
                boolean isCustomScheme = uri.getScheme() != null &&
                        !uri.getScheme().equals("http") &&
                        !uri.getScheme().equals("https");

                // URLs without a scheme are opened as http
                if (uri.getScheme() == null || uri.getScheme().length() == 0) {
                    uri = Uri.parse("http://" + url);
                    Intrinsics.checkNotNullExpressionValue(uri, "parse(this)");
                }

                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!isCustomScheme) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    void launchUrl(Activity activity, String url);
}
