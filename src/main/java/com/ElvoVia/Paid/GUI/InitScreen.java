/*
 * Shows the app's start screen: a grid of main-menu entries, a popup overflow menu and a
 * navigation drawer with two theme switches. onCreate shows the last connected model name from
 * CompanionPreferences, asks for any missing runtime permissions, wires the grid to openScreen and
 * the popup to onOptionsItemSelected, logs a launch event to Firebase Analytics, and builds the
 * drawer last. The first four grid entries and both drawer entries start another activity and
 * finish this one, while the two DLNA entries leave it on the back stack. Theme switch changes are
 * saved to the same preferences and then handed to applyTheme, which this class inherits from
 * BaseActivity.
 */
package com.ElvoVia.Paid.GUI;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ElvoVia.Paid.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.samsung.smartview.ui.discovery.DeviceDiscoveryActivity;
import com.samsung.smartview.ui.guide.GuideActivity;

import java.util.ArrayList;

import unnamed.CompanionPreferences;
import unnamed.FeedbackUtil;
import unnamed.MainMenuAdapter;

/**
 * Grid positions 0 to 5 map to destination screens in openScreen; a click on any other position
 * does nothing.
 */
public class InitScreen extends BaseActivity {

    /**
     * These four fields are filled by setupNavigationDrawer. The two switches are not found by id:
     * they are the action views of the drawer menu's second group.
     */
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    TextView navHeaderText;
    SwitchCompat daylightThemeSwitch, lightThemeSwitch;

    private boolean initialized = false;
    /**
     * Filled in onCreate inside a try; the menu handlers and openScreen log their events through
     * this field.
     */
    private FirebaseAnalytics analytics;
    private ImageView menuButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.initscreen);

        // These two fields are not declared here, so they are inherited. findViewById gives null
        // when the layout lacks the id, and the check below allows for that on the model text.
        tvModelNameText = findViewById(R.id.textview_tv_model_name);
        tvBrandNameText = findViewById(R.id.textview_tv_brand_name);
        final String lastConnectedModel = CompanionPreferences.getInstance(this).getLastConnectedModel();

        // The stored model replaces the layout's text only when it is non-null and non-empty and
        // the view exists; otherwise the layout's own text stays.
        if ((lastConnectedModel != null) && !lastConnectedModel.isEmpty() && (tvModelNameText != null)) {
            tvModelNameText.setText(lastConnectedModel);
        }

        // A failure here is printed and swallowed, so the screen still opens.
        try {
            analytics = FirebaseAnalytics.getInstance(this);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Permissions are asked for before the grid is wired. No onRequestPermissionsResult is
        // overridden here, so the user's answer is not read in this class.
        requestPermissions();

        GridView gridView = findViewById(R.id.gridMain);

   		// The click passes the raw adapter position to openScreen, so the adapter's item order
   		// must match the case numbers there.
   		gridView.setAdapter(new MainMenuAdapter(this));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				openScreen(position);
			}			
		});
        menuButton = findViewById(R.id.img_menu_starter);
        // A new PopupMenu is built on each tap of the menu image.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //creating a popup menu
                PopupMenu popup = new PopupMenu(InitScreen.this, v);
                //inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.appbar_menu, popup.getMenu());
                // show() comes before the listener is set. Both run in this same UI-thread call,
                // so the listener is in place before any item click can arrive.
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Popup items go through the same handler as options-menu items, so each
                        // action is handled in one place.
                        return InitScreen.this.onOptionsItemSelected(menuItem);
                    }
                });
            }
        });

        // The launch event calls FirebaseAnalytics.getInstance again instead of using the
        // analytics field set above.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "LaunchedActivity");
        bundle.putString("content", "InitScreen");
        FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // 네비게이션 드로워 구성
        setupNavigationDrawer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each of the three handled ids logs a SELECT_CONTENT event, with the last connected model
        // (possibly null) as ITEM_ID and a CONTENT_TYPE naming the action. It then acts and
        // returns true. Every other id goes to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_send_error) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID , CompanionPreferences.getInstance(this).getLastConnectedModel());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "SEND_ERROR_INIT.NG");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
            // The report is sent through FeedbackUtil with this fixed subject line.
            FeedbackUtil.sendDeviceLogs(this, "Error Report [Samsung TV Remote]");
            return true;
        }else if (id == R.id.action_rate) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID , CompanionPreferences.getInstance(this).getLastConnectedModel());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "RATE_INIT.NG");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
            // ACTION_VIEW on a market: URI opens this app's store listing. The legacy entry below
            // does the same for a different package id.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=com.ElvoVia.Paid"));
            this.startActivity(i);
            return true;
        }else if (id == R.id.action_get_legacy) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID , CompanionPreferences.getInstance(this).getLastConnectedModel());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "DOWNLOAD_LEGACY_INIT.NG");
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData( Uri.parse("market://details?id=com.ElvoVia.Lite") );
            this.startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }





    /**
     * Collects only the permissions not yet granted and asks for them all in one request with
     * request code 1. Example: if only READ_EXTERNAL_STORAGE is missing, a one-element array is
     * requested.
     */
    private void requestPermissions() {
        ArrayList<String> permissions = new ArrayList<String>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_WIFI_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CHANGE_WIFI_MULTICAST_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CHANGE_WIFI_MULTICAST_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WAKE_LOCK);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.BLUETOOTH);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.BLUETOOTH_ADMIN);
        }

        // When everything is already granted the list is empty, and no request or dialog is made.
        if (permissions.size() > 0) {
            String[] stringArray = permissions.toArray(new String[permissions.size()]);
            ActivityCompat.requestPermissions(this, stringArray, 1);
        }

    }
	

    /**
     * One Bundle is built per call and filled by the chosen case. Cases 0 to 3 log, start their
     * screen and finish this activity, so Back does not return here. Cases 4 and 5 start their
     * screen before logging and keep this menu underneath. The default case does nothing.
     */
    final void openScreen(int menu)
    {
        Bundle bundle = new Bundle();
        switch( menu )
        {
            case 0: // HOME
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID , "SCREEN_HOME");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "InitScreen.SelectItem");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
                startActivity(new Intent(this, GuideActivity.class));
                this.finish();
            break;

            case 1: // Standard
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID , "SCREEN_STANDARD");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "InitScreen.SelectItem");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
                startActivity(new Intent(this, ActivityNewMain2017.class));
                this.finish();
            break;

            case 2: // Full-PAD
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID , "SCREEN_FULLPAD");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "InitScreen.SelectItem");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
                startActivity(new Intent(this, FullPad2017.class));
                this.finish();
            break;

            case 3: // Favorite
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID , "SCREEN_FAV");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "InitScreen.SelectItem");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
                startActivity(new Intent(this, ActivityFav.class));
                this.finish();
            break;


            // There is no finish() here, so leaving the DLNA screen lands back on this menu.
            case 4: // DLNA Server
                startActivity(new Intent(this, DLNAServerActivity.class));
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID , "DLNA_SERVER");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "InitScreen.SelectItem");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
                break;

            case 5: // DLNA Player
                startActivity(new Intent(this, DLNAPlayer.class));
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID , "DLNA_PLAYER");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE , "InitScreen.SelectItem");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT , bundle);
            break;

            default:
            break;
        }
    }

    /**
     * 네비게이션 드로워를 셋업한다.
     */
    private void setupNavigationDrawer()
    {
        // The drawer views must exist in R.layout.initscreen, which onCreate has already set.
        this.drawerLayout = findViewById( R.id.drawer_layout );
        this.navigationView = findViewById( R.id.nav_view );

        this.navHeaderText = findViewById( R.id.txt_navi_header_tv );
        // The lookup depends on positions: item 1 of the drawer menu, then sub-items 0 and 1 of
        // its submenu. Reordering the menu resource breaks this cast.
        this.daylightThemeSwitch = (SwitchCompat) navigationView.getMenu().getItem( 1 ).getSubMenu().getItem( 0 ).getActionView();
        this.lightThemeSwitch = (SwitchCompat) navigationView.getMenu().getItem( 1 ).getSubMenu().getItem( 1 ).getActionView();

        // Home starts a new instance of this activity and finishes the current one. Change TV
        // opens device discovery and finishes this screen. Any other item is still reported as
        // handled.
        this.navigationView.setNavigationItemSelectedListener( new NavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected( MenuItem item )
            {
                switch( item.getItemId() )
                {
                    case R.id.nav_menu_home:

                        startActivity( new Intent( InitScreen.this , InitScreen.class ) );
                        InitScreen.this.finish();

                        return true;

                    case R.id.nav_menu_change_tv:

                        startActivity( new Intent( InitScreen.this , DeviceDiscoveryActivity.class ) );
                        InitScreen.this.finish();

                        return true;
                }

                return true;
            }
        } );

        // Daylight on forces the light switch disabled. This matches MyApp.applyNightMode, which
        // tests the daylight setting before the light one.
        if( CompanionPreferences.getInstance(this).isDaylightTheme() )
        {
            daylightThemeSwitch.setChecked( true );
            lightThemeSwitch.setEnabled( false );
        }
        else
        {
            daylightThemeSwitch.setChecked( false );
        }

        // The light switch shows its saved value even while it is disabled, so that value is kept
        // through a daylight period.
        if( CompanionPreferences.getInstance(this).isLightTheme() )
        {
            lightThemeSwitch.setChecked( true );
        }
        else
        {
            lightThemeSwitch.setChecked( false );
        }

        daylightThemeSwitch.setOnCheckedChangeListener( new SwitchCompat.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( CompoundButton buttonView , boolean isChecked )
            {
                // only react to changes made by the user
                if( buttonView.isPressed() == false )
                {
                    return;
                }

                // Turning daylight on only disables the light switch and leaves its checked state
                // unchanged. Turning daylight off re-enables the switch with its old value.
                CompanionPreferences.getInstance( InitScreen.this ).setDaylightTheme( isChecked );

                if( isChecked )
                {
                    lightThemeSwitch.setEnabled( false );
                }
                else
                {
                    lightThemeSwitch.setEnabled( true );
                }

                applyTheme();
            }
        } );

        lightThemeSwitch.setOnCheckedChangeListener( new SwitchCompat.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged( CompoundButton buttonView , boolean isChecked )
            {
                // The same press filter as on the daylight switch. This switch has no dependent
                // control, so it only saves the setting and applies the theme.
                if( buttonView.isPressed() == false )
                {
                    return;
                }

                CompanionPreferences.getInstance( InitScreen.this ).setLightTheme( isChecked );

                applyTheme();
            }
        } );
    }// end of setupNavigationDrawer()

}
