// Stand-in for the support library's AppCompatActivity, which cannot load here: it hands on to the
// framework Activity and its action bar, with only the members the app calls.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {
    /**
     * Returns the framework ActionBar, unlike AppCompat's support ActionBar type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
