/*
 * Opens the store page named by the Market243361_sublink resource, picking the link format from
 * build flags and giving a web URL as the fallback for the store-app link.
 */
package com.mivorio.dev685316.app784924;

import android.content.Context;
import android.widget.Toast;

public class Market243361 {
    public void runIntent(Context context) {
        // The application context is used only to read the resource; links are opened with the
        // context passed in.
        Context appContext = context.getApplicationContext();

        String storeLink = appContext.getResources().getString(R.string.Market243361_sublink);

        if (BuildFlags.isAmazonBuild()) {
            String deepLinkName = BuildFlags.extractPackageName(storeLink);

            // If no package name can be taken from the link, a toast is shown and nothing is
            // opened.
            if (deepLinkName.length() > 0) {
                BuildFlags.openLink(context, "amzn://apps/" + deepLinkName,
                        "http://www.amazon.com/gp/mas/dl/" + deepLinkName);
            }

            else {
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
        else if (BuildFlags.isAlternateStoreBuild()) {
            String url = BuildFlags.resolveStoreUrl(context, storeLink);
            // A null or empty resolved URL does nothing at all, with no message.
            if (url != null && !url.equals("")) {
                BuildFlags.openLink(context, url, url);
            }
        }
        else {
            // The web fallback depends on the link's prefix: "details?id=x" goes under the store's
            // apps path over http, "dev?id=x" under the apps path over https, and anything else
            // directly under the store path.
            BuildFlags.openLink(context, "market://" + storeLink,
                    storeLink.startsWith("details?") || storeLink.startsWith("developer?") ?
                            "http://play.google.com/store/apps/" + storeLink : storeLink.startsWith("dev?") ? "https://play.google.com/store/apps/" + storeLink : "http://play.google.com/store/" + storeLink);
        }

    }
}
