/*
 * Builds a plain-text ACTION_SEND intent from a title, text and link and shows it through the
 * system chooser; both public methods pass their first four arguments to the same private method.
 */
package app.driver.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 分享：通过系统分享面板发送标题、内容和链接
 */
public class ShareUtil {

    /**
     * @param icon 分享图标的资源 id
     */
    public static void shareResource(Context context, String title, String content, String url, int icon) {
        share(context, title, content, url);
    }

    /**
     * @param imageUrl 分享图标的网络地址
     */
    public static void shareWithIcon(Context context, String title, String content, String url, String imageUrl) {
        share(context, title, content, url);
    }

    private static void share(Context context, String title, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Content and URL are joined with one space, so content "Hi" and url "u" become "Hi u"; a
        // null content becomes the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
