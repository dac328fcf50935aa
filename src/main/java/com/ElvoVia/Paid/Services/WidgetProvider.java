/*
 * Draws the home-screen widget with mute, volume and channel buttons. For every widget id it
 * inflates widget_layout as RemoteViews and shows the model of the device saved by SettingUtils,
 * or "None". It wires five buttons to start WidgetService with an ACTION extra naming the key, and
 * WidgetService handles the tap itself. Every widget instance gets the same views.
 */
package com.ElvoVia.Paid.Services;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.widget.RemoteViews;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Utils.SettingUtils;
import com.ElvoVia.Paid.Utils.SmartTVSmallObject;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i("WidgetMood", "onUpdate");

        final int n = appWidgetIds.length;

        for (int i = 0; i < n; i++)
        {
            int id = appWidgetIds[i];
            Log.i("WidgetMood", "updating widget[id] " + id);

            String tvname = "None";
            // A fresh RemoteViews is built for each id, and updateAppWidget replaces the widget's
            // whole view state with it, so every field below must be set again on each update.
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            SmartTVSmallObject currentConParams= SettingUtils.getSavedDevice(context);
            if (currentConParams != null) {
                tvname = currentConParams.getModel();

                // Only a supported device turns the label green; otherwise the label keeps the
                // color defined in widget_layout.
                if (currentConParams.isSupported()) {
                    updateViews.setTextColor(R.id.widget_txt, Color.parseColor("#00B32D"));
                }
            } else {
                tvname = "None";
            }
            // With this setting off, the label keeps the text from widget_layout rather than
            // showing the model name or "None".
            if (SettingUtils.displayTVNameInWidget(context)) {
                updateViews.setTextViewText(R.id.widget_txt, tvname);
            }
            setButton(context, updateViews, R.id.widget_mute, "MUTE", 1);
            setButton(context, updateViews, R.id.widget_vol_down, "VOL_DOWN", 2);
            setButton(context, updateViews, R.id.widget_vol_up, "VOL_UP", 3);
            setButton(context, updateViews, R.id.widget_ch_down, "CH_DOWN", 4);
            setButton(context, updateViews, R.id.widget_ch_up, "CH_UP", 5);
            appWidgetManager.updateAppWidget(id, updateViews);
        }
    }

    // Intents that differ only in extras are one PendingIntent, so each button has its own request code.
    private static void setButton(Context context, RemoteViews views, int viewId, String action, int requestCode) {
        Intent intent = new Intent(context, WidgetService.class).putExtra("ACTION", action);
        views.setOnClickPendingIntent(viewId, PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
