/*
 * Gathers a support report. sendDeviceLogs dumps the logcat buffer into a date-named file in the
 * app's external files directory, writes a text summary of app, OS, device and last connected TV,
 * then opens an ACTION_SEND intent with the summary as body and the log attached. The two branches
 * do the same work and differ only in how the attachment is exposed: a FileProvider content URI
 * from N on, a plain file URI before that. Failures are reported to the user with short toasts.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedbackUtil {

    /**
     * Gives one of three results: "" when the context or package manager is null, null when the
     * package lookup fails, and otherwise the installed versionName.
     */
    private static String getAppVersionName(Context context) {
        PackageManager pm = null;
        if(context != null){
            pm = context.getPackageManager();
        }
        PackageInfo pi = null;
        if(pm == null){
            pi = null;
        }else{
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);

            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
        }
        return pi == null ? "" : pi.versionName;
    }

    /**
     * Dumps logcat to a file in the app's own storage. It then starts an ACTION_SEND activity with a
     * device summary as text and the file attached.
     */
    public static void sendDeviceLogs(Context context, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The yyyyMMdd pattern makes one file name per calendar day; a second send on the
                // same day overwrites that day's file, because FileOutputStream opens without
                // append.
                String currentDate = new SimpleDateFormat(
                        "yyyyMMdd", Locale.ENGLISH).format(new Date());
                String filename = "dumpstate_"
                        + currentDate + ".log";

                // The -d option dumps the current buffer and exits, so the read loop below reaches
                // end of stream; -v time prefixes each line with a timestamp.
                Process process = Runtime.getRuntime().exec("logcat -d -v time");
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                // The app's own storage needs no permission; the FileProvider shares it with the
                // mail app.
                File output = new File(context.getExternalFilesDir(null), filename);

                FileOutputStream fileOutputStream = new FileOutputStream(
                        output);

                String line;
                // The whole log is held in memory and then written in a single call, with each
                // line ending in "\n".
                StringBuilder log = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    log.append(line + "\n");
                }
                // getBytes uses the platform default charset.
                fileOutputStream.write(log.toString().getBytes());
                fileOutputStream.close();

                // The version name is inserted three times: after the heading, after the dashes
                // and on the version line. A null version prints as "null".
                String msg = "Device Information"
                        + getAppVersionName(context) + "\n" +
                        "-----------------------------------"
                        + getAppVersionName(context)
                        + "\n"
                        + "SmartTVRemote Version"
                        + " : "
                        + getAppVersionName(context)
                        + "\n"
                        + "Android Version"
                        + ": "
                        + android.os.Build.VERSION.SDK_INT
                        + "\n"
                        + "Device"
                        + " : "
                        + android.os.Build.DEVICE
                        + "\n"
                        + "Model"
                        + " : "
                        + android.os.Build.MODEL
                        + "\n"
                        + "TV model"
                        + " : "
                        + CompanionPreferences.getInstance(context).getLastConnectedModel()
                        + "\n"
                        + "TV Year"
                        + " : "
                        + CompanionPreferences.getInstance(context).getLastConnectedYear()
                        + "\n"
                ;

                // The intent uses no chooser: the subject is the caller's message, the body is msg
                // and the recipient is fixed.
                Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        message);
                emailIntent.putExtra(Intent.EXTRA_TEXT, msg);

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});

                // The authority must equal a provider declared as the package name plus
                // ".provider". A mismatch throws IllegalArgumentException, which the catch below
                // reports to the user.
                emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context,
                        context.getApplicationContext().getPackageName() + ".provider", output));

                // When nothing can handle ACTION_SEND with this type, this call throws
                // ActivityNotFoundException, caught below.
                context.startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No activity to handle this event", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Something wrong , please try again", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Before N the same steps run, but the attachment is shared as a raw file URI.
            try {
                String currentDate = new SimpleDateFormat(
                        "yyyyMMdd", Locale.ENGLISH).format(new Date());
                String filename = "dumpstate_"
                        + currentDate + ".log";

                Process process = Runtime.getRuntime().exec("logcat -d -v time");
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                File output = new File(context.getExternalFilesDir(null), filename);

                FileOutputStream fileOutputStream = new FileOutputStream(
                        output);

                String line;
                StringBuilder log = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    log.append(line + "\n");
                }
                fileOutputStream.write(log.toString().getBytes());
                fileOutputStream.close();

                String msg = "Device Information"
                        + getAppVersionName(context) + "\n" +
                        "-----------------------------------"
                        + getAppVersionName(context)
                        + "\n"
                        + "SmartTVRemote Version"
                        + " : "
                        + getAppVersionName(context)
                        + "\n"
                        + "Android Version"
                        + ": "
                        + android.os.Build.VERSION.SDK_INT
                        + "\n"
                        + "Device"
                        + " : "
                        + android.os.Build.DEVICE
                        + "\n"
                        + "Model"
                        + " : "
                        + android.os.Build.MODEL
                        + "\n"
                        + "TV model"
                        + " : "
                        + CompanionPreferences.getInstance(context).getLastConnectedModel()
                        + "\n"
                        + "TV Year"
                        + " : "
                        + CompanionPreferences.getInstance(context).getLastConnectedYear()
                        + "\n"
                ;

                Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                emailIntent.addCategory(Intent.CATEGORY_DEFAULT);
                emailIntent.setType("text/plain");
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        message);
                emailIntent.putExtra(Intent.EXTRA_TEXT, msg);

                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                // The file URI points into the app's external files directory, so the receiving
                // app reads the file directly.
                emailIntent.putExtra(Intent.EXTRA_STREAM,
                        Uri.fromFile(output));
                context.startActivity(emailIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No activity to handle this event", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                Toast.makeText(context, "Something wrong , please try again", Toast.LENGTH_SHORT).show();
            }
        }

    }


}
