package com.ElvoVia.Paid.Services;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.RemoteViews;

import com.ElvoVia.Paid.R;

import unnamed.ConnectionParams;
import unnamed.ConnectionProvider;
import unnamed.DeviceInfo;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.i("WidgetMood", "onUpdate");

        final int n = appWidgetIds.length;

        // Each widget id gets its own RemoteViews built from widget_layout.
        for (int i = 0; i < n; i++)
        {
            int id = appWidgetIds[i];
            Log.i("WidgetMood", "updating widget[id] " + id);

            String tvname = "None";
            RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);

            // The saved connection is read again for each id, and the label stays "None" when
            // nothing is saved.
            ConnectionParams currentConParams= ConnectionProvider.getSavedConnection(context);
            if (currentConParams != null) {
                tvname = currentConParams.getName();

                // Green text marks a supported device type; otherwise the layout's own color is
                // kept.
                if (DeviceInfo.isSupported(currentConParams.getDeviceType())) {
                    updateViews.setTextColor(R.id.widget_txt, Color.parseColor("#00B32D"));
                }
            } else {
                tvname = "None";
            }
            updateViews.setTextViewText(R.id.widget_txt, tvname);
        }
    }
}
