// Stand-in for the support library's v4 ActionBarDrawerToggle: drives the framework action bar's home button from a DrawerLayout.
package android.support.v4.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int drawerImageRes;
    private final int openDescRes;
    private final int closeDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.drawerImageRes = drawerImageRes;
        this.openDescRes = openDrawerContentDescRes;
        this.closeDescRes = closeDrawerContentDescRes;
    }

    /** The home button shows the drawer icon and describes what a press will do. */
    public void syncState() {
        ActionBar bar = activity.getActionBar();
        if (bar != null) {
            bar.setHomeAsUpIndicator(drawerImageRes);
            bar.setHomeActionContentDescription(drawerLayout.isDrawerOpen(Gravity.START) ? closeDescRes : openDescRes);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    /** The home button opens the start drawer, or closes it when open. */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home) return false;
        if (drawerLayout.isDrawerOpen(Gravity.START)) drawerLayout.closeDrawers(); else drawerLayout.openDrawer(Gravity.START);
        return true;
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        syncState();
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        syncState();
    }
}
