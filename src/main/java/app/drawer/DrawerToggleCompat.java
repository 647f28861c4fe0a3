/*
 * Passes the activity, drawer layout, toolbar and the open and close content-description string
 * resources straight to ActionBarDrawerToggle, and adds or overrides no behaviour.
 */
package app.drawer;

import android.app.Activity;

import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerToggleCompat extends ActionBarDrawerToggle {

    public DrawerToggleCompat(
        Activity activity,
        DrawerLayout drawerLayout,
        Toolbar toolbar,
        @StringRes int openDrawerContentDescRes,
        @StringRes int closeDrawerContentDescRes
    ) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
