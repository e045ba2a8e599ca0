// Stand-in for pro.userx:UserX (UserX session analytics, from its vendor's repository, which can't be
// reached here): the calls the app makes. Nothing is recorded or sent; every call is accepted and has
// no effect.
package pro.userx;

import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.Map;

public final class UserX {
    private UserX() {
    }

    public static void addSensitiveView(View view) {
    }

    public static void startScreenRecording() {
    }

    public static void stopScreenRecording() {
    }

    public static void addScreenName(Fragment fragment, String screenName) {
    }

    public static void addScreenName(View view, String screenName) {
    }

    public static void addEvent(String eventName, Map<String, String> attributes) {
    }
}
